/*
 * A static initializer builds one OkHttpClient, and every Retrofit service created here shares it.
 * create gives a lenient Gson converter, createString gives a string converter, and both use
 * RxJava2 call adapters. request runs an Observable of response strings on the io scheduler and
 * parses each body as JSON on the main thread. It then sends code 200 to onSuccess and everything
 * else to onFailure. setCertificates works on a builder the caller passes in; it does not touch
 * the shared client.
 */
package basic.common.util.net;

import basic.common.http.HttpCallback;
import basic.common.http.HttpHeaderConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.lanterel.instantgame.config.AdCodeConfig;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    /**
     * Assigned once in the static block, so every service and getClient caller uses the same
     * connection pool, headers and timeouts.
     */
    private static OkHttpClient okHttpClient;
    private static final long TIMEOUT = 15;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // The first trust manager is cast to X509; any failure here is rethrown, so the class
            // fails to initialise and no client exists.
            final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            SSLSocketFactoryCompat ssl = new SSLSocketFactoryCompat(trustManager);
            builder.sslSocketFactory(ssl, trustManager);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The interceptor adds both headers to every request. getHeaderValue runs per request, so
        // each call sends the value current at send time.
        okHttpClient = builder.addInterceptor(chain -> chain.proceed(
                chain.request()
                        .newBuilder()
                        .addHeader("User-Agent","Android")
                        .addHeader(HttpHeaderConfig.HEADER_KEY, HttpHeaderConfig.getHeaderValue())
                        .build())
        ).retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT,TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    public static void setCertificates(OkHttpClient.Builder builder, InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, so after this loop only the supplied
            // certificates are trusted.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are "0", "1", "2" and so on, in argument order; with three streams the
                // entries are "0", "1" and "2".
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));

                // Each stream is closed once its certificate is parsed; close errors are ignored
                // so the remaining certificates still load.
                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                }
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509TrustManager is required, because sslSocketFactory needs the
            // matching manager next to the factory.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static <T> T create(final Class<T> service) {

        // Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted names
        // or single-quoted strings.
        Gson gson = new GsonBuilder().setLenient().create();
        // Each call builds a new Retrofit instance around the shared client. Retrofit rejects a
        // base URL that does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(AdCodeConfig.BASE_URL)
                .callFactory(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public static <T> T createString(final Class<T> service){
        return createString(service,AdCodeConfig.BASE_URL);
    }

    /**
     * Responses are converted to String, which request expects as the body type.
     */
    public static <T> T createString(final Class<T> service, String server_url) {
        return new Retrofit.Builder()
                .baseUrl(server_url)
                .callFactory(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(StringConverterFactory.create())
                .build()
                .create(service);
    }

    /** 应用共用的 OkHttpClient（证书、请求头、超时） */
    public static OkHttpClient getClient() {
        return okHttpClient;
    }

    /** 请求在 io 线程执行，结果回到主线程 */
    public static <T> Observable<T> onMainThread(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** 服务端 code 为 200 时交给 onSuccess，否则以服务端或网络的错误信息交给 onFailure */
    public static Disposable request(Observable<String> request, Object caller, HttpCallback callback) {
        // If the body is not valid JSON, the JSONException thrown here is routed by RxJava to the
        // error consumer below, so the caller gets onFailure with the parse message.
        return onMainThread(request).subscribe(result -> {
            JSONObject json = new JSONObject(result);
            // A missing "code" reads as 0 and counts as failure; a missing "msg" gives onFailure
            // an empty string.
            if (json.optInt("code") == 200) {
                callback.onSuccess(caller, json);
            } else {
                callback.onFailure(caller, json.optString("msg"));
            }
        }, error -> callback.onFailure(caller, String.valueOf(error.getMessage())));
    }
}
