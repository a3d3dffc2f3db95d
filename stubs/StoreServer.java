/*
 * Stand-in for the shop's store server, which can't be reached from here. It answers what the
 * app calls: the account API (/m2demo/Api.php, /m2demo/editapi.php), the REST API
 * (/rest/V1/products|customers|orders/<key>, with an account's token as Bearer) and the product
 * images (/m2demo/pub/media/catalog/product<file>). Its data is stubs/store.txt, read at start;
 * every known image file is answered with stubs/product.png.
 * Run it from the project's root: java stubs/StoreServer.java [port]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class StoreServer {

    /** JSON answers by kind; %2$s is a record's key, the fields of its data line follow. */
    private static final Map<String, String> FORMATS = Map.of(
            "account", "{\"id\":\"%2$s\",\"uname\":\"%3$s\",\"psw\":\"%4$s\",\"token\":\"%5$s\",\"url\":\"%6$s\"}",
            "products", "{\"id\":%3$s,\"sku\":\"%2$s\",\"price\":%4$s,\"media_gallery_entries\":[{\"file\":\"%5$s\"}]}",
            "customers", "{\"id\":%2$s,\"firstname\":\"%3$s\",\"lastname\":\"%4$s\"}",
            "orders", "{\"customer_email\":\"%3$s\",\"customer_firstname\":\"%4$s\",\"base_grand_total\":%5$s}");
    private static final int TOKEN = 4, URL = 5;

    private final Map<String, String[]> accounts = new LinkedHashMap<>();
    private final Map<String, String[]> records = new HashMap<>();
    private final Set<String> images = new HashSet<>();
    private final HttpServer server;

    public StoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String self = "http://127.0.0.1:" + port() + "/";
        for (String line : Files.readAllLines(Paths.get("stubs", "store.txt"))) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.replace("{self}", self).split("\t");
            if (f[0].equals("account")) accounts.put(f[1], f);
            else records.put(f[0] + "/" + f[1], f);
            if (f[0].equals("products")) images.add(f[4]);
        }
        server.createContext("/m2demo/Api.php", ex -> {
            String id = query(ex).get("id");
            answer(ex, id == null ? accounts.values().iterator().next() : accounts.get(id));
        });
        server.createContext("/m2demo/editapi.php", ex -> {
            Map<String, String> q = query(ex);
            String[] account = accounts.get(q.get("id"));
            if (account != null) {
                account[TOKEN] = q.get("token");
                account[URL] = q.get("url");
            }
            answer(ex, account);
        });
        server.createContext("/rest/V1/", ex -> {
            String bearer = ex.getRequestHeaders().getFirst("Authorization");
            if (accounts.values().stream().noneMatch(a -> ("Bearer " + a[TOKEN]).equals(bearer))) {
                json(ex, 401, "{\"message\":\"not authorized\"}");
            } else {
                answer(ex, records.get(ex.getRequestURI().getPath().substring("/rest/V1/".length())));
            }
        });
        server.createContext("/m2demo/pub/media/catalog/product", ex -> {
            String file = ex.getRequestURI().getPath().substring("/m2demo/pub/media/catalog/product".length());
            if (!images.contains(file)) {
                json(ex, 404, "{\"message\":\"no such image\"}");
                return;
            }
            send(ex, 200, "image/png", Files.readAllBytes(Paths.get("stubs", "product.png")));
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    /** Answers a record as JSON, or 404 when there is none. */
    private static void answer(HttpExchange ex, String[] record) throws IOException {
        if (record == null) {
            json(ex, 404, "{\"message\":\"not found\"}");
            return;
        }
        Object[] quoted = new Object[record.length];
        for (int i = 0; i < record.length; i++) {
            quoted[i] = record[i].replace("\\", "\\\\").replace("\"", "\\\"");
        }
        json(ex, 200, String.format(FORMATS.get(record[0]), quoted));
    }

    private static void json(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        StoreServer store = new StoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("store stand-in on http://127.0.0.1:" + store.port() + "/m2demo/");
    }
}
