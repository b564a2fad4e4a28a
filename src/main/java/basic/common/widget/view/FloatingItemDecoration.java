/*
 * Draws section headers in a vertical RecyclerView from a map of adapter position to title.
 * getItemOffsets reserves a header-height gap above each item whose position is a key, and onDraw
 * paints the header into that gap. When sticky mode is on, onDrawOver also paints the current
 * section's header pinned at the top. It pushes that header upward as the next section's first
 * item arrives. The titles "*" and "特别关心的朋友" are both shown as "特别关心的朋友" with a star icon.
 */
package basic.common.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import basic.common.util.DisplayUtil;

import com.android.kaixin001.question.R;

import java.util.Map;

public class FloatingItemDecoration extends AbsItemDecoration {

    private final static int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    protected int sectionHeaderHeight;
    /**
     * Keys are the adapter positions of each section's first item; findSectionTitle walks back
     * through them.
     */
    protected Map<Integer, String> sectionTitles;

    private boolean stickyEnabled;
    private Paint headerBackgroundPaint;//分组头背景
    private Paint titlePaint;
    private Context context;
    private Drawable icon;
    private int spacing;

    /**
     * @param sectionTitles 分组起始位置 -> 分组名（"*" 或 "特别关心的朋友" 显示星标）
     * @param stickyEnabled 当前分组头是否悬浮在顶部
     */
    public FloatingItemDecoration(Context context, Map<Integer, String> sectionTitles, boolean stickyEnabled) {
        this.context = context;
        this.sectionTitles = sectionTitles;
        this.stickyEnabled = stickyEnabled;
        // The header band is 30dp tall, both as the reserved gap and as the sticky bar.
        sectionHeaderHeight = DisplayUtil.dip2px(context, 30);
        headerBackgroundPaint = new Paint();
        headerBackgroundPaint.setColor(Color.parseColor("#F2F2F2"));
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.parseColor("#666666"));
        titlePaint.setTextSize(DisplayUtil.dip2px(context, 13));
        Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
        // textHeight and textPaddingBottom feed the baseline formula that centres the title
        // vertically in the header band.
        textHeight = fontMetrics.bottom - fontMetrics.top;
        textPaddingBottom = fontMetrics.bottom;
        icon = context.getResources().getDrawable(R.drawable.special_friend_star_symbol_in_side_bar);
        // Bounds start at the origin, so the icon is placed purely by translating the canvas
        // before drawing.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawHeaders(c, parent);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (!stickyEnabled) {
            return;
        }

        //这块只是做悬浮的处理
        int firstVisiblePosition = ((LinearLayoutManager)parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisiblePosition == RecyclerView.NO_POSITION) {
            return;
        }
        final String sectionTitle = findSectionTitle(firstVisiblePosition);
        if (TextUtils.isEmpty(sectionTitle)) {
            return;
        }

        boolean newSectionIsColliding = false;
        // A new section starts right after the first visible item when the next position's title
        // differs from the current one.
        boolean newSectionStart = (findSectionTitle(firstVisiblePosition + 1) != null) && !sectionTitle.equals(findSectionTitle(firstVisiblePosition + 1));
        if (newSectionStart) {
            View firstVisibleView = parent.findViewHolderForAdapterPosition(firstVisiblePosition).itemView;
            int bottom = firstVisibleView.getTop() + firstVisibleView.getMeasuredHeight();
            // When the first visible item's bottom rises above the header height, the sticky
            // header shifts up by the gap: header 90, bottom 60 gives a -30 shift.
            if (bottom < sectionHeaderHeight) {
                newSectionIsColliding = true;
                c.save();
                c.translate(0, firstVisibleView.getTop() + firstVisibleView.getMeasuredHeight() - sectionHeaderHeight);
            }
        }

        final int l = parent.getPaddingLeft();
        final int r = parent.getWidth() - parent.getPaddingRight();
        final int t = parent.getPaddingTop();
        final int b = t + sectionHeaderHeight;
        c.drawRect(l, t, r, b, headerBackgroundPaint);

        final float left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, context.getResources().getDisplayMetrics());

            // Centres the text: with b=90, height 90, textHeight 40 and bottom 8, the baseline is
            // 90-25-8=57.
            float baseline = b - (sectionHeaderHeight - textHeight)/2f - textPaddingBottom;

            if("特别关心的朋友".equals(sectionTitle) || "*".equals(sectionTitle)){
                c.drawText("特别关心的朋友", left + icon.getIntrinsicWidth() + DisplayUtil.dip2px(context, 12), baseline, titlePaint);
                // Saves only if no save is pending, so the single restore at the end balances it;
                // the flag now means a restore is owed.
                if(!newSectionIsColliding){
                    c.save();
                    newSectionIsColliding = true;
                }

                // Places the icon's top at baseline minus its height plus 2dp, so it sits 2dp
                // below the text baseline.
                c.translate(left, baseline - icon.getIntrinsicHeight() + DisplayUtil.dip2px(context, 2));
                icon.draw(c);
            }else
                c.drawText(sectionTitle, left, baseline, titlePaint);

        if(newSectionIsColliding)
            c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.ViewHolder holder =parent.getChildViewHolder(view);
        // Offsets use the adapter position, while drawHeaders matches on the layout position.
        int position =holder.getAdapterPosition();

        if (sectionTitles.containsKey(position)) {
            outRect.set(0, sectionHeaderHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    //抽取头名字
    private String findSectionTitle(int position) {
        // Returns the nearest title at or before the position, or null if none: with keys {0,5},
        // position 7 gives key 5's title.
        while (position >= 0) {
            if (sectionTitles.containsKey(position)) {
                return sectionTitles.get(position);
            }

            position--;
        }

        return null;
    }

    //画头的颜色，名字
    private void drawHeaders(Canvas c, RecyclerView parent) {
        final int l = parent.getPaddingLeft();
        final int r = parent.getWidth() - parent.getPaddingRight();

        int count = parent.getChildCount();
        for (int index = 0; index < count; index++) {
            View child = parent.getChildAt(index);

            RecyclerView.LayoutParams lp =  (RecyclerView.LayoutParams) child.getLayoutParams();

            // Items that do not start a section get no header.
            if (!sectionTitles.containsKey(lp.getViewLayoutPosition())) {
                int dividerTop = child.getTop() - spacing - lp.topMargin;
                int dividerHeight = spacing;
                continue;
            }


            // The header fills the reserved gap directly above the child, including its top
            // margin.
            int t = child.getTop() - lp.topMargin - sectionHeaderHeight;
            int b = t + sectionHeaderHeight;
            c.drawRect(l, t, r, b, headerBackgroundPaint);
            final float left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, context.getResources().getDisplayMetrics());
            float baseline = b - (sectionHeaderHeight - textHeight)/2f - textPaddingBottom;
            if("特别关心的朋友".equals(sectionTitles.get(lp.getViewLayoutPosition())) || "*".equals(sectionTitles.get(lp.getViewLayoutPosition()))){
                c.drawText("特别关心的朋友", left + icon.getIntrinsicWidth() + DisplayUtil.dip2px(context, 12), baseline, titlePaint);
                // The save and restore confine the icon's translation, so the following children
                // are drawn unshifted.
                c.save();
                c.translate(left, baseline - icon.getIntrinsicHeight() + DisplayUtil.dip2px(context, 2));
                icon.draw(c);
                c.restore();
            }else
                c.drawText(sectionTitles.get(lp.getViewLayoutPosition()), left, baseline, titlePaint);
        }
    }
    /**
     * Set once in the constructor from the title paint's font metrics.
     */
    private float textHeight;//字体的高度
    private float textPaddingBottom;//字体距离底部的高度

}
