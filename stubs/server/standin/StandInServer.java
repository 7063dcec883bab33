/*
 * Stand-in for the app's three servers, which can't be had here: the members service
 * (members.example:8140), the content service (diningapp.example) and the mail/API service
 * (api.example). It answers all three on one local port, telling them apart by the request's host
 * and path; the app reaches it through the HTTP proxy setting (http.proxyHost / http.proxyPort).
 * Members come from data/members.csv, content from data/<language>/<type>.json, images from
 * data/images. Every message and registration it receives is printed and kept.
 *
 * Start: java stubs/server/standin/StandInServer.java [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    private final HttpServer server;
    private final Path data;
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());

    public StandInServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The messages and registrations received so far: each its path and its query parameters. */
    public List<Map<String, String>> received() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (host.equals("members.example") && path.endsWith("/GetUserDetails")) {
                reply(exchange, 200, "text/xml; charset=utf-8", member(query.get("userName")));
            } else if (path.startsWith("/images/")) {
                Path image = data.resolve("images").resolve(Paths.get(path).getFileName().toString());
                boolean found = Files.isRegularFile(image);
                reply(exchange, found ? 200 : 404, "image/png", found ? Files.readAllBytes(image) : new byte[0]);
            } else if (path.startsWith("/booking/")) {
                reply(exchange, 200, "text/html; charset=utf-8",
                        ("<html><body><h1>Book a table: " + path.substring(9) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/webservices/(emailing|changeLanguage|update_badge_by_token|get_memberid_android)\\.php")) {
                query.put("path", host + path);
                received.add(query);
                System.out.println("received " + query);
                reply(exchange, 200, "text/plain", "1".getBytes(StandardCharsets.UTF_8));
            } else if (host.equals("diningapp.example") && path.startsWith("/webservices/") && query.containsKey("type")) {
                reply(exchange, 200, "application/json; charset=utf-8", content(query.get("type"), query.get("language")));
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] content(String type, String language) throws IOException {
        String lang = language == null || !language.trim().equals("chi") ? "eng" : "chi";
        Path file = data.resolve(lang).resolve(Paths.get(type + ".json").getFileName().toString());
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : "[]".getBytes(StandardCharsets.UTF_8);
    }

    /** The member's record as the members service's one Table row; an unknown member gets no Table. */
    private byte[] member(String memberNo) throws IOException {
        List<String> lines = Files.readAllLines(data.resolve("members.csv"), StandardCharsets.UTF_8);
        String[] fields = lines.get(0).split(",", -1);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<NewDataSet>\n");
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split(",", -1);
            if (values[0].equals(memberNo)) {
                xml.append("  <Table>\n");
                for (int i = 1; i < fields.length; i++) {
                    xml.append("    <").append(fields[i]).append('>').append(escape(values[i]))
                            .append("</").append(fields[i]).append(">\n");
                }
                xml.append("  </Table>\n");
            }
        }
        System.out.println("member " + memberNo + (xml.indexOf("<Table>") < 0 ? " unknown" : " found"));
        return xml.append("</NewDataSet>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get("stubs/server/data"));
        System.out.println("stand-in server on 127.0.0.1:" + server.port()
                + " (point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
    }
}
