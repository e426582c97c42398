/*
 * start loads the PKCS12 keystore and builds a TLS context from it with no trust managers. It then
 * binds to the loopback address only and returns the server already running; main supplies the
 * keystore path and port. The handler parses the raw query itself, keeps the last value of a
 * repeated name and drops pairs that have no name. It answers 405 for a method other than POST,
 * 400 when regId or appName is missing, and otherwise 200, after storing the pair in the shared
 * registrations map.
 */
package pushserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's push server: serves POST /GCM_Server/register.php over HTTPS on this
 * machine, keeps each registration (regId and appName from the query) and answers JSON with a
 * "status". Start it with: java stubs/push-server/pushserver/PushServer.java [keystore] [port]
 */
public class PushServer {
    /** The registrations received, appName by regId. */
    public static final Map<String, String> registrations = new ConcurrentHashMap<>();

    public static HttpsServer start(String keystore, int port) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/GCM_Server/register.php", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            int code = 200;
            String status = "success";
            if (!"POST".equals(exchange.getRequestMethod())) {
                code = 405;
                status = "error";
            } else if (!query.containsKey("regId") || !query.containsKey("appName")) {
                code = 400;
                status = "error";
            } else {
                registrations.put(query.get("regId"), query.get("appName"));
                System.out.println("registered " + query.get("regId") + " for " + query.get("appName"));
            }
            byte[] body = ("{\"status\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        String keystore = args.length > 0 ? args[0] : "target/push-server.p12";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        start(keystore, port);
        System.out.println("Push server stand-in on https://127.0.0.1:" + port + "/GCM_Server/register.php");
    }
}
