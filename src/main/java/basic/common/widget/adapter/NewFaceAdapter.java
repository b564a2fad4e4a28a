/*
 * Draws one emoji-panel cell per FaceObject in one of three modes chosen at construction: 1 shows
 * a drawable resource, 2 shows emoji text in a TextView, and 3 loads an image file through Glide.
 * convert casts each item and hands it to convertFace, which fills the views and sizes the row
 * from itemSize and itemSpacing. convertFace also forwards click, long-click and touch-end events
 * to the optional OnFaceActionListener. setContainerWidth recomputes itemSize from the container
 * width, which changes the row height only of cells bound afterwards.
 */
package basic.common.widget.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.config.AppConstants;
import basic.common.model.FaceObject;
import basic.common.util.DisplayUtil;
import basic.common.util.FileUtil;
import basic.common.util.StringUtils;

import com.android.kaixin001.question.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 聊天界面表情界面表情适配器
 */
public class NewFaceAdapter extends BaseQuickAdapter {

    /**
     * 表情类型标志：
     * 1为资源图片表情；
     * 2为emoji文字表情；
     * 3为文件表情
     **/
    private int faceMode = 1;

    // 表情尺寸
    private int smallItemSize = 45;
    /**
     * Face size in dp. The row height is itemSize plus itemSpacing, and updateItemSize overwrites
     * this value.
     */
    private int itemSize = 55;
    private int columnCount = 4;
    private int itemSpacing = 10;
    private int largeItemSize = 58;
    private int previewSize = 80;
    private int maxColumns = 4;// 每行展示的表情个数最大值。
    private Context context;

    /**
     * @param mode    1为资源图片表情；2为emoji文字表情；3为文件表情
     * @param layout  条目布局
     */
    public NewFaceAdapter(Context context, List<FaceObject> list, int mode, int layout) {
        super(layout, list);
        this.context = context;
        this.faceMode = mode;
    }

    /**
     * @param faceMode 1为资源图片表情；2为emoji文字表情；3为文件表情
     */
    public NewFaceAdapter(Context context, List<FaceObject> list, int faceMode) {
        // Picks the item layout from the mode, so callers need not pass one.
        this(context, list, faceMode, getLayoutResource(faceMode));
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertFace(helper, (FaceObject) item);
    }

    /**
     * @param faceMode 1为资源图片表情；2为emoji文字表情；3为文件表情
     * @return 条目布局
     */
    private static int getLayoutResource(int faceMode) {
        // Any mode other than 2 or 3 uses the mode-1 layout, although convertFace only fills views
        // for modes 1 to 3.
        if (faceMode == 1)
            return R.layout.im_smiley_item_1;
        else if (faceMode == 2)
            return R.layout.im_smiley_item_2;
        else if (faceMode == 3)
            return R.layout.im_smiley_item_3;
        else
            return R.layout.im_smiley_item_1;
    }

    // 自定义表情的回调函数。
    public interface OnFaceActionListener {
        void onFaceClick(FaceObject item);

        boolean onFaceLongClick(FaceObject item, View view, int position);

        void onFaceTouchEnd();
    }

    private OnFaceActionListener listener;

    public void setOnFaceActionListener(OnFaceActionListener listener) {
        this.listener = listener;
    }

