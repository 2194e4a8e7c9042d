/*
 * Stand-in for the admin API server at AppConfig.BASE_URL, which can't be had here. It runs with
 * the JDK alone and answers from the files in its data folder:
 *
 *   java stubs/server/ApiServer.java [port] [data folder]      (defaults: 8080, stubs/server/data)
 *
 *   GET /api?apicall=userVerification&key=..&lineid=X  the line's status from lines.properties
 *   GET /api?apicall=setting&key=..                    settings.json
 *   GET /api?apicall=AllChannel&key=..                 channels.json
 *   GET /remote-config                                 remote-config.json, for the Remote Config stand-in
 *   GET /any/other/path                                that file of the data folder (icons, media, pages)
 *
 * "{base}" in the JSON files becomes this server's own address, so the links, icons and streams
 * they name are served here too. It listens on this machine only and is not part of the app.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ApiServer {

    private final Path data;

    ApiServer(Path data) {
        this.data = data.toAbsolutePath().normalize();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        ApiServer api = new ApiServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                api.handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/ serving " + api.data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        if (path.equals("/api")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String apicall = query.getOrDefault("apicall", "");
            if (apicall.equals("userVerification")) {
                sendJson(exchange, verification(query.get("lineid")));
            } else if (apicall.equals("setting")) {
                sendJson(exchange, json("settings.json", base));
            } else if (apicall.equals("AllChannel")) {
                sendJson(exchange, json("channels.json", base));
            } else {
                send(exchange, 400, "application/json", "{\"error\":\"unknown apicall\"}".getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.equals("/remote-config")) {
            sendJson(exchange, json("remote-config.json", base));
        } else {
            Path file = data.resolve(path.substring(1)).normalize();
            if (!file.startsWith(data) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, contentType(file), Files.readAllBytes(file));
            }
        }
    }

    /** A known line answers its ID and status; an unknown or missing one answers null data. */
    private String verification(String lineid) throws IOException {
        Properties lines = new Properties();
        try (InputStream in = Files.newInputStream(data.resolve("lines.properties"))) {
            lines.load(in);
        }
        String status = lineid == null ? null : lines.getProperty(lineid.trim());
        if (status == null) {
            return "{\"data\":null}";
        }
        return "{\"data\":{\"lineid\":\"" + lineid.trim().replace("\\", "\\\\").replace("\"", "\\\"")
                + "\",\"status\":" + Integer.parseInt(status.trim()) + "}}";
    }

    private String json(String name, String base) throws IOException {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8).replace("{base}", base);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "m3u8": return "application/vnd.apple.mpegurl";
            case "ts": return "video/mp2t";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "wav": return "audio/wav";
            case "png": return "image/png";
            case "html": return "text/html; charset=utf-8";
            case "json": return "application/json";
            default: return "application/octet-stream";
        }
    }

    private static void sendJson(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
