/*
 * Launches PicSelectAct for a result with request code REQUEST_PICK_PHOTOS, passing whether to
 * show the camera and how many photos may be picked.
 */
package basic.common.util;

import android.content.Intent;

import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.view.selectphoto.widget.PicSelectAct;

import com.lanterel.instantgame.config.AdCodeConfig;

/**
 * 描    述：打开本地相册选图，结果（images、images_strlist、isSelectedOriginal）回到调用页的 onActivityResult
 */
public class PhotoPicker {
    public static final int REQUEST_PICK_PHOTOS = 8002;
    private static final PhotoPicker instance = new PhotoPicker();

    public static PhotoPicker getInstance() {
        return instance;
    }

    public void pickPhotos(AbsBaseFragmentActivity activity, boolean showCamera, int maxCount) {
        AdCodeConfig.setMaxSelectCount(maxCount);// PicSelectAct 按此张数限制
        Intent intent = new Intent(activity, PicSelectAct.class);
        intent.putExtra("isShowCamera", showCamera);
        // The limit goes both into AdCodeConfig's shared setting and into the limitNum extra, so
        // the two match for this launch.
        intent.putExtra("limitNum", maxCount);
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTOS);
    }
}
