package basic.common.controller;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 描    述：下载进度：trackProgress 在后台线程下载一个地址，getProgress 取 0-100 的进度
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, Integer> progress = new ConcurrentHashMap<>();
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void trackProgress(final String url) {
        if (url == null) {
            return;
        }
        progress.put(url, 0);
        final Call call = client.newCall(new Request.Builder().url(url).build());
        calls.put(url, call);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = call.execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long read = 0;
                    byte[] buffer = new byte[4096];
                    InputStream in = body.byteStream();
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        read += n;
                        if (total > 0) {
                            progress.put(url, (int) Math.min(99, read * 100 / total));
                        }
                    }
                    progress.put(url, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                    progress.remove(url);
                } finally {
                    calls.remove(url);
                }
            }
        }).start();
    }

    public int getProgress(String url) {
        Integer p = url == null ? null : progress.get(url);
        return p == null ? 0 : p;
    }

    public void cancel(String url) {
        Call call = url == null ? null : calls.remove(url);
        if (call != null) {
            call.cancel();
        }
        if (url != null) {
            progress.remove(url);
        }
    }
}
