/*
 * Starts one local HTTP server for the tests and publishes its address as the wallpapers.baseUrl
 * system property. start() is synchronized and returns at once when the property is already set,
 * so later calls from other test classes reuse the first address. Each request path maps onto a
 * file under stubs/feedhost.
 */
package colection.wallpaper.hd;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Serves stubs/feedhost, the stand-in of the wallpapers host, on 127.0.0.1 and points
 * WallpaperUrls.baseUrl at it (the wallpapers.baseUrl property), unless that is set already.
 * Call start() before WallpaperUrls is first used.
 */
public final class FeedHost {
    private FeedHost() {
    }

    public static synchronized String start() throws IOException {
        String baseUrl = System.getProperty("wallpapers.baseUrl");
        if (baseUrl != null) {
            return baseUrl;
        }
        Path root = Paths.get("stubs/feedhost").toAbsolutePath();
        // Port 0 lets the system pick a free port, read back after start; a backlog of 0 takes the
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Dropping the leading slash keeps the path relative to root. normalize folds ".."
            // segments, so the startsWith check sees where the path really ends up.
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            // A length of -1 means no body, which fits the empty array written on a 404; e.g.
            // /media/missing.mp4 gets 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Ends with a slash, so item paths such as media/clip.mp4 append directly.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("wallpapers.baseUrl", baseUrl);
        return baseUrl;
    }
}
