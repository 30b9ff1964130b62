/*
 * Coroutine body that sends one HTTP request to a fixed host plus the given path and turns the
 * reply into an HttpResponse of status code, body text and Set-Cookie values. invoke builds a
 * fresh copy bound to the completion through create and runs invokeSuspend at once. That body sets
 * method, timeouts and headers, writes an optional JSON body, then reads the whole reply. An
 * IOException while opening the connection is rethrown unchecked, while one raised later yields
 * status 0 with empty text and no cookies.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

public final class JsonHttpRequest extends ContinuationBase implements SuspendFunction2, Continuation {
    public final String path;
    public final String method;
    /**
     * The constructor narrows the int to a short, so only values up to 32767 milliseconds keep
     * their value.
     */
    public final short timeoutMillis;
    public final String cookie;
    public final JSONObject body;

    public JsonHttpRequest(String path, String method, int timeoutMillis, String cookie, JSONObject body, Continuation completion) {
        super(2, completion);
        this.path = path;
        this.method = method;
        this.timeoutMillis = (short) timeoutMillis;
        this.cookie = cookie;
        this.body = body;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // The copy carries the same request fields but the given completion and is resumed with
        // Unit; create does not use the scope passed as its value argument.
        return ((JsonHttpRequest) this.create((Continuation) completion, coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new JsonHttpRequest(this.path, this.method, this.timeoutMillis, this.cookie, this.body, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        EmptyList empty = EmptyList.INSTANCE;
        String cookie = this.cookie;
        short timeout = this.timeoutMillis;
        // A failure result passed in is rethrown before any network work starts.
        ResultUtils.throwOnFailure(result);
        String url = "https://portal.example" + this.path;
        HttpURLConnection connection;
        try {
            // Opening sits outside the main try, so its IOException escapes instead of becoming a
            // status-0 response.
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException e) {
            // Propagated unchecked, as the suspend body declares no exceptions
            throw JsonHttpRequest.<RuntimeException>sneakyThrow(e);
        }
        try {
            connection.setRequestMethod(this.method);
            // The connect timeout is capped at 15000 ms while the read timeout uses the full
            // value; for example 20000 gives connect 15000 and read 20000.
            connection.setConnectTimeout(Math.min(15000, timeout));
            connection.setReadTimeout(timeout);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("User-Agent", "Hamkar-Android/1.0.0");
            // An empty cookie string sends no Cookie header.
            if (cookie.length() > 0) {
                connection.setRequestProperty("Cookie", cookie);
            }

            JSONObject body = this.body;
            if (body != null) {
                // Only a non-null body turns on output; its JSON text is sent as UTF-8 bytes.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                try {
                    byte[] bytes = body.toString().getBytes(Charsets.UTF_8);
                    out.write(bytes);
                } catch (Throwable e) {
                    // Closes the stream while keeping the original exception, then rethrows it; on
                    // success the stream is closed after the write instead.
                    CloseableUtils.closeFinally(out, e);
                    throw e;
                }
                out.close();
            }

            int code = connection.getResponseCode();
            // Status 400 and above reads the error stream, which may be null; a null stream
            // becomes empty text below.
            InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String content;
            if (stream == null) {
                content = null;
            } else {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192);
                try {
                    StringWriter writer = new StringWriter();
                    char[] buffer = new char[8192];
                    // Copies in 8192-char chunks until read returns -1.
                    for (int count = reader.read(buffer); count >= 0; count = reader.read(buffer)) {
                        writer.write(buffer, 0, count);
                    }
                    content = writer.toString();
                } catch (Throwable e) {
                    CloseableUtils.closeFinally(reader, e);
                    throw e;
                }
                reader.close();
            }

            String text = content == null ? "" : content;
            // A response without Set-Cookie gives an empty list rather than null.
            List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
            List cookies = setCookies == null ? empty : setCookies;
            return new HttpResponse(code, text, cookies);
        } catch (IOException e) {
            return new HttpResponse(0, "", empty);
        } finally {
            // Runs on every exit from the try, including the status-0 return and rethrown errors.
            connection.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
