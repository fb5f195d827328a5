/*
 * Stand-in for the ad service that the fsads config chains ask for config (the service itself is
 * not rebuilt). It listens on 127.0.0.1 only, at a free port: GET /config?appid=&adtype=&country=&ts=
 * answers the app's config as JSON, whose extra.timestamp is the second the service first made
 * that config; 304 when ts is that timestamp already, 400 without an appid.
 */
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class AdConfigServer implements HttpHandler {

    private final HttpServer server;
    private final Map<String, String> timestamps = new HashMap<String, String>();

    public AdConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", this);
        server.start();
    }

    /** The address to set as the config center's service address. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String appid = query.get("appid");
        if (appid == null || appid.isEmpty()) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        String key = appid + "|" + query.get("adtype") + "|" + query.get("country");
        String timestamp;
        synchronized (timestamps) {
            timestamp = timestamps.get(key);
            if (timestamp == null) {
                timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                timestamps.put(key, timestamp);
            }
        }
        if (timestamp.equals(query.get("ts"))) {
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
            return;
        }
        String json = "{\"appid\":\"" + appid + "\",\"adtype\":\"" + query.get("adtype")
                + "\",\"country\":\"" + query.get("country")
                + "\",\"extra\":{\"timestamp\":\"" + timestamp + "\"}}";
        byte[] body = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
