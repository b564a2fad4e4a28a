// Stand-in for BRVAH's BaseQuickAdapter: a RecyclerView.Adapter that inflates one item layout and
// lets the subclass fill each item in convert(). This stand-in has no header, footer or load-more
// views (no caller adds one or registers a RequestLoadMoreListener): their counts are 0 and the
// load-more calls have nothing to update.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Asked for the next page when the list is scrolled to its end. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final int layoutResId;
    private List<T> data;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** Shows the given list (the adapter keeps the list itself, not a copy). */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** There is no more data to load. No-op: this stand-in shows no load-more footer. */
    public void loadMoreEnd() {
    }

    /** A page has loaded; more may follow. No-op: this stand-in shows no load-more footer. */
    public void loadMoreComplete() {
    }

    /** Loading a page failed. No-op: this stand-in shows no load-more footer. */
    public void loadMoreFail() {
    }

    /** Null: this stand-in has no header layout. */
    public LinearLayout getHeaderLayout() {
        return null;
    }

    public int getHeaderLayoutCount() {
        return 0;
    }

    public int getFooterLayoutCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // Every caller's holder type is BaseViewHolder itself.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
    }
}
