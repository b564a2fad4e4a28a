/*
 * Launches the system camera to write a new JPEG into the image folder on external storage, shares
 * the file with the camera app through a FileProvider URI, and returns the file path. The path is
 * saved in the instance state, so it survives recreation while the camera runs; a recreated
 * activity does not launch the camera again and only waits for the result. The caller gets
 * RESULT_OK with EXTRA_PHOTO_PATH only when the camera reported success and the file is non-empty.
 */
package basic.common.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.lanterel.instantgame.config.AdCodeConfig;

import java.io.File;

/**
 * 描    述：用系统相机拍一张照片，照片路径以 EXTRA_PHOTO_PATH 交回
 */
public class CameraActivity extends Activity {
    public static final String EXTRA_PHOTO_PATH = "photo_path";
    private static final int REQUEST_CAPTURE = 1;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(EXTRA_PHOTO_PATH);
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + AdCodeConfig.getImageDir());
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getPath();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_PHOTO_PATH, photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing file and an empty file both count as cancelled, because File.length returns 0
        // for both.
        if (resultCode == RESULT_OK && new File(photoPath).length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PHOTO_PATH, photoPath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
