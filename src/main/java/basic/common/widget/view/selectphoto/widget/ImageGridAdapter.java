/*
 * Grid adapter over one album's images, where each cell is a thumbnail plus a checkbox. With
 * showCamera set, position 0 is drawn as the camera cell without a checkbox. Tapping a checkbox
 * updates the bean's checked flag and tells the selection listener, but a new check is refused
 * once the counter reaches AdCodeConfig.maxSelectNum. setAlbum swaps the data and refreshes the
 * grid.
 */
package basic.common.widget.view.selectphoto.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;

import basic.common.util.ImageLoaderHelper;
import basic.common.widget.view.selectphoto.entity.AlbumBean;
import basic.common.widget.view.selectphoto.entity.ImageBean;
import basic.common.widget.view.selectphoto.view.MyImageView;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.config.AdCodeConfig;

/**
 * 描    述：本地相册的图片格子：缩略图加勾选框，显示相机时第一格是相机
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private GridView gridView;
    private PicSelectAct.SelectedCounter counter;
    private PicSelectAct.SelectionListener selectionListener;
    private AlbumBean album;
    private boolean showCamera;

    public ImageGridAdapter(Context context, GridView gridView, PicSelectAct.SelectedCounter counter) {
        this.context = context;
        this.gridView = gridView;
        this.counter = counter;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setSelectionListener(PicSelectAct.SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setAlbum(AlbumBean album) {
        this.album = album;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return album == null ? 0 : album.images.size();
    }

    @Override
    public Object getItem(int position) {
        return album.images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so each bind below resets visibility, checked state and the click
        // listener rather than relying on the old row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cus_picture_selection_item, parent, false);
        }
        MyImageView image = (MyImageView) convertView.findViewById(R.id.child_image);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.child_checkbox);
        // In this mode, position 0 never reaches getItem.
        if (showCamera && position == 0) {// 相机格
            check.setVisibility(View.GONE);
            image.setImageResource(R.drawable.picture_selection_camera);
            return convertView;
        }
        final ImageBean bean = (ImageBean) getItem(position);
        check.setVisibility(View.VISIBLE);
        check.setChecked(bean.isChecked());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself when onClick runs, so this is the new
                // state.
                boolean checked = check.isChecked();
                // Only new checks are limited; unchecking always passes. With a limit of 9 and 9
                // selected, a tenth check is reverted and a toast is shown.
                if (checked && counter.getSelectedCount() >= AdCodeConfig.maxSelectNum) {
                    check.setChecked(false);
                    Toast.makeText(context, "最多只能选择" + AdCodeConfig.maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                bean.setChecked(checked);
                if (selectionListener != null) {
                    // Listeners hear about the single toggle first, then the general change.
                    selectionListener.onImageToggled(bean, checked);
                    selectionListener.onSelectionChanged();
                }
            }
        });
        ImageLoaderHelper.getInstance().loadImage(context, image, bean.getPath(), -1,
                R.drawable.friends_sends_pictures_no);
        return convertView;
    }
}
