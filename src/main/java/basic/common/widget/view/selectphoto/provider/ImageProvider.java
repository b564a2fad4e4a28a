/*
 * Queries MediaStore for images, newest first, and groups them into albums by bucket name. It also
 * keeps the hundred newest images as a separate recent list. queryAlbums rebuilds that list on
 * each call, so it must run before the recent getters, and release empties it.
 */
package basic.common.widget.view.selectphoto.provider;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import basic.common.widget.application.LXApplication;
import basic.common.widget.view.selectphoto.entity.AlbumBean;
import basic.common.widget.view.selectphoto.entity.ImageBean;

/**
 * 描    述：从 MediaStore 读取本地图片，按目录分成相册（新的在前）
 */
public class ImageProvider {
    private static final int RECENT_COUNT = 100;
    private List<ImageBean> recentImages = new ArrayList<ImageBean>();

    /**
     * @param showGif    是否包含 gif
     * @param showCamera 显示相机时每个相册的张数多算一格
     */
    public List<AlbumBean> queryAlbums(boolean showGif, boolean showCamera) {
        LinkedHashMap<String, AlbumBean> albums = new LinkedHashMap<String, AlbumBean>();
        recentImages = new ArrayList<ImageBean>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String selection = showGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] args = showGif ? null : new String[]{"image/gif"};
        Cursor cursor = LXApplication.getInstance().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return new ArrayList<AlbumBean>();
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the columns array: 0 path, 1 display name, 2 size, 3
                // bucket.
                String bucket = cursor.getString(3);
                ImageBean image = new ImageBean(bucket, cursor.getLong(2), cursor.getString(1),
                        cursor.getString(0), false);
                // Rows without a path are skipped.
                if (image.getPath() == null) {
                    continue;
                }
                AlbumBean album = albums.get(bucket);
                if (album == null) {
                    // With showCamera the count starts at 1, so an album of 5 images reports 6.
                    album = new AlbumBean(bucket, showCamera ? 1 : 0, new ArrayList<ImageBean>(), image.getPath());
                    albums.put(bucket, album);
                }
                album.images.add(image);
                album.count++;
                if (recentImages.size() < RECENT_COUNT) {
                    recentImages.add(image);
                }
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<AlbumBean>(albums.values());
    }

    public List<ImageBean> getRecentImages() {
        // Returns a new list, so callers cannot change the stored one.
        return new ArrayList<ImageBean>(recentImages);
    }

    public String getRecentCoverPath() {
        return recentImages.isEmpty() ? null : recentImages.get(0).getPath();
    }

    public void release() {
        recentImages.clear();
    }
}
