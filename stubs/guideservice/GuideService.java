package guideservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the guide service, which cannot be had here. It serves a folder of guides, one
 * folder per product identifier holding manifest.json and the bundle's files:
 * GET /service/v5/guides/{id}/manifest gives the manifest, and
 * GET /service/v5/guides/{id}/bundle/{URL-encoded name} a file; anything the folder lacks is 404.
 * The space_uid and version parameters are not needed to find a file.
 * Run: java -cp target/classes guideservice.GuideService FOLDER PORT
 */
public class GuideService {

    public static HttpServer start(File guides, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/service/v5/guides/", exchange -> {
            File file = find(guides, exchange.getRequestURI().getRawPath().split("/"));
            if (file == null || !file.isFile()
                    || !file.getCanonicalPath().startsWith(guides.getCanonicalPath() + File.separator)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                send(exchange, Files.readAllBytes(file.toPath()));
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * The file that a path's parts ("", service, v5, guides, id, manifest | bundle, name) ask for.
     */
    private static File find(File guides, String[] parts) {
        if (parts.length == 6 && parts[5].equals("manifest")) {
            return new File(new File(guides, decode(parts[4])), "manifest.json");
        }
        if (parts.length == 7 && parts[5].equals("bundle")) {
            return new File(new File(guides, decode(parts[4])), decode(parts[6]));
        }
        return null;
    }

    private static String decode(String part) {
        return URLDecoder.decode(part, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Guide service on http://localhost:" + server.getAddress().getPort());
    }
}
