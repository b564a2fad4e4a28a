// Stand-in for the app's backend server: keeps accounts, tokens, gold, collected games, feedback and files in memory and listens on this machine only.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class BackendServer extends Dispatcher {

    public static class Account {
        public long id;
        public String name;
        public String logo = "";
        public int gender;
        public int gold;
        public int today;
        public String cellphone = "";
        public String password = "";
        public String openId = "";
        public String unionId = "";
        int videoRewards;
        int day;
    }

    public static class Feedback {
        public final long accountId;
        public final String content;
        public final String contact;

        Feedback(long accountId, String content, String contact) {
            this.accountId = accountId;
            this.content = content;
            this.contact = contact;
        }
    }

    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static volatile BackendServer current;

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final String baseUrl;
    private final String basePath;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Set<String> collected = new HashSet<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<WebSocket> sockets = Collections.synchronizedSet(new HashSet<WebSocket>());
    private long nextId = 10001;
    private int countdown = 30;
    private int rewardPoint = 100;
    private int videoReward = 300;

    private BackendServer(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.basePath = HttpUrl.get(this.baseUrl).encodedPath();
    }

    public static BackendServer start(String baseUrl) {
        BackendServer backend = new BackendServer(baseUrl);
        backend.server.setDispatcher(backend);
        try {
            backend.server.start(InetAddress.getByName("localhost"), HttpUrl.get(backend.baseUrl).port());
        } catch (IOException e) {
            throw new IllegalStateException("backend cannot listen for " + baseUrl, e);
        }
        current = backend;
        return backend;
    }

    public static BackendServer current() {
        return current;
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException ignored) {
            // already closed
        }
        if (current == this) {
            current = null;
        }
    }

    public String baseUrl() { return baseUrl; }
    public void setCountdown(int seconds) { countdown = seconds; }
    public void setRewardPoint(int gold) { rewardPoint = gold; }
    public void setVideoReward(int gold) { videoReward = gold; }
    public int openSockets() { return sockets.size(); }
    public synchronized Account account(String token) { return tokens.get(token); }
    public synchronized List<Feedback> feedback() { return new ArrayList<>(feedback); }
    public synchronized void putFile(String name, byte[] data) { files.put(name, data); }
    /** Files are then sent in pieces of {@code bytes} every {@code periodMs} (a slow download). */
    public synchronized void throttleFiles(long bytes, long periodMs) { fileThrottle = new long[]{bytes, periodMs}; }
    private long[] fileThrottle;

    public synchronized Account addPhoneAccount(String phone, String password) {
        Account account = newAccount();
        account.cellphone = phone;
        account.password = password;
        return account;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        path = path.startsWith(basePath) ? path.substring(basePath.length()) : path.substring(1);
        try {
            if (path.equals("ws")) {
                return new MockResponse().withWebSocketUpgrade(new EchoListener());
            }
            if (path.startsWith("files/") && fileThrottle != null && files.containsKey(path.substring(6))) {
                return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                        .setBody(new Buffer().write(files.get(path.substring(6))))
                        .throttleBody(fileThrottle[0], fileThrottle[1], java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            if (path.startsWith("files/")) {
                byte[] data = files.get(path.substring("files/".length()));
                return data == null ? answer(404, "file not found").setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/octet-stream")
                                .setBody(new Buffer().write(data));
            }
            if (path.endsWith(".html")) {
                String page = page(path);
                return page == null ? answer(404, "not found").setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(page);
            }
            Map<String, String> p = params(request);
            if (path.equals("api/user/token")) {
                Account account = newAccount();
                return answer(200, obj("token", newToken(account), "isReg", 1));
            }
            if (path.equals("api/game/url")) {
                return answer(200, obj("url", baseUrl + "game/index.html"));
            }
            if (path.equals("api/login/third")) {
                return loginThird(p);
            }
            if (path.equals("api/login/password")) {
                Account account = null;
                for (Account a : accounts) {
                    if (!a.cellphone.isEmpty() && a.cellphone.equals(p.get("phone"))) {
                        account = a;
                    }
                }
                if (account == null || !account.password.equals(p.get("password"))) {
                    return answer(1002, "密码错误");
                }
                return answer(200, obj("token", newToken(account)));
            }
            Account account = tokens.get(p.get("token"));
            if (account == null) {
                return answer(401, "token invalid");
            }
            return withAccount(path, p, account, request);
        } catch (RuntimeException e) {
            return answer(500, String.valueOf(e));
        }
    }

    private MockResponse withAccount(String path, Map<String, String> p, Account account, RecordedRequest request) {
        String game = account.id + ":" + p.get("game_id");
        switch (path) {
            case "api/user/account":
            case "api/user/info":
                return answer(200, accountJson(account));
            case "api/user/update":
                if (p.containsKey("nickname")) account.name = p.get("nickname");
                if (p.containsKey("gender")) account.gender = Integer.parseInt(p.get("gender").trim());
                if (p.containsKey("password")) account.password = p.get("password");
                if (p.containsKey("logo")) account.logo = p.get("logo");
                return answer(200, accountJson(account));
            case "api/game/prepare":
                return answer(200, obj("countdown", countdown, "rewardPoint", rewardPoint,
                        "isCollect", collected.contains(game) ? 1 : 0));
            case "api/game/collect":
                if (!collected.remove(game)) {
                    collected.add(game);
                }
                return answer(200, obj("isCollect", collected.contains(game) ? 1 : 0));
            case "api/game/reward":
                addGold(account, rewardPoint);
                return answer(200, obj("gold", rewardPoint, "total", account.gold));
            case "api/video/reward":
                addGold(account, videoReward);
                account.videoRewards++;
                return answer(200, obj("gold", videoReward, "total", account.gold,
                        "task_id", account.videoRewards == 1 ? 1 : 7));
            case "api/feedback":
                String content = p.get("content");
                String contact = p.get("contact");
                if (content == null || content.trim().isEmpty()) return answer(400, "反馈内容不能为空");
                if (contact == null || contact.trim().isEmpty()) return answer(400, "联系方式不能为空");
                feedback.add(new Feedback(account.id, content, contact));
                return answer(200, "ok");
            case "api/upload/avatar":
                byte[] data = p.containsKey("\0file") ? p.get("\0file").getBytes(LATIN1) : null;
                if (data == null) return answer(400, "没有上传文件");
                String name = "avatar-" + account.id + "-" + (files.size() + 1) + p.get("\0ext");
                files.put(name, data);
                account.logo = baseUrl + "files/" + name;
                return answer(200, account.logo);
            default:
                return answer(404, "no such api: " + path).setResponseCode(404);
        }
    }

    private MockResponse loginThird(Map<String, String> p) {
        String unionId = value(p, "unionId");
        String openId = value(p, "openId");
        Account account = null;
        for (Account a : accounts) {
            if (!unionId.isEmpty() ? unionId.equals(a.unionId) : !openId.isEmpty() && openId.equals(a.openId)) {
                account = a;
            }
        }
        int isReg = 0;
        if (account == null) {
            isReg = 1;
            account = newAccount();
            account.unionId = unionId;
            account.openId = openId;
            if (p.containsKey("name")) account.name = p.get("name");
            account.logo = value(p, "logo");
            String gender = value(p, "gender").trim();
            account.gender = gender.matches("\\d+") ? Integer.parseInt(gender) : 0;
        }
        JsonObject msg = obj("token", newToken(account), "isReg", isReg);
        msg.add("account", accountJson(account));
        return answer(200, msg);
    }

    private Account newAccount() {
        Account account = new Account();
        account.id = nextId++;
        account.name = "游客" + account.id;
        accounts.add(account);
        return account;
    }

    private String newToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    private static void addGold(Account account, int gold) {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        if (account.day != day) {
            account.day = day;
            account.today = 0;
        }
        account.gold += gold;
        account.today += gold;
    }

    private JsonObject accountJson(Account a) {
        JsonObject json = obj("uid", a.id, "name", a.name, "nickname", a.name, "avatar", a.logo, "sex", a.gender);
        json.add("gold", obj("total", a.gold, "today", a.today));
        json.addProperty("cellphone", a.cellphone);
        json.addProperty("qq_uid", "");
        json.addProperty("wechat_uid", a.unionId.isEmpty() ? a.openId : a.unionId);
        return json;
    }

    private JsonObject obj(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.add((String) pairs[i], gson.toJsonTree(pairs[i + 1]));
        }
        return json;
    }

    private MockResponse answer(int code, Object msg) {
        JsonObject json = obj("code", code);
        json.add("msg", msg instanceof JsonElement ? (JsonElement) msg : gson.toJsonTree(msg));
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toString());
    }

    private static String value(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    /** Query and form fields; a multipart file part is kept under "\0file" (bytes as ISO-8859-1) and "\0ext". */
    private static Map<String, String> params(RecordedRequest request) {
        Map<String, String> p = new HashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        String type = request.getHeader("Content-Type");
        String body = request.getBody().readString(LATIN1);
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p);
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                p.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return p;
    }

    private static void parseMultipart(String body, String boundary, Map<String, String> p) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String headers = part.substring(0, split);
            String data = part.substring(split + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                String file = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                p.put("\0file", data);
                p.put("\0ext", file.lastIndexOf('.') >= 0 ? file.substring(file.lastIndexOf('.')) : "");
            } else {
                p.put(name, new String(data.getBytes(LATIN1), Charset.forName("UTF-8")));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(new String(s.getBytes(LATIN1), Charset.forName("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String page(String path) {
        String links;
        String title;
        switch (path) {
            case "game/index.html":
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>点点乐</title></head><body>"
                        + "<h1>点点乐</h1><p>得分: <b id=\"score\">0</b></p>"
                        + "<button id=\"tap\" onclick=\"document.getElementById('score').textContent=++window.s\">点我</button>"
                        + "<script>window.s=0;</script></body></html>";
            case "page/help.html":
                title = "帮助与反馈";
                links = "<a href=\"javascript:window.helpFeedBack.toHelpWindow()\">意见反馈</a> "
                        + "<a href=\"javascript:window.helpFeedBack.toCopyrightWindow()\">版权说明</a>";
                break;
            case "page/copyright.html":
                title = "版权说明";
                links = "<a href=\"agreement.html\">用户协议</a> <a href=\"help.html\">帮助</a>";
                break;
            case "page/agreement.html":
                title = "用户协议";
                links = "<a href=\"copyright.html\">版权说明</a>";
                break;
            case "page/withdraw.html":
                title = "提现密码";
                links = "<a href=\"realname.html\">实名认证</a> <a href=\"help.html\">帮助</a>";
                break;
            case "page/realname.html":
                title = "实名认证";
                links = "<a href=\"withdraw.html\">提现密码</a> <a href=\"help.html\">帮助</a>";
                break;
            default:
                return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<script>function getToken(t){ document.getElementById('t').textContent = t; }</script></head>"
                + "<body><h1>" + title + "</h1><p>token: <span id=\"t\"></span></p><p>" + links + "</p></body></html>";
    }

    private final class EchoListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.add(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            webSocket.send(text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            sockets.remove(webSocket);
            webSocket.close(code, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            sockets.remove(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(webSocket);
        }
    }
}
