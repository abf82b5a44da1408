// Stand-in shared HTTP core for the HTTP clients the app calls (afinal's FinalHttp and xUtils 2's
// HttpUtils): one request over java.net.HttpURLConnection on a small worker pool, the body read
// as a UTF-8 String, and the answer delivered on the main looper.
// URL.openConnection() honours the JVM's standard proxy settings (http.proxyHost / http.proxyPort).
package standin.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class HttpCore {

    public interface Callback {
        void onSuccess(String body);

        void onFailure(Throwable t, int code, String msg);
    }

    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }
    });

    // requests whose reply has not yet run on the main looper
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();

    /** How many requests are still waiting for their reply to run (tests wait for none). */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    private HttpCore() {
    }

    /** application/x-www-form-urlencoded body in UTF-8; a null value is sent as empty. */
    public static String formBody(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String v = e.getValue() == null ? "" : e.getValue();
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(v, "UTF-8"));
            }
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
        return sb.toString();
    }

    /** Percent-encodes spaces and non-ASCII characters that callers append to URLs raw. */
    static String asciiUrl(String url) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (char c : url.toCharArray()) {
            sb.append(c > ' ' && c < 0x7f ? String.valueOf(c) : URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
        }
        return sb.toString();
    }

    /** GET when formBody is null, else a form POST. */
    public static void request(final String url, final String formBody, final int timeoutMs,
            final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                try {
                    super.dispatchMessage(msg);
                } finally {
                    IN_FLIGHT.decrementAndGet();
                }
            }
        };
        IN_FLIGHT.incrementAndGet();
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                int code = 0;
                try {
                    conn = (HttpURLConnection) new URL(asciiUrl(url)).openConnection();
                    conn.setConnectTimeout(timeoutMs);
                    conn.setReadTimeout(timeoutMs);
                    if (formBody != null) {
                        byte[] body = formBody.getBytes("UTF-8");
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=UTF-8");
                        conn.setFixedLengthStreamingMode(body.length);
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        final int failCode = code;
                        final String msg = "HTTP " + code;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(new IOException(msg), failCode, msg);
                            }
                        });
                        return;
                    }
                    final String text = readAll(conn.getInputStream());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(text);
                        }
                    });
                } catch (final Exception e) {
                    final int failCode = code;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e, failCode, String.valueOf(e.getMessage()));
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return new String(buf.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
