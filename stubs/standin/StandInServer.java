/*
 * Stand-in for the outside servers the app calls, which cannot be had here: the geocoding
 * service, the places search and place details, and the app's version file. It runs on this
 * machine only (HTTP on port 80, HTTPS on 443); the JVM's host-name file points the app's fixed
 * host names at it, and it trusts its certificate through the trust store the build makes.
 * Places and addresses come from stubs/standin/places.json; the version file is served, with
 * Last-Modified and 304 on If-Modified-Since, from the folder in -Dstandin.version.dir.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves canned JSON for geocoding, place search and place details, read from the places file on
 * each request, and version files from a folder, on the loopback address over HTTP and HTTPS
 * through one shared handler. ensureStarted must run before the app's first request: it binds both
 * ports once per JVM and loads the HTTPS key from the trust store file, using a default password
 * when none is set.
 */
public final class StandInServer implements HttpHandler {
    private static boolean started;

    /** Starts the server once for this JVM. */
    public static synchronized void ensureStarted() throws Exception {
        if (started) {
            return;
        }
        StandInServer handler = new StandInServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(managers.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.start();
        started = true;
    }

    private JSONObject data() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/standin/places.json").toPath()), "UTF-8"));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // Any API key in the query is ignored here, unlike the real Google web services, which
            // deny requests that lack a valid key.
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.endsWith("/geocode/json")) {
                send(exchange, 200, geocode(query.get("address")).toString());
            } else if (path.endsWith("/place/search/json")) {
                send(exchange, 200, search(query).toString());
            } else if (path.endsWith("/place/details/json")) {
                send(exchange, 200, details(query.get("reference")).toString());
            } else if (path.startsWith("/api/ios/")) {
                version(exchange, new File(System.getProperty("standin.version.dir", "stubs/standin/version"), path.substring(9)));
            } else {
                send(exchange, 404, "");
            }
        } catch (JSONException e) {
            send(exchange, 500, "");
        }
    }

    /** The position of a known address, or no result. */
    private JSONObject geocode(String address) throws IOException, JSONException {
        JSONArray results = new JSONArray();
        JSONArray addresses = data().getJSONArray("addresses");
        for (int i = 0; address != null && i < addresses.length(); i++) {
            JSONObject known = addresses.getJSONObject(i);
            // Only an exact, case-insensitive match of a listed address gives a result, unlike the
            // real geocoding service, which resolves free-form addresses.
            if (known.getString("address").equalsIgnoreCase(address.trim())) {
                results.put(new JSONObject().put("formatted_address", known.getString("address"))
                        .put("geometry", new JSONObject().put("location", location(known))));
            }
        }
        return new JSONObject().put("results", results).put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
    }

    /** The places of the asked type within the asked radius of the asked position. */
    private JSONObject search(Map<String, String> query) throws IOException, JSONException {
        String[] at = query.get("location").split(",");
        double lat = Double.parseDouble(at[0]);
        double lng = Double.parseDouble(at[1]);
        double radius = Double.parseDouble(query.get("radius"));
        JSONArray results = new JSONArray();
        JSONArray places = data().getJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (place.getString("type").equals(query.get("types"))
                    && metres(lat, lng, place.getDouble("lat"), place.getDouble("lng")) <= radius) {
                results.put(new JSONObject().put("reference", place.getString("id")).put("name", place.getString("name")));
            }
        }
        return new JSONObject().put("results", results).put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
    }

    /** The details of one place. */
    private JSONObject details(String reference) throws IOException, JSONException {
        JSONArray places = data().getJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (place.getString("id").equals(reference)) {
                JSONObject result = new JSONObject().put("name", place.getString("name"))
                        .put("formatted_address", place.getString("address"))
                        .put("geometry", new JSONObject().put("location", location(place)));
                if (place.has("phone")) {
                    result.put("international_phone_number", place.getString("phone"));
                }
                return new JSONObject().put("result", result).put("status", "OK");
            }
        }
        return new JSONObject().put("status", "NOT_FOUND");
    }

    private static JSONObject location(JSONObject item) throws JSONException {
        return new JSONObject().put("lat", item.getDouble("lat")).put("lng", item.getDouble("lng"));
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A file with its Last-Modified; 304 when it has not changed since If-Modified-Since. */
    private static void version(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "");
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String modified = format.format(new Date(file.lastModified() / 1000 * 1000));
        exchange.getResponseHeaders().set("Last-Modified", modified);
        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (modified.equals(since)) {
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
            return;
        }
        send(exchange, 200, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1).replace("+", "%20"), "UTF-8"));
            }
        }
        return values;
    }
}
