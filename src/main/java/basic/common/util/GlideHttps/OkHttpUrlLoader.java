/*
 * Plugs OkHttp into Glide as the fetcher for GlideUrl models: Factory hands Glide a loader sharing
 * one OkHttpClient, the loader wraps each request in a Fetcher, and the Fetcher runs the call and
 * returns the body stream. Glide drives the Fetcher: loadData on a worker thread, cancel possibly
 * from another thread, and cleanup after the load ends. Successful bodies pass through
 * DownloadManager.countProgress keyed by the URL string, so progress for that URL can be tracked
 * while Glide reads the stream.
 */
package basic.common.util.GlideHttps;

import android.support.annotation.NonNull;

import basic.common.controller.DownloadManager;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 描    述：Glide 的网络图片加载经由 OkHttp（由 OkHttpGlideModule 注册）
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options) {
        // The GlideUrl is also the cache key, so equal URLs with equal headers share cached
        // results.
        return new LoadData<>(url, new Fetcher(client, url));
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        // Accepts every GlideUrl, so all network image requests reach this loader once it is
        // registered.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final OkHttpClient client;

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Every loader built shares the factory's client; teardown closes nothing, since the
            // client was passed in from outside.
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    private static class Fetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl url;
        /**
         * volatile because cancel may read it on a different thread from loadData.
         */
        private volatile Call call;
        /**
         * Kept so cleanup can close it after Glide has read the stream; closing it earlier would
         * cut the stream off.
         */
        private ResponseBody body;

        Fetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            Request.Builder builder = new Request.Builder().url(url.toStringUrl());
            // Headers attached to the GlideUrl are copied onto the OkHttp request.
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            call = client.newCall(builder.build());
            try {
                // execute blocks until the response headers arrive; Glide calls loadData off the
                // main thread.
                Response response = call.execute();
                body = response.body();
                // Non-2xx responses and empty bodies fail with the status message and code; any
                // body is still closed later in cleanup.
                if (!response.isSuccessful() || body == null) {
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                } else {
                    // contentLength is -1 when the server sends no length, and countProgress
                    // receives it as is.
                    callback.onDataReady(DownloadManager.getInstance().countProgress(url.toStringUrl(), body.contentLength(), body.byteStream()));
                }
            } catch (Exception e) {
                // Network errors and a cancelled call both reach Glide here as a failed load.
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            if (body != null) {
                body.close();
            }
        }

        @Override
        public void cancel() {
            // call is null until loadData has built it, so an early cancel does nothing.
            if (call != null) {
                call.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the data came from the network, which its disk cache strategy
            // uses to decide what to store.
            return DataSource.REMOTE;
        }
    }
}
