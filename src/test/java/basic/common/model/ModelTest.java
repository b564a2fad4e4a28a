/*
 * Builds model objects from JSON literals and checks what their getters return. Covers contacts
 * read from two JSON shapes, pinyin sort keys, joined cloud and local contact records, faces and
 * media, eased upload progress, and version and game models. Two cursor loaders are driven through
 * one shared throttle and pause scenario, with their queries routed to a counting content
 * provider. Robolectric's main looper only runs queued work and advances its clock when a test
 * idles it. That is how the time-dependent steps here are stepped in a fixed order.
 */
package basic.common.model;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import basic.common.update.LXVersion;
import basic.common.util.DateUtil;

import com.lanterel.instantgame.Backend;
import com.lanterel.instantgame.model.game.DeveloperGame;
import com.lanterel.instantgame.model.game.UnreviewedGame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    /**
     * Reads the friend-list shape through the static toCloudContact, unlike the account shape at
     * the first test, which goes through the JSONObject constructor. A malformed literal throws
     * here and fails the calling test.
     */
    private static CloudContact friend(String json) throws Exception {
        return CloudContact.toCloudContact(new JSONObject(json));
    }

    @Test
    public void contactsAreReadFromTheAccountAndTheFriendListFormats() throws Exception {
        CloudContact account = new CloudContact(new JSONObject("{\"uid\":42,\"name\":\"小明\",\"nickname\":null,"
                + "\"avatar\":\"logo://a.png\",\"sex\":2,\"email\":null,\"a_time\":1500000000,\"gold\":{\"total\":7}}"));
        assertEquals(42, account.getId());
        assertEquals("小明", account.getName());
        assertEquals("a.png", account.getLogo());
        assertEquals(2, account.getGender());
        assertEquals(1500000000000L, account.getA_time());
        assertEquals(7, account.getGoldInfo().getTotal());

        // The friend shape nests the person under profile, and the id comes from profile.aid (7).
        // The mobile field " 138 ,, 137" is expected to split on commas, trim each piece and drop
        // the empty one, giving ["138", "137"].
        CloudContact friend = friend("{\"remark\":null,\"inviteFlag\":4,\"extRemark\":{\"mobiles\":\"139\",\"remarkDes\":\"同学\"},"
                + "\"detail\":[{\"content\":\"你好\"},{\"content\":\"在吗\"}],"
                + "\"profile\":{\"aid\":7,\"name\":\"张三\",\"mobile\":\" 138 ,, 137\",\"birthday\":\"2000-01-01\","
                + "\"remark\":\"老张\",\"nicknameJson\":{\"99\":\"群里的张\"}}}");
        assertEquals(7, friend.getId());
        assertEquals(Arrays.asList("138", "137"), friend.getcPhones());
        assertTrue(friend.getAge() >= 24);
        LocalDate today = LocalDate.now(), born = today.withYear(2004);// a leap year: its days of the year are one off after February
        // Compares DateUtil.getAge with java.time for a birthday that falls today and one that
        // falls tomorrow. The second must give one year fewer, so the age may only go up once the
        // birthday date is reached.
        for (LocalDate birthday : new LocalDate[]{born, born.plusDays(1)}) {
            assertEquals(Period.between(birthday, today).getYears(), DateUtil.getAge(birthday.toString()));
        }
        // The top-level remark is null but profile.remark is set, and the profile one is expected
        // to win. The remark description comes from extRemark.remarkDes. The greeting is the last
        // of the two detail entries.
        assertEquals("老张", friend.getRemark());
        assertEquals("同学", friend.getRemarkDes());
        assertEquals("在吗", friend.getSayHelloContent());
        // Group 99 has an entry in nicknameJson and returns it. Group 1 has none, so the plain
        // profile name comes back instead.
        assertEquals("群里的张", friend.getNameConcernQuanNick(99));
        assertEquals("张三", friend.getNameConcernQuanNick(1));
        // The test expects inviteFlag 4 to map to these two fixed labels.
        assertEquals("已同意", friend.getNewFriendFlagStr());
        assertEquals("互为好友", friend.getStatusStr());
    }

    @Test
    public void namesSortByTheirPinyinKeyUnderTheirTopLetter() throws Exception {
        List<CloudContact> list = new ArrayList<>();
        // Two Chinese names, one Latin name and one starting with a digit, each wrapped in a
        // minimal profile.
        for (String name : new String[]{"张三", "李四", "Bob", "8号"}) {
            list.add(friend("{\"profile\":{\"name\":\"" + name + "\"}}"));
        }
        // Sorts on the sort key string alone. The expected top letters "#BLZ" mean the digit-led
        // name gets '#' and sorts ahead of every letter.
        list.sort(Comparator.comparing(CloudContact::getSort_key));
        StringBuilder order = new StringBuilder();
        for (CloudContact c : list) {
            order.append(c.getTopChar());
        }
        assertEquals("#BLZ", order.toString());
        CloudContact zhang = list.get(3);
        // The sort key interleaves each syllable with its character, while getAllPinYin joins the
        // syllables alone.
        assertEquals("zhang 张 san 三", zhang.getSort_key());
        assertEquals("zhangsan", zhang.getAllPinYin());
        // isSamePinyin compares sounds only: other characters with the same syllables match, but
        // one differing syllable does not.
        assertTrue(zhang.isSamePinyin("zhang 章 san 叁"));
        assertFalse(zhang.isSamePinyin("zhang 张 si 四"));
    }

    @Test
    public void aContactJoinsItsCloudAndLocalRecordsAndPicksRemarkThenGroupNickThenName() throws Exception {
        CloudContact cloud = friend("{\"inviteFlag\":2,\"profile\":{\"name\":\"王五\",\"nicknameJson\":{\"5\":\"阿五\"}}}");
        LocalContact local = new LocalContact();
        local.setName("通讯录王五");
        // With both records present the type is TYPE_DUPLI, and the name comes from the cloud
        // record rather than the local "通讯录王五".
        Contact both = new Contact(cloud, local);
        assertEquals(BaseContact.TYPE_DUPLI, both.getType());
        assertEquals("王五", both.getName());
        assertEquals("我有他", both.getContactTypeStr());
        // With no cloud record the local name drives everything. Its first character gives the top
        // letter 'T'.
        Contact onlyLocal = new Contact(null, local);
        assertEquals(BaseContact.TYPE_LOCAL, onlyLocal.getType());
        assertEquals("本地联系人", onlyLocal.getContactTypeStr());
        assertEquals('T', onlyLocal.getTopChar());

        // Name priority for a group: the group nickname applies while there is no remark. A remark
        // set later overrides it. After setNeedRemarkName(false), group 6, which has no nickname,
        // falls back to the profile name and skips the remark.
        assertEquals("阿五", cloud.getNameConcernBackupConcernQuanNick(5));
        cloud.setRemark("五哥");
        assertEquals("五哥", cloud.getNameConcernBackupConcernQuanNick(5));
        cloud.setNeedRemarkName(false);
        assertEquals("王五", cloud.getNameConcernBackupConcernQuanNick(6));
    }

    @Test
    public void facesAndMediaAreFilledFromJsonThroughTheirSetters() throws Exception {
        // A JSON null emoji is expected to stay null rather than become a string.
        FaceObject face = FaceObject.newInstanceWithStr(new JSONObject("{\"id\":3,\"faceName\":\"smile\",\"fileSize\":5,\"emoji\":null}"));
        assertEquals(3, face.getId());
        assertEquals("smile", face.getFaceName());
        assertEquals(5, face.getFileSize());
        assertNull(face.getEmoji());
        // A face name with no matching drawable is expected to give resource id 0.
        assertEquals(0, new FaceObject(RuntimeEnvironment.getApplication(), "no_such_face", "[x]").getResourceId());

        // A file path is kept as the local path and fileTime is read. For the http path below, no
        // local path is set.
        MediaResource local = MediaResource.newInstanceWithStr(new JSONObject("{\"filePath\":\"/sdcard/a.mp4\",\"fileTime\":12}"));
        assertEquals("/sdcard/a.mp4", local.getFileLocalPath());
        assertEquals(12, local.getFileTime());
        MediaResource remote = MediaResource.newInstanceWithStr(new JSONObject("{\"filePath\":\"http://h/a.mp4\"}"));
        assertNull(remote.getFileLocalPath());
    }

    @Test
    public void uploadProgressEasesTowardItsTargetAndShowsTheEndOnlyAfterASecond() throws Exception {
        UploadEntity upload = new UploadEntity();
        upload.start();
        // The value set is a target that the shown percentage eases toward over time. After 20 ms
        // from 0 toward 50, exactly 11 is expected.
        upload.setDonePercent(50);
        Thread.sleep(20);
        assertEquals(11, upload.getDonePercent());
        // checkNeedDestroy turns true only once the target is 100, even while the shown value
        // still lags below it.
        assertFalse(upload.checkNeedDestroy());
        upload.setDonePercent(100);
        Thread.sleep(20);
        int shown = upload.getDonePercent();
        assertTrue(shown > 11 && shown < 100);
        assertTrue(upload.checkNeedDestroy());
        // After a second has passed the shown value must have reached the target of 100.
        Thread.sleep(1000);
        assertEquals(100, upload.getDonePercent());
    }

    @Test
    public void versionAndGameModelsAreReadFromJson() throws Exception {
        // Each getter reads one snake_case key; mustUpdate stays an int rather than a boolean.
        LXVersion version = new LXVersion(new JSONObject("{\"version_code\":12,\"version_name\":\"1.2\",\"mustUpdate\":1,\"update_url\":\"u\"}"));
        assertEquals(12, version.getLatestVersionId());
        assertEquals("1.2", version.getLatestVersionName());
        assertEquals(1, version.getMustUpdate());
        assertEquals("u", version.getUpdateUrl());
        // One JSON object feeds both game types. DeveloperGame is expected to turn a null name
        // into "".
        JSONObject json = new JSONObject("{\"id\":9,\"screen\":2,\"name\":null,\"play_url\":\"p\"}");
        DeveloperGame developer = new DeveloperGame(json);
        assertEquals(9, developer.getId());
        assertEquals("", developer.getName());
        UnreviewedGame unreviewed = new UnreviewedGame(json);
        assertEquals(2, unreviewed.getScreen());
        assertEquals("p", unreviewed.getPlay_url());
    }

    /** Counts the queries the loaders make. */
    public static class CountingProvider extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates and the scenario share one
         * count. Both loader runs use it, so it is reset at the start of each run.
         */
        static final AtomicInteger queries = new AtomicInteger();

        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets an empty one-column cursor; only the number of calls matters.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            queries.incrementAndGet();
            return new MatrixCursor(new String[]{"_id"});
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Lets one scenario drive the framework loader and the support loader, which share no common
     * loader type.
     */
    private interface LoaderOps {
        void forceLoad(); void pause(); void resume(); void start(); void stop(); void directlyOnce();
    }

    /**
     * Expected sequence: the first start queries and delivers once. Two quick forceLoads coalesce
     * into one query after 200 ms. A start while paused is held until resume, and resume delivers
     * without querying. setDirectlyLoadOnce makes a paused start deliver at once, still without a
     * third query.
     */
    private static void checkThrottleAndPause(LoaderOps loader, AtomicInteger delivered) {
        AtomicInteger queries = CountingProvider.queries;
        queries.set(0);
        loader.start();
        // The load runs off the main thread, so the test waits for the delivery rather than
        // asserting straight away.
        Backend.waitFor(() -> delivered.get() == 1);
        loader.forceLoad();
        loader.forceLoad();
        // idle runs queued main-looper work without moving the clock, so the throttled reload
        // cannot fire yet and only the first query is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, queries.get());
        // Moving the virtual clock 200 ms forward lets the single deferred reload run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Backend.waitFor(() -> delivered.get() == 2);
        assertEquals(2, queries.get());

        loader.stop();
        loader.pause();
        loader.start();
        shadowOf(Looper.getMainLooper()).idle();
        // Paused: start must not deliver, even after the looper idles.
        assertEquals(2, delivered.get());
        loader.resume();
        assertEquals(3, delivered.get());
        loader.stop();
        loader.pause();
        loader.directlyOnce();
        loader.start();
        assertEquals(4, delivered.get());
        // Four deliveries over two queries: the last two reuse the already loaded cursor.
        assertEquals(2, queries.get());
    }

    @Test
    public void cursorLoadersLoadAtMostOncePerIntervalAndHoldStartsWhilePaused() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CountingProvider.class, "counting");
        Uri uri = Uri.parse("content://counting/items");

        MyCursorLoader framework = new MyCursorLoader(context, uri, null, null, null, null);
        AtomicInteger frameworkDelivered = new AtomicInteger();
        // The cast picks the framework Loader listener type that MyCursorLoader takes; the support
        // loader below infers its own.
        framework.registerListener(0, (Loader.OnLoadCompleteListener<Cursor>) (l, c) -> frameworkDelivered.incrementAndGet());
        checkThrottleAndPause(new LoaderOps() {
            public void forceLoad() { framework.forceLoad(); }
            public void pause() { framework.pause(); }
            public void resume() { framework.resume(); }
            public void start() { framework.startLoading(); }
            public void stop() { framework.stopLoading(); }
            public void directlyOnce() { framework.setDirectlyLoadOnce(); }
        }, frameworkDelivered);

        MyCursorLoaderV4 support = new MyCursorLoaderV4(context, uri, null, null, null, null);
        AtomicInteger supportDelivered = new AtomicInteger();
        support.registerListener(0, (l, c) -> supportDelivered.incrementAndGet());
        checkThrottleAndPause(new LoaderOps() {
            public void forceLoad() { support.forceLoad(); }
            public void pause() { support.pause(); }
            public void resume() { support.resume(); }
            public void start() { support.startLoading(); }
            public void stop() { support.stopLoading(); }
            public void directlyOnce() { support.setDirectlyLoadOnce(); }
        }, supportDelivered);
    }
}
