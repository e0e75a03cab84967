// Stand-in for the app's backend, whose HTTP API is not to be had here: a local server (JDK
// com.sun.net.httpserver) that computes every answer from the sample catalogue, and keeps the
// requests it was asked, as "path {query}".
package stub;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {

    public final Catalogue catalogue;
    public final HttpServer server;
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public Backend(String cataloguePath) throws IOException {
        catalogue = new Catalogue(cataloguePath);
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String host() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new TreeMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        requests.add(path + " " + query);
        JsonElement answer;
        try {
            answer = answer(path, query);
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public JsonElement answer(String path, Map<String, String> query) {
        String source = query.get("source");
        switch (path) {
            case "/itv/video/banner":
                return catalogue.banner(source);
            case "/itv/module/filter":
                return catalogue.series(source, "filter");
            case "/itv/video/detail":
                return catalogue.details(source, query.get("id"));
            case "/itv/video/play":
                return catalogue.play(source, query.get("id"));
            case "/itv/video/list":
                return catalogue.list(source, Integer.parseInt(query.get("page")), "");
        }
        if (path.startsWith("/itv/module/")) {
            return catalogue.module(source, path.substring("/itv/module/".length()), query.get("typeId"));
        }
        return null;
    }
}
