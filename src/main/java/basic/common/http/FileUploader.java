/*
 * Posts one local file as a multipart form part through the shared OkHttp client and reports back
 * on the main thread with the caller's tag. A missing path or a directory fails at once with an
 * IOException, before any request is sent. Network failures arrive at onFailure as an
 * HTTPException; when a response arrives, its body is read as text and passed to onSuccess.
 */
package basic.common.http;

import android.os.Handler;
import android.os.Looper;

import basic.common.util.net.RetrofitHelper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描    述：以 multipart 上传本地文件，结果在主线程回调
 */
public class FileUploader {
    public static void upload(String url, String name, String path, final UploadCallback callback, final Object tag) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("no such file: " + path);
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        final Handler main = new Handler(Looper.getMainLooper());
        RetrofitHelper.getClient().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // String.valueOf turns a null exception message into the text null.
                main.post(() -> callback.onFailure(tag, new HTTPException(String.valueOf(e.getMessage()))));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread; only the callback is posted to the main
                // thread.
                final String result = response.body().string();
                main.post(() -> callback.onSuccess(tag, result));
            }
        });
    }
}
