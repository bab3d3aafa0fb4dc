/*
 * STAND-IN for the maker's API (https://host.example/api-v1), which cannot be had here.
 * HTTPS on 127.0.0.1 with the key pair for host.example kept in the PKCS12 file named by
 * javax.net.ssl.trustStore (the same file is the JVM's trust store). It takes the app's form
 * bodies and answers JSON {"status":"0",...} when done, else {"status":"1","message":...},
 * HTTP 200 either way. Accounts, sessions and reported cameras are kept in memory; the search
 * also returns the cameras of stubs/server/cams.csv.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

public class ApiStandIn {

    public static final String CAMS_FILE = "stubs/server/cams.csv";
    /** A camera is near a point within this many metres. */
    public static final double NEAR_METRES = 5000;

    private static class Account {
        String password;
        String fname;
        String lname;
    }

    private static class Cam {
        String type;
        double latitude;
        double longitude;
        String band;
        String angle;
        String speed;
        String note;
    }

    private interface Job {
        String answer(Map<String, String> form);
    }

    private final HttpsServer server;
    private final Map<String, Account> accounts = new HashMap<>();   // by serial
    private final Map<String, String> sessions = new HashMap<>();    // serial -> live token
    private final List<Cam> cams = new ArrayList<>();

    /** The Authorization header of the last request, null when it had none. */
    public volatile String lastAuthorization;

    private ApiStandIn(HttpsServer server) {
        this.server = server;
    }

    public static ApiStandIn start(int port) {
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
            ApiStandIn api = new ApiStandIn(server);
            api.loadCams();
            api.context("/api-v1/register", api::register);
            api.context("/api-v1/login", api::login);
            api.context("/api-v1/logout", api::logout);
            api.context("/api-v1/report", api::report);
            api.context("/api-v1/search", api::search);
            server.start();
            return api;
        } catch (Exception e) {
            throw new IllegalStateException("API stand-in did not start on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    // The key pair of javax.net.ssl.trustStore, served through Conscrypt (on the test class path
    // with Robolectric). Robolectric puts Conscrypt first among the JVM's providers before each
    // test, and the JDK's own TLS server then fails its handshakes (it takes its EC and XDH key
    // work from the first provider, which refuses it).
    private static SSLContext serverContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void loadCams() throws IOException {
        for (String line : Files.readAllLines(Paths.get(CAMS_FILE), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", 7);
            cams.add(cam(f[0], f[1], f[2], f[3], f[4], f[5], f.length > 6 ? f[6] : ""));
        }
    }

    private static Cam cam(String type, String latitude, String longitude, String band, String angle, String speed, String note) {
        Cam cam = new Cam();
        cam.type = type;
        cam.latitude = Double.parseDouble(latitude.trim());
        cam.longitude = Double.parseDouble(longitude.trim());
        cam.band = band;
        cam.angle = angle;
        cam.speed = speed;
        cam.note = note;
        return cam;
    }

    private void context(String path, Job job) {
        server.createContext(path, (HttpExchange exchange) -> {
            String reply;
            lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            try {
                Map<String, String> form = readForm(exchange.getRequestBody());
                synchronized (this) {
                    reply = job.answer(form);
                }
            } catch (RuntimeException e) {
                reply = refused("bad request: " + e.getMessage());
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    // The body is read as a UTF-8 form (key=value&...), whatever Content-Type the request names.
    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private String register(Map<String, String> form) {
        String serial = form.getOrDefault("serial", "");
        if (accounts.containsKey(serial)) {
            return refused("The serial " + serial + " is already registered.");
        }
        Account account = new Account();
        account.password = form.getOrDefault("password", "");
        account.fname = form.getOrDefault("fname", "");
        account.lname = form.getOrDefault("lname", "");
        accounts.put(serial, account);
        return done("\"token\":" + quote(newSession(serial)));
    }

    private String login(Map<String, String> form) {
        String serial = form.getOrDefault("serial", "");
        Account account = accounts.get(serial);
        if (account == null) {
            return refused("Unknown serial " + serial + ".");
        }
        if (!account.password.equals(form.getOrDefault("password", ""))) {
            return refused("Wrong password.");
        }
        return done("\"token\":" + quote(newSession(serial))
                + ",\"message\":" + quote("Welcome, " + account.fname + " " + account.lname + "."));
    }

    private String logout(Map<String, String> form) {
        String serial = form.getOrDefault("serial", "");
        if (!accounts.containsKey(serial)) {
            return refused("Unknown serial " + serial + ".");
        }
        sessions.remove(serial);
        return done("");
    }

    private String report(Map<String, String> form) {
        if (!liveSession(form)) {
            return refused("Not logged in: please log in again.");
        }
        cams.add(cam(form.getOrDefault("type", ""), form.getOrDefault("latitude", ""), form.getOrDefault("longitude", ""),
                form.getOrDefault("band", ""), form.getOrDefault("angle", ""), form.getOrDefault("speed", ""),
                form.getOrDefault("note", "")));
        return done("");
    }

    private String search(Map<String, String> form) {
        if (!liveSession(form)) {
            return refused("Not logged in: please log in again.");
        }
        double latitude = Double.parseDouble(form.getOrDefault("latitude", "").trim());
        double longitude = Double.parseDouble(form.getOrDefault("longitude", "").trim());
        StringBuilder list = new StringBuilder("[");
        for (Cam cam : cams) {
            double distance = haversineMetres(latitude, longitude, cam.latitude, cam.longitude);
            if (distance > NEAR_METRES) {
                continue;
            }
            if (list.length() > 1) {
                list.append(',');
            }
            list.append("{\"type\":").append(quote(cam.type))
                    .append(",\"latitude\":").append(cam.latitude)
                    .append(",\"longitude\":").append(cam.longitude)
                    .append(",\"band\":").append(quote(cam.band))
                    .append(",\"angle\":").append(quote(cam.angle))
                    .append(",\"speed\":").append(quote(cam.speed))
                    .append(",\"distance\":").append(Math.round(distance))
                    .append(",\"note\":").append(quote(cam.note))
                    .append('}');
        }
        return done("\"cams\":" + list.append(']'));
    }

    private String newSession(String serial) {
        String token = UUID.randomUUID().toString();
        sessions.put(serial, token);
        return token;
    }

    // The token must be the member's live one: login replaces it, logout ends it.
    private boolean liveSession(Map<String, String> form) {
        String token = sessions.get(form.getOrDefault("serial", ""));
        return token != null && token.equals(form.get("token"));
    }

    private static double haversineMetres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static String done(String fields) {
        return "{\"status\":\"0\"" + (fields.isEmpty() ? "" : "," + fields) + "}";
    }

    private static String refused(String message) {
        return "{\"status\":\"1\",\"message\":" + quote(message) + "}";
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }
}
