/*
 * A bottom menu dialog that lists titles, with optional subtitles and per-row colours, in a
 * NoScrollListView above a cancel button. The titles constructor requires an Activity context,
 * which it casts and sets as owner. onCreate inflates the layout, builds MenuAdapter and attaches
 * the row listener. showAtBottom stretches the window to screen width, anchors it to the bottom
 * with an animation style, and shows it. A tapped row reports either its itemValues entry or its
 * position to ItemCallback, then the dialog closes.
 */
package basic.common.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import basic.common.util.StringUtils;

import com.android.kaixin001.question.R;

/**
 * 功能描述：列表菜单
 *
 */
public class CusListMenuDialog extends Dialog implements
        View.OnClickListener {

    protected Context context;

    private NoScrollListView listView;

    private BaseAdapter adapter;

    // 标题栏
    protected String[] titles;

    // 子标题栏
    protected String[] subheads;

    // 标题栏字体颜色
    protected int[] itemColors;

    /**
     * This constructor leaves context and titles null: the adapter then reports zero rows, and
     * showAtBottom and getView both depend on context being assigned first.
     */
    public CusListMenuDialog(Context context, int theme) {
        super(context, theme);
    }

    public CusListMenuDialog(Context context, String[] titles) {
        this(context, R.style.DialogMenu_STYLE);
        // Throws ClassCastException when the context is not an Activity.
        Activity act = (Activity) context;
        setOwnerActivity(act);

        this.context = context;
        this.titles = titles;

        setOwnerActivity(act);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why it comes before
        // setupContent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupContent();
        setupListeners();

    }


    // 是否需要头部
    private boolean hasHeader;

    private void setupContent() {
        setContentView(R.layout.cus_list_menu_dialog);
        initViews();
    }

    private void initViews() {
        // A fresh adapter is built on each onCreate; it is the instance passed back through
        // ItemCallback.
        adapter = new MenuAdapter();

        listView = (NoScrollListView) findViewById(R.id.dialog_listview);

        Button cancle = (Button) findViewById(R.id.btn_cancle);
        cancle.setOnClickListener(this);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示界面
     */
    public void showAtBottom() {
        Window window = getWindow();
        // setup layout of the dialog
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Screen metrics are read from the context's WindowManager; only the width is applied, and
        // setLayout below replaces it with MATCH_PARENT.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // 设置窗口出现动画效果
        window.setWindowAnimations(R.style.share_menu_animstyle);

        WindowManager.LayoutParams params = window.getAttributes();
        params.x = -1;
        params.y = -1;
        params.width = screenWidth;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        this.onWindowAttributesChanged(params);
        // A tap outside the menu cancels it without calling the callback.
        setCanceledOnTouchOutside(true);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first show triggers onCreate, which creates listView and the adapter; those views do
        // not exist before then.
        show();

    }

    public void setupListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    // Example: with itemValues {10, 20}, tapping row 1 reports 20. If itemValues
                    // is null or shorter than the row count, row 1 reports its position, 1.
                    if (itemValues != null && position >= 0 && position < itemValues.length) {
                        callback.onItemSelected(adapter, itemValues[position]);
                    } else {
                        callback.onItemSelected(adapter, position);
                    }
                }

                // 退出菜单window
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_cancle) {
            dismiss();
        }

    }

    /**
     * Public field as well as setter; either way, the listener reads it at tap time, so it can be
     * set after the dialog is shown.
     */
    public ItemCallback callback;

    /**
     * Values reported in place of row positions; null means positions are reported.
     */
    protected int[] itemValues;

    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    public interface ItemCallback {
        void onItemSelected(BaseAdapter adapter, int value);
    }

    public class ViewHolder {
        TextView titleView;
        TextView subheadView;
        View rootView;
    }

    public class MenuAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            // Returns the title string, or an empty string when titles is null.
            return getTitle(position);
        }

        @Override
        public int getCount() {
            if (titles == null) {
                return 0;
            }
            return titles.length;
        }

        public String getTitle(int position) {
            if (titles == null) {
                return "";
            }
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder from the tag, so every property set below must
            // be set on every bind.
            if (v == null) {

                holder = new ViewHolder();
                v = View.inflate(context,
                        R.layout.cus_list_menu_dialog_item_subhead, null);
                holder.titleView = (TextView) v.findViewById(R.id.tv_title);
                holder.subheadView = (TextView) v.findViewById(R.id.tv_subhead);
                holder.rootView = v.findViewById(R.id.root);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.titleView.setText(titles[position]);
            // Reset on every bind because a recycled row may carry the header background applied
            // to position 0.
            holder.rootView.setBackgroundResource(R.drawable.list_selector_white);

            // When subheads is non-empty it is indexed by row position, so it must be at least as
            // long as titles.
            if (subheads != null && subheads.length > 0) {
                if (StringUtils.isNotEmpty(subheads[position])) {
                    holder.subheadView.setText(subheads[position]);
                    holder.subheadView.setVisibility(View.VISIBLE);
                } else {
                    holder.subheadView.setVisibility(View.GONE);
                }
            } else {
                holder.subheadView.setVisibility(View.GONE);
            }

            if (itemColors != null) {
                // Any value other than -1 or -2 falls back to gray3; itemColors must also cover
                // every row position.
                if (itemColors[position] == -1) {//红色
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.public_bg_color_ef7566));
                } else if (itemColors[position] == -2) {//青色
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.public_txt_color_09c6d2));
                } else {
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.gray3));
                }
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.gray3));
            }
            // When hasHeader is true, row 0 is restyled as a smaller grey header on a plain
            // background, but it still fires the row listener and dismisses like any other row.
            if (hasHeader) {//有标题
                if (position == 0) {
                    holder.titleView.setTextSize(13);
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.public_txt_color_999999));
                    holder.rootView.setBackgroundResource(R.color.public_select_normal);
                }
            }


            return v;
        }

    }
}
