// Stand-in for the portal the app talks to (https://portal.example, and the web page's sign-in at
// https://app.example): the real one can't be had here. One HTTPS server on 127.0.0.1:443, state in
// memory. It is reached by settings only: a hosts file naming both hosts, the key store
// (javax.net.ssl.keyStore) that its default SSL context serves, and the client's trust store.
// Tests and the start runner read its state through the public fields.
package example.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class PortalServer {
    private static final Pattern COMMENTS = Pattern.compile("/api/teams/(\\d+)/tasks/(\\d+)/comments");
    private static final Pattern SESSION = Pattern.compile("(?:^|;\\s*)session=([^;]*)");

    /** user -> {"password", "push"} */
    public final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /** session cookie value -> user */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** push token -> {"user", "token", "platform", "name", "app_version"} */
    public final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    /** {"user", "id"} per read mark */
    public final List<JSONObject> readMarks = new CopyOnWriteArrayList<>();
    /** {"id", "user", "team", "task", "body"} */
    public final List<JSONObject> comments = new CopyOnWriteArrayList<>();
    /** {"user", "token"} per test push sent to a device */
    public final List<JSONObject> pushes = new CopyOnWriteArrayList<>();
    /** path under /attachments/ -> {"name", "type", "data" (byte[])} */
    public final Map<String, Object[]> files = new ConcurrentHashMap<>();

    private final SecureRandom random = new SecureRandom();
    private HttpsServer server;

    public void addAccount(String user, String password, boolean push) throws JSONException {
        accounts.put(user, new JSONObject().put("password", password).put("push", push));
    }

    public void addFile(String path, String name, String type, byte[] data) {
        files.put(path, new Object[]{name, type, data});
    }

    public void start() throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/api/login") && post(ex)) {
                login(ex);
                return;
            }
            String user = sessionUser(ex);
            if (path.startsWith("/attachments/") && ex.getRequestMethod().equals("GET")) {
                if (user == null) error(ex, 401, "ابتدا وارد شوید.");
                else attachment(ex, path.substring("/attachments/".length()));
                return;
            }
            Matcher comment = COMMENTS.matcher(path);
            boolean known = path.equals("/api/devices") || path.equals("/api/notifications/read")
                    || path.equals("/api/push/test") || comment.matches();
            if (!known || !post(ex)) {
                error(ex, 404, "یافت نشد.");
            } else if (user == null) {
                error(ex, 401, "ابتدا وارد شوید.");
            } else {
                JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (path.equals("/api/devices")) device(ex, user, body);
                else if (path.equals("/api/notifications/read")) read(ex, user, body);
                else if (path.equals("/api/push/test")) pushTest(ex, user);
                else comment(ex, user, Long.parseLong(comment.group(1)), Long.parseLong(comment.group(2)), body);
            }
        } catch (JSONException | NumberFormatException e) {
            error(ex, 400, "درخواست نامعتبر است.");
        } finally {
            ex.close();
        }
    }

    private static boolean post(HttpExchange ex) {
        return ex.getRequestMethod().equals("POST");
    }

    private String sessionUser(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = SESSION.matcher(cookie == null ? "" : cookie);
        return m.find() ? sessions.get(m.group(1)) : null;
    }

    private void login(HttpExchange ex) throws IOException, JSONException {
        JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String user = body.optString("user");
        JSONObject account = accounts.get(user);
        if (account == null || !account.getString("password").equals(body.optString("password"))) {
            error(ex, 422, "نام کاربری یا رمز عبور نادرست است.");
            return;
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder session = new StringBuilder();
        for (byte b : bytes) session.append(String.format("%02x", b));
        sessions.put(session.toString(), user);
        ex.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/; Secure; HttpOnly");
        json(ex, 200, new JSONObject().put("user", user));
    }

    private void device(HttpExchange ex, String user, JSONObject body) throws IOException, JSONException {
        String token = body.optString("token").trim();
        if (token.isEmpty()) {
            error(ex, 422, "توکن دستگاه لازم است.");
            return;
        }
        devices.put(token, new JSONObject().put("user", user).put("token", token)
                .put("platform", body.optString("platform")).put("name", body.optString("name"))
                .put("app_version", body.optString("app_version")));
        json(ex, 200, new JSONObject().put("push", accounts.get(user).getBoolean("push")));
    }

    private void read(HttpExchange ex, String user, JSONObject body) throws IOException, JSONException {
        long id = body.optLong("id");
        if (id <= 0) {
            error(ex, 422, "شناسه اعلان نامعتبر است.");
            return;
        }
        readMarks.add(new JSONObject().put("user", user).put("id", id));
        json(ex, 200, new JSONObject().put("read", true));
    }

    private void comment(HttpExchange ex, String user, long team, long task, JSONObject body) throws IOException, JSONException {
        String text = body.optString("body").trim();
        if (text.isEmpty() || text.length() > 5000) {
            error(ex, 422, "متن نظر خالی یا بیش از حد بلند است.");
            return;
        }
        JSONObject saved = new JSONObject().put("id", comments.size() + 1).put("user", user)
                .put("team", team).put("task", task).put("body", text);
        comments.add(saved);
        json(ex, 201, saved);
    }

    private void pushTest(HttpExchange ex, String user) throws IOException, JSONException {
        if (!accounts.get(user).getBoolean("push")) {
            error(ex, 409, "اعلان‌ها برای این حساب خاموش است.");
            return;
        }
        int sent = 0;
        for (JSONObject device : devices.values()) {
            if (device.getString("user").equals(user)) {
                pushes.add(new JSONObject().put("user", user).put("token", device.getString("token")));
                sent++;
            }
        }
        if (sent == 0) error(ex, 409, "هیچ دستگاهی برای این حساب ثبت نشده است.");
        else json(ex, 200, new JSONObject().put("sent", sent));
    }

    private void attachment(HttpExchange ex, String path) throws IOException {
        Object[] file = files.get(path);
        if (file == null) {
            error(ex, 404, "فایل یافت نشد.");
            return;
        }
        String name = (String) file[0];
        // A plain ASCII name goes in the plain form, any other in the encoded filename* form.
        String disposition = name.matches("[\\x20-\\x7e&&[^\";\\\\]]+")
                ? "attachment; filename=\"" + name + "\""
                : "attachment; filename*=UTF-8''" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
        ex.getResponseHeaders().add("Content-Type", (String) file[1]);
        ex.getResponseHeaders().add("Content-Disposition", disposition);
        send(ex, 200, (byte[]) file[2]);
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        try {
            json(ex, code, new JSONObject().put("message", message));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void json(HttpExchange ex, int code, JSONObject body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        send(ex, code, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
