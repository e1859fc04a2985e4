/*
 * Stand-in for the app's backend, its web domain (update.json, the APK, the site, push images),
 * which can't be had here: a small HTTPS server on localhost:8443 that serves a folder, the one
 * that the system property "backend" names when a request comes, else the sample site. Its
 * certificate, localhost.p12, is self-signed for localhost; localhost-trust.p12 holds it for the
 * clients, as the javax.net.ssl.trustStore that the start command and the tests set. Start it
 * inside Robolectric: its TLS then comes from the same provider (Conscrypt) as the app's.
 */
package backend;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    public static final int PORT = 8443;

    private static HttpsServer server;

    private BackendServer() {
    }

    /** Starts serving, once per process. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] password = "velvinex".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/backend/localhost.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            File root = new File(System.getProperty("backend", "stubs/backend/site"));
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isDirectory()) file = new File(file, "index.html");
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }
}
