// Stand-in for the app's API server (the PHP site behind api.php?m=index&a=<action>, its web pages
// index.php?m=news|express|share|agreement|mobile_index, the uploaded pictures and the Alipay notify URL).
// In memory, on 127.0.0.1, JDK com.sun.net.httpserver + Gson. Seed data: /apiserver/seed.json beside it.
// Requests for the hard-coded hosts (www.carmarket.example, ...) arrive through the JVM http proxy setting
// with an absolute request URI; the query is read from the URI either way. Handlers: Accounts, Cars, Trades.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class ApiServer {

    static final int PAGE_SIZE = 10;
    static final String DES_KEY = "phpstats";

    interface Action {
        Object run(Req r) throws Exception;
    }

    /** One API request: its query + form parameters and the parts of its decrypted token. */
    static class Req {
        final Map<String, String> p;
        String user = "";   // first part of uid#T[#id]
        String id = "";     // third part
        Req(Map<String, String> p) { this.p = p; }
        String q(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }
        int qi(String k) { return num(q(k)); }
        double qd(String k) { return dbl(q(k)); }
    }

    final Map<String, Action> actions = new HashMap<String, Action>();
    final Set<String> open = new HashSet<String>(); // actions sent without a DES token
    final JsonObject seed;
    final String base;

    // state
    final Map<Integer, JsonObject> users = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, JsonObject> cars = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, JsonObject> wanted = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, JsonObject> orders = new LinkedHashMap<Integer, JsonObject>();
    final List<JsonObject> follows = new ArrayList<JsonObject>();
    final Set<String> collects = new LinkedHashSet<String>(); // "uid:carid"
    final List<JsonObject> messages = new ArrayList<JsonObject>();
    final List<JsonObject> bills = new ArrayList<JsonObject>();
    final List<JsonObject> recharges = new ArrayList<JsonObject>();
    final List<JsonObject> withdraws = new ArrayList<JsonObject>();
    final List<JsonObject> reminders = new ArrayList<JsonObject>();
    final List<JsonObject> calls = new ArrayList<JsonObject>();
    final List<JsonObject> shares = new ArrayList<JsonObject>();
    final Map<String, Integer> smsCodes = new HashMap<String, Integer>();
    final Map<Integer, byte[]> pictures = new HashMap<Integer, byte[]>();
    final Set<String> tokens = new HashSet<String>();
    final Map<String, Integer> seq = new HashMap<String, Integer>();
    long tick; // orders "refresh" times of cars

    private final HttpServer http;
    private final ExecutorService pool;

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        s.http.start();
        return s;
    }

    private ApiServer(int port) throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/apiserver/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        for (JsonElement e : seed.getAsJsonArray("agents")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject u = Accounts.newUser(this, a.get("mobilephone").getAsString(), a.get("password").getAsString());
            u.addProperty("nicname", a.get("nicname").getAsString());
            u.addProperty("company", a.get("company").getAsString());
            u.addProperty("aid", a.get("aid").getAsInt());
            u.addProperty("cid", a.get("cid").getAsInt());
            u.addProperty("ischeck", 1);
            u.addProperty("agent", 1);
        }
        Accounts.register(this);
        Cars.register(this);
        Trades.register(this);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8089 ; the app's appurl is baseUrl()+"/api.php?m=index", webviewurl baseUrl()+"/index.php". */
    public String baseUrl() {
        return base;
    }

    /** The administrator's check of a dealer's papers: ischeck 1 (verified) for the user with this phone. */
    public synchronized void verify(String mobilephone) {
        JsonObject u = Accounts.byPhone(this, mobilephone);
        if (u != null) u.addProperty("ischeck", 1);
    }

    /** The last code sendmsg texted to this phone (what its owner reads in the SMS), or "" when none. */
    public synchronized String smsCode(String mobilephone) {
        Integer code = smsCodes.get(mobilephone);
        return code == null ? "" : String.valueOf(code);
    }

    /** The numbers this user's phone buttons logged through calllog (utid), oldest first. */
    public synchronized List<String> calledNumbers(String uid) {
        List<String> numbers = new ArrayList<String>();
        for (JsonObject c : calls) if (s(c, "uid").equals(uid)) numbers.add(s(c, "utid"));
        return numbers;
    }

    /** The targets (style) of the shares this user's app logged through sharelog, oldest first. */
    public synchronized List<String> sharedTo(String uid) {
        List<String> styles = new ArrayList<String>();
        for (JsonObject x : shares) if (s(x, "uid").equals(uid)) styles.add(s(x, "style"));
        return styles;
    }

    /** What Alipay's notify call would do: credits a recharge. Only a test calls it; no route reaches it. */
    public synchronized boolean payRecharge(String orderid) {
        for (JsonObject r : recharges) {
            if (s(r, "orderid").equals(orderid) && n(r, "state") == 0) {
                r.addProperty("state", 1);
                JsonObject u = users.get(n(r, "uid"));
                u.addProperty("bond", d(u, "bond") + d(r, "money"));
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- HTTP

    static class Reply {
        int code = 200;
        String type;
        byte[] body;
        Reply(String type, byte[] body) { this.type = type; this.body = body; }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply out;
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> p = new HashMap<String, String>();
            parseForm(uri.getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                byte[] body = ex.getRequestBody().readAllBytes();
                parseForm(new String(body, StandardCharsets.ISO_8859_1), p);
            }
            synchronized (this) {
                out = route(uri.getPath() == null ? "/" : uri.getPath(), p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = json(o("succ", "false", "msg", String.valueOf(e)));
            out.code = 500;
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(out.body);
        os.close();
    }

    /** Raw query or form body: raw UTF-8 bytes (seen as ISO-8859-1 chars) and %XX escapes both end up UTF-8. */
    static void parseForm(String raw, Map<String, String> p) throws Exception {
        if (raw == null || raw.isEmpty()) return;
        if (raw.chars().allMatch(c -> c < 256))
            raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            p.put(k, v);
        }
    }

    private Reply route(String path, Map<String, String> p) throws Exception {
        String m = p.containsKey("m") ? p.get("m") : "";
        if (path.startsWith("/upload/")) {
            byte[] b = pictures.get(num(path.substring(8).replace(".jpg", "")));
            return b == null ? notFound() : new Reply("image/jpeg", b);
        }
        if (path.startsWith("/static/")) return new Reply("image/png", png(path));
        if (path.startsWith("/app/")) {
            if (path.endsWith(".html")) return text("text/html; charset=utf-8", Pages.download(this));
            // The download body is a short UTF-8 text line, not an Android package archive, though
            // the content type declares one.
            return new Reply("application/vnd.android.package-archive",
                    ("huiche " + s(seed.getAsJsonObject("app"), "versionname")).getBytes(StandardCharsets.UTF_8));
        }
        if (m.equals("index") && p.containsKey("a")) return api(p);
        String html = Pages.page(this, m, p);
        return html == null ? notFound() : text("text/html; charset=utf-8", html);
    }

    private Reply api(Map<String, String> p) throws Exception {
        String a = p.get("a");
        Action act = actions.get(a);
        if (act == null) {
            Reply r = json(o("succ", "false", "msg", "unknown action " + a));
            r.code = 404;
            return r;
        }
        Req r = new Req(p);
        if (!open.contains(a)) {
            String plain = decrypt(p.get("token"));
            if (plain == null) return json(o("istoken", "0"));
            String[] parts = plain.split("#", -1);
            String t = parts.length == 1 ? parts[0] : parts[1];
            if (!tokens.contains(t)) return json(o("istoken", "0"));
            if (parts.length > 1) r.user = parts[0];
            if (parts.length > 2) r.id = parts[2];
        }
        Object res = act.run(r);
        if (res instanceof String) return text("text/html; charset=utf-8", (String) res);
        return json((JsonElement) res);
    }

    /** token = URL-encoded Base64 of DES/ECB/PKCS5Padding(plain, "phpstats"); null when it does not decrypt. */
    static String decrypt(String token) {
        if (token == null || token.isEmpty()) return null;
        try {
            byte[] enc = Base64.getMimeDecoder().decode(token.replace(' ', '+'));
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8), "DES"));
            return new String(c.doFinal(enc), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static Reply json(JsonElement e) {
        return new Reply("application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(String type, String s) {
        return new Reply(type, s.getBytes(StandardCharsets.UTF_8));
    }

    static Reply notFound() {
        Reply r = text("text/plain", "not found");
        r.code = 404;
        return r;
    }

    /** A small one-colour PNG for seed picture paths (brand logos, banners, start picture, deposit badge). */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 48; x++)
            for (int y = 0; y < 32; y++)
                img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers for the handlers

    int next(String kind) {
        int n = seq.getOrDefault(kind, 0) + 1;
        seq.put(kind, n);
        return n;
    }

    String newToken() {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.add(t);
        return t;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** Absolute URL of a stored picture path ("" stays ""). */
    String abs(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return base + path;
    }

    /**
     * An uploaded picture field: Base64 JPEG text is stored and its path returned; a URL (an unchanged
     * picture) is kept; "", "1", "2" (clear) give "".
     */
    String picture(String v) {
        if (v == null || v.isEmpty() || v.equals("null") || v.equals("1") || v.equals("2") || v.equals("clear")) return "";
        if (v.startsWith("http") || v.startsWith("/upload/")) return v.startsWith(base) ? v.substring(base.length()) : v;
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(v.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return v;
        }
        int id = next("pic");
        pictures.put(id, b);
        return "/upload/" + id + ".jpg";
    }

    JsonObject user(String id) {
        return users.get(num(id));
    }

    /** The acting user: the uid inside the token, else the uid parameter. */
    JsonObject me(Req r) {
        JsonObject u = user(r.user);
        return u != null ? u : user(r.q("uid"));
    }

    String name(JsonObject u) {
        if (u == null) return "";
        return s(u, "company").isEmpty() ? s(u, "nicname") : s(u, "company");
    }

    // catalogue and places from the seed
    JsonObject brand(int isjk, int id) {
        for (JsonElement b : seed.getAsJsonArray(isjk == 1 ? "parbrands" : "brands"))
            if (n(b.getAsJsonObject(), "b_id") == id) return b.getAsJsonObject();
        return null;
    }

    JsonObject series(int isjk, int id) {
        for (JsonElement b : seed.getAsJsonArray(isjk == 1 ? "parbrands" : "brands"))
            for (JsonElement e : b.getAsJsonObject().getAsJsonArray("series"))
                if (n(e.getAsJsonObject(), "series_id") == id) return e.getAsJsonObject();
        return null;
    }

    JsonObject style(int isjk, int id) {
        for (JsonElement b : seed.getAsJsonArray(isjk == 1 ? "parbrands" : "brands"))
            for (JsonElement e : b.getAsJsonObject().getAsJsonArray("series"))
                for (JsonElement st : e.getAsJsonObject().getAsJsonArray("styles"))
                    if (n(st.getAsJsonObject(), "styles_id") == id) return st.getAsJsonObject();
        return null;
    }

    String province(int id) {
        for (JsonElement e : seed.getAsJsonArray("provinces"))
            if (n(e.getAsJsonObject(), "id") == id) return s(e.getAsJsonObject(), "name");
        return "";
    }

    String city(int id) {
        for (JsonElement e : seed.getAsJsonArray("provinces"))
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("city"))
                if (n(c.getAsJsonObject(), "id") == id) return s(c.getAsJsonObject(), "name");
        return "";
    }

    String option(String list, int id) {
        for (JsonElement e : seed.getAsJsonObject("options").getAsJsonArray(list))
            if (n(e.getAsJsonObject(), "id") == id) return s(e.getAsJsonObject(), "name");
        return "";
    }

    String carsstyle(int i) {
        JsonArray a = seed.getAsJsonArray("carsstyle");
        return i >= 1 && i <= a.size() ? a.get(i - 1).getAsString() : "";
    }

    /** {page:{pageSize,TotalCount},list:[rows of the page]} with a 1-based page. */
    static JsonObject paged(List<JsonObject> rows, int page) {
        int from = Math.max(page, 1) * PAGE_SIZE - PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) list.add(rows.get(i));
        return o("page", o("pageSize", PAGE_SIZE, "TotalCount", rows.size()), "list", list);
    }

    static JsonObject result(boolean ok, String msg) {
        return o("succ", ok ? "true" : "false", "msg", msg);
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v == null ? "" : String.valueOf(v));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k) {
        return num(s(o, k));
    }

    static double d(JsonObject o, String k) {
        return dbl(s(o, k));
    }

    static int num(String v) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static double dbl(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
