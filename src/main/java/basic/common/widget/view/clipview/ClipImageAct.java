/*
 * Crops the largest centered region with the requested aspect ratio from the image at the
 * image-path extra and shows it. Confirm writes the crop as a JPEG in the cache directory and
 * returns its path under the same key; cancel just closes. An unreadable image closes the screen
 * with an error toast.
 */
package basic.common.widget.view.clipview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.kaixin001.question.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描    述：按 aspectX:aspectY 居中裁剪 image-path 的图片，确定后以新文件路径 image-path 交回
 */
public class ClipImageAct extends Activity {
    private Bitmap clipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_clip_image);
        Intent intent = getIntent();
        Bitmap source = BitmapFactory.decodeFile(intent.getStringExtra("image-path"));
        if (source == null) {
            Toast.makeText(this, R.string.clip_image_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Values below 1 become 1, which keeps the divisions below from dividing by zero.
        int aspectX = Math.max(1, intent.getIntExtra("aspectX", 1));
        int aspectY = Math.max(1, intent.getIntExtra("aspectY", 1));
        // Width is capped by the source width and by what the height allows at this ratio. For
        // example, 1000×1000 at 16:9 gives width 1000 and height 562, cut from y 219.
        int width = Math.min(source.getWidth(), source.getHeight() * aspectX / aspectY);
        int height = width * aspectY / aspectX;
        clipped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        ((ImageView) findViewById(R.id.iv_clip)).setImageBitmap(clipped);
        findViewById(R.id.btn_clip_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_clip_ok).setOnClickListener(this::save);
    }

    private void save(View v) {
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90, in a new timestamped file each time. If writing fails, the
            // screen stays open after the toast.
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, R.string.clip_image_error, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image-path", file.getPath()));
        finish();
    }
}
