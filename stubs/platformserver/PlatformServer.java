// Stands in for the SDK's platform server, sign-in and billing backend: a JDK HttpServer on 127.0.0.1
// with in-memory state (accounts, tokens, balances, gifts, role reports) and the SDK web screens' front/ pages.
// Pay routes: PayRoutes.
package platformserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

public class PlatformServer {
    public interface Route {
        JSONObject handle(JSONObject body) throws Exception;
    }

    public interface Page {
        String html(Map<String, String> fields);
    }

    public static class Account {
        public String uid, account, password, token;
        public boolean guest;
        public BigDecimal balance;
        public BigDecimal fanli;
    }

    private final HttpServer http;
    private final Properties settings = readSettings();
    private final Map<String, Account> accounts = new HashMap<>(); // by account name
    private final List<String[]> gifts = new ArrayList<>(); // id|name|count|desc|digest|start|end|game id
    private final Map<String, Integer> stock = new HashMap<>();
    private final Map<String, Map<String, String>> codes = new HashMap<>(); // uid -> gift id -> code
    private final Map<String, List<JSONObject>> reports = new HashMap<>();
    private final Random random = new Random();
    private long seq = 10000;

    private PlatformServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try (BufferedReader in = reader("gifts.txt")) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    String[] g = line.split("\\|");
                    gifts.add(g);
                    stock.put(g[0], Integer.parseInt(g[2]));
                }
            }
        }
        route("user/guest", this::guestLogin);
        route("user/login", this::login);
        route("user/register_guest", this::registerGuest);
        route("platform/switch", b -> ok().put("switch", settings.getProperty("platform_switch"))
                .put("qq", settings.getProperty("qq")).put("qq_group_key", settings.getProperty("qq_group_key"))
                .put("wft_app_id", settings.getProperty("wft_app_id")));
        route("platform/key", b -> ok().put("key", settings.getProperty("key")));
        route("gift/list", this::giftList);
        route("gift/box", this::giftBox);
        route("gift/take", this::giftTake);
        route("role/report", this::roleReport);
        // The pages the SDK's web screens open; their buttons call the screens' "contact" bridges.
        page("front/service", f -> "<html><body>客服QQ " + settings.getProperty("qq")
                + " <button onclick=\"contact.copytext('" + settings.getProperty("qq") + "')\">复制</button>"
                + " <button onclick=\"contact.qqgroup()\">加入QQ群</button></body></html>");
        page("front/renzhen", f -> "<html><body>实名认证 <button onclick=\"contact.gohome()\">返回游戏</button></body></html>");
        page("front/assistant", f -> "<html><body>抢玩助手 <button onclick=\"contact.qqgroup()\">加入QQ群</button></body></html>");
        PayRoutes.install(this);
        http.start();
    }

    public static PlatformServer start(int port) throws IOException {
        return new PlatformServer(port);
    }

    /** Starts on the port of its settings. */
    public static PlatformServer start() throws IOException {
        return start(Integer.parseInt(readSettings().getProperty("port")));
    }

    public static void main(String[] args) throws Exception {
        PlatformServer server = start();
        System.out.println("platform server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public Properties settings() {
        return settings;
    }

    /** Registers a POST JSON route at "/" + path; the whole server's state is locked while it runs. */
    public void route(String path, Route r) {
        http.createContext("/" + path, exchange -> {
            JSONObject reply;
            try (InputStream in = exchange.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                synchronized (this) {
                    reply = r.handle(text.isEmpty() ? new JSONObject() : new JSONObject(text));
                }
            } catch (Exception e) {
                reply = fail("服务器错误：" + e);
            }
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** Serves an HTML page at "/" + path, made from the request's query and form fields. */
    public void page(String path, Page p) {
        http.createContext("/" + path, exchange -> {
            Map<String, String> fields = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            byte[] bytes;
            synchronized (this) {
                bytes = p.html(fields).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    public static JSONObject ok() {
        return new JSONObject(Map.of("status", 1));
    }

    public static JSONObject fail(String msg) {
        return new JSONObject(Map.of("status", 0, "msg", msg));
    }

    /** The account whose token is the body's "token", or null. */
    public synchronized Account account(JSONObject body) {
        String token = body.optString("token");
        for (Account a : accounts.values()) {
            if (!token.isEmpty() && token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    public synchronized String nextOrderNumber() {
        return "QW" + System.currentTimeMillis() + (++seq);
    }

    /** The role reports of the logged-in user with that id, oldest first. */
    public synchronized List<JSONObject> reports(String uid) {
        return new ArrayList<>(reports.getOrDefault(uid, List.of()));
    }

    private JSONObject guestLogin(JSONObject body) throws Exception {
        Account a = accounts.get(body.optString("account"));
        if (a == null) {
            a = new Account();
            a.uid = String.valueOf(++seq);
            a.account = "yk" + a.uid;
            a.password = String.format(Locale.US, "%06d", random.nextInt(1000000));
            a.guest = true;
            a.balance = new BigDecimal(settings.getProperty("start_balance"));
            a.fanli = new BigDecimal(settings.getProperty("fanli"));
            accounts.put(a.account, a);
        } else if (!a.password.equals(body.optString("password"))) {
            return fail("账号或密码错误");
        }
        return session(a);
    }

    private JSONObject login(JSONObject body) throws Exception {
        Account a = accounts.get(body.optString("account"));
        if (a == null || !a.password.equals(body.optString("password"))) {
            return fail("账号或密码错误");
        }
        return session(a);
    }

    /** Turns the guest sysid/syspwd into the registered account/password. */
    private JSONObject registerGuest(JSONObject body) throws Exception {
        String name = body.optString("account"), pwd = body.optString("password");
        if (name.isEmpty() || pwd.isEmpty()) {
            return fail("用户名和密码不能为空");
        }
        Account a = accounts.get(body.optString("sysid"));
        if (a == null || !a.guest || !a.password.equals(body.optString("syspwd"))) {
            return fail("试玩账号验证失败");
        }
        if (accounts.containsKey(name)) {
            return fail("账号已被注册");
        }
        accounts.remove(a.account);
        a.account = name;
        a.password = pwd;
        a.guest = false;
        accounts.put(name, a);
        return ok().put("uid", a.uid).put("account", name).put("password", pwd).put("msg", "注册成功");
    }

    private JSONObject giftList(JSONObject body) throws Exception {
        Map<String, String> mine = claimed(body);
        JSONArray list = new JSONArray();
        for (String[] g : gifts) {
            if (!g[7].equals(body.optString("game_id"))) {
                continue;
            }
            list.put(new JSONObject().put("id", g[0]).put("name", g[1]).put("left", stock.get(g[0]))
                    .put("desc", g[3]).put("digest", g[4]).put("start", g[5]).put("end", g[6])
                    .put("novice", mine.getOrDefault(g[0], "-1")));
        }
        return ok().put("list", list);
    }

    private JSONObject giftBox(JSONObject body) throws Exception {
        Map<String, String> mine = claimed(body);
        JSONArray list = new JSONArray();
        for (String[] g : gifts) {
            if (mine.containsKey(g[0])) {
                list.put(new JSONObject().put("name", g[1]).put("code", mine.get(g[0])));
            }
        }
        return ok().put("list", list);
    }

    private JSONObject giftTake(JSONObject body) throws Exception {
        Account a = account(body);
        String id = body.optString("gift_id");
        if (a == null) {
            return fail("请先登录");
        }
        if (!stock.containsKey(id)) {
            return fail("礼包不存在");
        }
        Map<String, String> mine = codes.computeIfAbsent(a.uid, k -> new LinkedHashMap<>());
        if (mine.containsKey(id)) {
            return fail("已领取过该礼包");
        }
        if (stock.get(id) <= 0) {
            return fail("礼包已领完");
        }
        stock.put(id, stock.get(id) - 1);
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase(Locale.US);
        mine.put(id, code);
        return ok().put("code", code);
    }

    private JSONObject roleReport(JSONObject body) throws Exception {
        Account a = account(body);
        if (a == null) {
            return fail("请先登录");
        }
        JSONObject report = new JSONObject();
        for (String k : new String[] {"type", "uid", "server", "role", "level", "time"}) {
            report.put(k, body.optString(k));
        }
        reports.computeIfAbsent(a.uid, k -> new ArrayList<>()).add(report);
        return ok();
    }

    /** The token user's claimed codes by gift id (empty when logged out). */
    private Map<String, String> claimed(JSONObject body) {
        Account a = account(body);
        return a == null ? Map.of() : codes.getOrDefault(a.uid, Map.of());
    }

    /** A login reply; each login gives the account a new token. */
    private JSONObject session(Account a) throws Exception {
        a.token = UUID.randomUUID().toString().replace("-", "");
        return ok().put("uid", a.uid).put("account", a.account).put("password", a.password).put("token", a.token)
                .put("guest", a.guest).put("balance", String.format(Locale.US, "%.2f", a.balance))
                .put("fanli", a.fanli.doubleValue());
    }

    private static BufferedReader reader(String name) {
        return new BufferedReader(new InputStreamReader(
                PlatformServer.class.getResourceAsStream("/platformserver/" + name), StandardCharsets.UTF_8));
    }

    private static Properties readSettings() {
        Properties p = new Properties();
        try (BufferedReader in = reader("server.properties")) {
            p.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return p;
    }
}