    /**
     * 绘制表情
     */
    protected void convertFace(final BaseViewHolder helper, final FaceObject item) {
        // The parent layout is needed in every mode because it is resized and receives the
        // listeners; the TextView is only touched in mode 2.
        ImageView iv = helper.getView(R.id.item_iv_face);
        TextView tv = helper.getView(R.id.item_tv_face);
        final RelativeLayout layout = helper.getView(R.id.item_iv_face_parent);
        if (faceMode == 1) {
            if (item.getResourceId() == R.drawable.selector_face_delete) {
                iv.setImageResource(item.getResourceId());
            } else if (item.getResourceId() == 0) {
                iv.setImageResource(R.color.transparent);
            } else {
                iv.setImageResource(item.getResourceId());
            }
        } else if (faceMode == 2) {
            // In mode 2 the delete key is the only image. Every other cell hides the image and
            // shows the emoji text, also clearing any drawable left from a reused holder.
            if (item.getResourceId() == R.drawable.selector_face_delete) {
                iv.setImageResource(R.drawable.selector_face_delete);
                iv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(item.getEmoji());
                iv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.color.transparent);
            }
        } else if (faceMode == 3) {
            // Mode 3 cells with a file path load the local copy, cropped to fill. File type 2
            // instead loads a thumbnail from the thumbnail directory and fits it inside. A missing
            // path gives a transparent cell.
            if (StringUtils.isNotEmpty(item.getFilePath())) {
                String ImgeFilePath = FileUtil.getLocalPath(item.getFilePath());
                iv.setScaleType(ScaleType.CENTER_CROP);
                if (item.getFileType() == 2) {
                    ImgeFilePath = FileUtil.getThumbnailPath(item.getFilePath(),
                            AppConstants.THUMBNAIL_DIR);
                    iv.setScaleType(ScaleType.CENTER_INSIDE);
                }
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.app_default_search_logo)
                        .error(R.drawable.app_default_search_logo_false);
                Glide.with(context).load(ImgeFilePath).apply(options).into(iv);
            } else {
                iv.setImageResource(R.color.transparent);
                iv.setScaleType(ScaleType.CENTER_CROP);
            }
        }
        // Mode 2 passes the TextView, but setFaceLayout only resizes the parent, so the view
        // passed does not change the result.
        if (faceMode == 1 || faceMode == 3) {
            setFaceLayout(layout, iv, faceMode);
        } else if (faceMode == 2) {
            setFaceLayout(layout, tv, faceMode);
        }
        // 长按事件处理
        layout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // Returning true from the listener consumes the long press, so the click
                    // listener below does not fire for the same gesture. The adapter position is
                    // read at press time, not at bind time.
                    return listener.onFaceLongClick(item, layout, helper.getAdapterPosition());
                }
                return false;
            }
        });
        // 单击事件处理。
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFaceClick(item);
                }
            }
        });
        // 触屏事件处理。
        layout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both lifting the finger and a cancel count as the end of a touch, so the end
                // callback also fires when a parent takes over the gesture.
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (listener != null)
                        listener.onFaceTouchEnd();
                }
                // Returning false leaves the event unconsumed, which keeps the click and
                // long-click listeners working.
                return false;
            }
        });
    }

    private void setFaceLayout(RelativeLayout parent, View view, int faceMode) {
        // 每行高度随容器变化：表情尺寸加间距
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        // With the default itemSize of 55 and spacing of 10, the row is 65dp, converted to pixels.
        params.height = DisplayUtil.dip2px(context, itemSize + itemSpacing);
        parent.setLayoutParams(params);
    }


    private void updateItemSize(int containerWidth) {
        int screenWidth = containerWidth;
        // A width of 0 falls back to 298dp.
        if (screenWidth == 0) {
            // 298dp 是屏幕宽度。
            screenWidth = DisplayUtil.dip2px(context, 298.0F);
        }
        int defaultHeaderWidth = 241;
        int headerOtherWidth = 298 - DisplayUtil.px2dip(context, screenWidth);
        // Example at the 298dp default: headerOtherWidth is 0, so mode 1 gives (241 - 20) / 3 = 73
        // by integer division, minus 11, which is 62dp. Mode 3 divides by 2 for 110 - 11 = 99dp. A
        // 320dp container makes headerOtherWidth -22, and mode 1 then yields 70dp.
        itemSize = (defaultHeaderWidth - headerOtherWidth - 20) / (faceMode == 3 ? 2 : 3) - 1 - itemSpacing;
        columnCount = 2;
    }

    /**
     * Both public entry points only recompute itemSize. The new size applies to cells bound
     * afterwards, so existing rows keep their height until they are rebound.
     */
    public void setContainerWidth(int width) {
        updateSize(width);
    }

    public void updateSize(int containerWidth) {
        updateItemSize(containerWidth);
    }
}
