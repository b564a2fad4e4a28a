/*
 * Runs a MockWebServer on the host and port of AdCodeConfig.BASE_URL, so the app's network helpers
 * reach it with their normal configuration. One dispatcher answers echo, the logo image and
 * numbered pages taken from the pages map. The tests check the headers and base URLs
 * RetrofitHelper uses, PageHelper driving a fake list screen through refresh, load-more, end and
 * failure, and Glide loading an image. Each test gets a fresh server from @Before and @After, and
 * fills pages or image before making its requests.
 */
package basic.common.util;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.ImageView;

import basic.common.model.BaseBean;
import basic.common.model.BasePage;
import basic.common.util.net.RetrofitHelper;
import basic.common.util.page.PageHelper;
import basic.common.util.page.PageProvider;
import basic.common.widget.application.LXApplication;

import com.android.kaixin001.question.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanterel.instantgame.Backend;
import com.lanterel.instantgame.config.AdCodeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import retrofit2.http.GET;
import retrofit2.http.Query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetHelpersTest {

    /**
     * page returns the app's BaseBean and BasePage envelope. echo returns the raw body, to
     * exercise the string variant of the helper.
     */
    interface Api {
        @GET("api/page")
        Observable<BaseBean<BasePage<String>>> page(@Query("page") int page);

        @GET("api/echo")
        Observable<String> echo();
    }

    /** Pages by number as the server's JSON lists; a missing page answers 500. */
    private final Map<String, String> pages = new HashMap<>();
    /**
     * PNG bytes served for logo.png; the banner test fills them before the request is made.
     */
    private byte[] image;
    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Routing is by path suffix, so a prefixed path such as v2/api/echo still reaches
                // the echo answer.
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("api/echo")) {
                    // The braces make this body invalid JSON, so only a converter that returns the
                    // raw string can read it.
                    return new MockResponse().setBody("plain {text}");
                }
                if (path.endsWith("logo.png")) {
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(image));
                }
                // Pages are keyed by the page query parameter as a string. A missing key answers
                // 500; otherwise the list is wrapped as msg.list in a code-200 envelope.
                String list = pages.get(request.getRequestUrl().queryParameter("page"));
                return list == null ? new MockResponse().setResponseCode(500)
                        : new MockResponse().setBody("{\"code\":200,\"msg\":{\"list\":" + list + "}}");
            }
        });
        HttpUrl base = HttpUrl.get(AdCodeConfig.BASE_URL);
        // Binding to the configured host and port lets the helpers call unchanged code; start
        // fails if that port is already taken.
        server.start(InetAddress.getByName(base.host()), base.port());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void retrofitServicesCallTheBaseUrlWithTheAppHeaders() throws Exception {
        // The token is set before the service is created and is expected to arrive as the token
        // header.
        LXApplication.getInstance().updateToken("t-9");
        pages.put("3", "[\"x\",\"y\"]");
        BaseBean<BasePage<String>> bean = RetrofitHelper.create(Api.class).page(3).blockingFirst();
        assertEquals(200, bean.getCode());
        assertEquals(Arrays.asList("x", "y"), bean.getMsg().getList());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("Android", request.getHeader("User-Agent"));
        assertEquals("t-9", request.getHeader("token"));

        // Without a base URL, createString uses the default base. Given BASE_URL plus "v2/", the
        // request path gains that prefix.
        assertEquals("plain {text}", RetrofitHelper.createString(Api.class).echo().blockingFirst());
        assertEquals("/api/echo", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals("plain {text}", RetrofitHelper.createString(Api.class, AdCodeConfig.BASE_URL + "v2/").echo().blockingFirst());
        assertEquals("/v2/api/echo", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    /** A list screen's side of the paging: records what the helper does with its adapter. */
    static class ListScreen implements PageProvider<String> {
        /**
         * The list PageHelper fills: it is appended to on load-more and replaced on refresh.
         */
        final List<String> data = new ArrayList<>();
        /**
         * Records, in order, the adapter's load-more callbacks and the helper's calls back into
         * the screen.
         */
        final List<String> events = new ArrayList<>();
        final SwipeRefreshLayout refresh;
        /**
         * Set by the helper through setPage before getRequest reads it.
         */
        int page;
        /**
         * Layout id 0 is enough because no item views are bound; the three overrides only record
         * events.
         */
        final BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(0) {
            @Override protected void convert(BaseViewHolder helper, String item) { }
            @Override public void loadMoreEnd() { events.add("end"); }
            @Override public void loadMoreComplete() { events.add("more"); }
            @Override public void loadMoreFail() { events.add("fail"); }
        };

        ListScreen(Activity host) {
            refresh = new SwipeRefreshLayout(host);
            host.setContentView(refresh);
        }

        @Override public void setPage(int page) { this.page = page; }
        /**
         * With a page size of 2, a page with fewer items counts as the last, so page 2 with one
         * item leads to "end".
         */
        @Override public int getPageSize() { return 2; }
        @Override public Observable<BaseBean<BasePage<String>>> getRequest() { return RetrofitHelper.create(Api.class).page(page); }
        @Override public SwipeRefreshLayout getRefreshLayout() { return refresh; }
        @Override public BaseQuickAdapter<String, ?> getAdapter() { return adapter; }
        @Override public List<String> getData() { return data; }
        @Override public void onPageLoaded(List<String> list) { events.add("page " + page); }
        @Override public void dismissLoading() { events.add("dismiss"); }
    }

    @Test
    public void pagesLoadIntoTheAdapterUntilAShortOrEmptyPageAndErrorsAreToasted() {
        ListScreen screen = new ListScreen(Robolectric.setupActivity(Activity.class));
        PageHelper<String> helper = new PageHelper<>(screen);
        // Page 1 is full (2 items) and page 2 is short (1 item).
        pages.put("1", "[\"a\",\"b\"]");
        pages.put("2", "[\"c\"]");

        helper.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        // The refresh indicator turns on once the posted work runs.
        assertTrue(screen.refresh.isRefreshing());
        Backend.waitFor(() -> screen.events.contains("dismiss"));
        assertEquals(Arrays.asList("page 1", "more", "dismiss"), screen.events);
        // The indicator is expected to clear only after AdCodeConfig.DELAY_MILLIS of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdCodeConfig.DELAY_MILLIS));
        assertFalse(screen.refresh.isRefreshing());

        screen.events.clear();
        helper.onLoadMoreRequested();
        Backend.waitFor(() -> screen.events.contains("dismiss"));
        assertEquals(Arrays.asList("page 2", "end", "dismiss"), screen.events);
        assertEquals(Arrays.asList("a", "b", "c"), screen.data);
        assertEquals(3, screen.adapter.getItemCount());

        // An empty page gives only "end", with no onPageLoaded and no new data.
        pages.put("2", "[]");
        screen.events.clear();
        helper.onLoadMoreRequested();
        Backend.waitFor(() -> screen.events.contains("dismiss"));
        assertEquals(Arrays.asList("end", "dismiss"), screen.events);
        assertEquals(3, screen.data.size());

        // Without page 2 the server answers 500. dismiss comes before fail, and the toast shows
        // error_server_fail.
        pages.remove("2");
        screen.events.clear();
        helper.onLoadMoreRequested();
        Backend.waitFor(() -> screen.events.contains("dismiss"));
        assertEquals(Arrays.asList("dismiss", "fail"), screen.events);
        assertEquals(LXApplication.getInstance().getString(R.string.error_server_fail), ShadowToast.getTextOfLatestToast());

        // A refresh goes back to page 1 and replaces the three items with page 1's two.
        helper.onRefresh();
        Backend.waitFor(() -> screen.data.size() == 2);
        assertEquals(Arrays.asList("a", "b"), screen.data);
    }

    @Test
    public void bannerImagesLoadThroughGlideOverOkHttp() throws Exception {
        // Serves a real PNG from the app's resources so that decoding succeeds. available() is
        // taken as the full size, and the read is checked against it.
        try (InputStream png = LXApplication.getInstance().getResources().openRawResource(R.drawable.app_default_search_logo)) {
            image = new byte[png.available()];
            assertEquals(image.length, png.read(image));
        }
        Activity host = Robolectric.setupActivity(Activity.class);
        ImageView view = new ImageView(host);
        // 100 by 100 layout params give the image loader a bounded target size.
        host.setContentView(view, new ViewGroup.LayoutParams(100, 100));
        new GlideImageLoader().displayImage(host, AdCodeConfig.BASE_URL + "logo.png", view);
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/logo.png", request.getPath());
        // Expects OkHttp's default User-Agent here, unlike the "Android" header on requests built
        // by RetrofitHelper.
        assertTrue(request.getHeader("User-Agent"), request.getHeader("User-Agent").startsWith("okhttp/"));
        Backend.waitFor(() -> view.getDrawable() != null);
    }
}
