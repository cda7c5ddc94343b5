// Stand-in for the app's backend (the money API, the wallet API and its H5 pages), which cannot be
// had: a plain JDK HttpServer on 127.0.0.1 that answers from the in-memory state of StubState,
// seeded by stubserver/seed.json. It checks the x-firebird-* signature as utils/AuthenticationUtil.kt
// makes it and decrypts the wallet's AES body with the key setting the app uses.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    /** Update mode answered by checkVersionUpdate to older clients: 0 none, 1 optional, 2 forced. */
    public volatile int versionStatus = 0;
    /** Whether /wallet/config opens the loan tab (isOpenJq). */
    public volatile boolean walletOpen = true;
    /** Whether every task is off the lists (none on offer): hall, tag and WeChat lists come back empty. */
    public volatile boolean tasksOff = false;
    /** Whether the /img/ pictures can't be fetched (each GET of one answers 404). */
    public volatile boolean imagesOff = false;
    /** Whether a page with no rows leaves out its list, as a backend may answer an empty page. */
    public volatile boolean emptyListsOmitted = false;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    /** Paths the app calls while logged out (splash, login sheet, about, feedback): no signature needed. */
    private static final Set<String> OPEN = Set.of(
            "/business-user/v1/wool/user/smsCode", "/business-user/v1/wool/user/login",
            "/business-user/v1/wool/user/checkVersionUpdate", "/business-user/v1/wool/user/agreement",
            "/business-user/v1/wool/user/feedback", "/business-product/v1/wool/task/accept/uploadImage");

    private final HttpServer http;
    private final ExecutorService pool;
    final StubState state;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        state = new StubState(this);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String lastSmsCode(String phone) {
        return state.lastSmsCode(phone);
    }

    /** Pays amount to the user of phone as an approved task does: balance and a bill row daysAgo back (tests call it). */
    public void credit(String phone, String amount, int daysAgo) {
        state.credit(phone, amount, daysAgo);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    /** Error answer: code and text go into the envelope. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    /** Request fields (form, multipart text parts or the wallet's decrypted JSON). */
    static class Params {
        final Map<String, List<String>> all = new LinkedHashMap<>();
        String fileName;
        String fileType;
        byte[] file;

        void add(String k, String v) {
            all.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        String get(String k) {
            List<String> v = all.get(k);
            return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0).trim();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                Object[] file = imagesOff && path.startsWith("/img/") ? null : state.file(path);
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, (String) file[0], (byte[]) file[1]);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/wallet/")) {
                send(ex, 200, "application/json;charset=utf-8", wallet(path.substring(8), body).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                Params p = parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
                StubState.User user;
                try {
                    user = signedUser(ex.getRequestHeaders(), path, p);
                } catch (ApiError e) {
                    if (!path.contains("ignoreSign") && !OPEN.contains(path)) throw e;
                    user = null;
                }
                Object data = state.money(path, p, user);
                out.put("code", 200);
                out.put("error_txt", "");
                out.put("data", data);
            } catch (ApiError e) {
                out.put("code", e.code);
                out.put("error_txt", e.getMessage());
            }
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            String err = GSON.toJson(Map.of("code", 500, "error_txt", "服务器错误", "msg", "服务器错误"));
            send(ex, 200, "application/json;charset=utf-8", err.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The user whose x-firebird-* headers sign this request, as AuthenticationUtil.getAuthentication signs it. */
    private StubState.User signedUser(Headers h, String path, Params p) {
        String uid = h.getFirst("x-firebird-uid"), time = h.getFirst("x-firebird-time");
        String auth = h.getFirst("x-firebird-authorization");
        if (uid == null || uid.isEmpty() || time == null || auth == null || !auth.startsWith("Basic ")) {
            throw new ApiError(401, "请先登录");
        }
        StubState.User u = state.user(uid);
        int colon = auth.indexOf(':', 6);
        if (u == null || colon < 0 || !auth.substring(6, colon).equals(u.token)) throw new ApiError(401, "登录已失效，请重新登录");
        TreeSet<String> pairs = new TreeSet<>();
        p.all.forEach((k, vs) -> vs.forEach(v -> pairs.add(k + "=" + v)));
        StringBuilder data = new StringBuilder("POST\n").append(path).append('\n').append(u.token).append('\n')
                .append("x-firebird-uid:").append(uid).append('\n')
                .append("x-firebird-time:").append(time).append('\n')
                .append("x-firebird-terminal:android\n");
        if (!pairs.isEmpty()) data.append(String.join("&", pairs)).append('\n');
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(u.secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8)));
            String given = auth.substring(colon + 1);
            if (given.equals(URLEncoder.encode(expected, StandardCharsets.UTF_8))
                    || URLDecoder.decode(given, StandardCharsets.UTF_8).trim().equals(expected)) {
                return u;
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new ApiError(401, "签名校验失败");
    }

    /** Form-encoded or multipart body into Params (the file part kept aside). */
    static Params parse(String contentType, byte[] body) {
        Params p = new Params();
        String ct = contentType == null ? "" : contentType;
        int b = ct.indexOf("boundary=");
        if (ct.startsWith("multipart/") && b >= 0) {
            byte[] delim = ("--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 >= body.length || body[start] == '-') break;
                start += 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, headEnd + 4);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attr(head, "name"), fileName = attr(head, "filename");
                if (fileName != null) {
                    p.fileName = fileName;
                    p.file = content;
                    int t = head.toLowerCase().indexOf("content-type:");
                    p.fileType = t < 0 ? null : head.substring(t + 13).split("\r\n")[0].trim();
                } else if (name != null) {
                    p.add(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
            return p;
        }
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 4;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Wallet API: {"code":200,"msg":...,"content":...}; the body is AES/ECB/PKCS5 + Base64 of a JSON map. */
    private String wallet(String path, byte[] body) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            Params p = new Params();
            if (!path.equals("config")) {
                String key = System.getProperty("wallet.key", "dmh-wallet-key16");
                JsonObject json;
                try {
                    Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                    byte[] plain = c.doFinal(Base64.getMimeDecoder().decode(new String(body, StandardCharsets.UTF_8).trim()));
                    json = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (Exception e) {
                    throw new ApiError(400, "请求解密失败");
                }
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (e.getValue().isJsonArray()) e.getValue().getAsJsonArray().forEach(v -> p.add(e.getKey(), v.getAsString()));
                    else if (!e.getValue().isJsonNull()) p.add(e.getKey(), e.getValue().getAsString());
                }
            }
            Object content = state.wallet(path, p);
            out.put("code", 200);
            out.put("msg", "ok");
            out.put("content", content);
        } catch (ApiError e) {
            out.put("code", e.code);
            out.put("msg", e.getMessage());
        }
        return GSON.toJson(out);
    }
}
