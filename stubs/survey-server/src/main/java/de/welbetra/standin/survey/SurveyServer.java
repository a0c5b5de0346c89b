// Stand-in for the survey's HTTP key-value bucket: only the requests the two survey clients make.
package de.welbetra.standin.survey;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Keys live under {@code /v2/BUCKET/KEY}. GET answers the stored body (200) or 404, POST stores the
 * body, and POST {@code /v2/increment/BUCKET/KEY} with {@code {"key":NAME,"by":N}} adds N to the
 * counter NAME in the JSON object stored under BUCKET/KEY. Everything is kept in memory.
 */
public final class SurveyServer {
    private final Map<String, String> store = new HashMap<>();
    private final HttpServer server;
    private int failNext;

    public SurveyServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        SurveyServer server = new SurveyServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        server.start();
        System.out.println("Survey stand-in listening on " + server.origin());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the {@code cbh.survey.origin} setting. */
    public String origin() {
        return "http://127.0.0.1:" + port();
    }

    /** The next request is answered with this status and changes nothing. */
    public synchronized void failNext(int status) {
        failNext = status;
    }

    /** The body stored under BUCKET/KEY, or null. */
    public synchronized String stored(String key) {
        return store.get(key);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (failNext != 0) {
            int status = failNext;
            failNext = 0;
            reply(exchange, status, null);
        } else if (!path.startsWith("/v2/") || path.length() == 4) {
            reply(exchange, 404, null);
        } else if (path.startsWith("/v2/increment/") && method.equals("POST")) {
            increment(exchange, path.substring("/v2/increment/".length()), body);
        } else if (method.equals("GET")) {
            String value = store.get(path.substring(4));
            reply(exchange, value == null ? 404 : 200, value);
        } else if (method.equals("POST")) {
            store.put(path.substring(4), body);
            reply(exchange, 200, body);
        } else {
            reply(exchange, 405, null);
        }
    }

    private void increment(HttpExchange exchange, String key, String body) throws IOException {
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException invalid) {
            reply(exchange, 400, null);
            return;
        }
        if (!request.has("key") || !request.has("by")) {
            reply(exchange, 400, null);
            return;
        }
        String name = request.get("key").getAsString();
        String current = store.get(key);
        JsonObject counters = current == null ? new JsonObject() : JsonParser.parseString(current).getAsJsonObject();
        long value = counters.has(name) ? counters.get(name).getAsLong() : 0;
        counters.addProperty(name, value + request.get("by").getAsLong());
        store.put(key, counters.toString());
        reply(exchange, 200, counters.toString());
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
        exchange.close();
    }
}
