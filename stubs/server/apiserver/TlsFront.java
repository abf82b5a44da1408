// Part of the API server stand-in (see ApiServer): the https side of the hard-coded host www.carshop.example
// (CarDetailsActivity's refreshcar URL). The JVM's https proxy setting (https.proxyHost/https.proxyPort) points
// at this listener; it answers the client's CONNECT, ends TLS with a certificate for the code's hosts (made with
// keytool into a temporary PKCS12 keystore) and hands the plain request on to the API server. The client side
// trusts that certificate through HttpsURLConnection's default socket factory.
package apiserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class TlsFront {

    private static final char[] PASS = "standin".toCharArray();
    private static ServerSocket listener;

    /** Starts the listener once per JVM and points the JVM's https settings at it. */
    public static synchronized void start(ApiServer api) throws Exception {
        if (listener != null) return;
        File dir = Files.createTempDirectory("tlsfront").toFile();
        File store = new File(dir, "carshop.p12");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=www.carshop.example", "-ext", "SAN=dns:www.carshop.example,dns:www.carmarket.example",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(PASS))
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        // sets up the JDK's TLS tables now: under Robolectric a test's security provider would break them later
        client.getSocketFactory().createSocket().close();

        listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = listener.accept();
                    new Thread(() -> tunnel(s, server, api.port()), "tls-front").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "tls-front");
        t.setDaemon(true);
        t.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(listener.getLocalPort()));
    }

    /** CONNECT host:443 → 200, then TLS on the same socket, piped to the API server's plain port. */
    private static void tunnel(Socket s, SSLContext ctx, int apiPort) {
        try (Socket in = s) {
            InputStream raw = in.getInputStream();
            for (int tail = 0; tail != 0x0d0a0d0a; ) {   // the CONNECT request, up to its blank line
                int c = raw.read();
                if (c < 0) return;
                tail = tail << 8 | c;
            }
            in.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            SSLSocket tls = (SSLSocket) ctx.getSocketFactory().createSocket(in, null, in.getPort(), false);
            tls.setUseClientMode(false);
            try (Socket api = new Socket(InetAddress.getByName("127.0.0.1"), apiPort)) {
                Thread up = new Thread(() -> pipe(tls, api), "tls-front");
                up.start();
                pipe(api, tls);
                up.join();
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int r; (r = in.read(buf)) > 0; ) {
                out.write(buf, 0, r);
                out.flush();
            }
            to.shutdownOutput();
        } catch (Exception e) {
            // closed
        }
    }

    private TlsFront() {
    }
}
