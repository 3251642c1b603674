/*
 * Stand-in for the wallpaper server that retrofit/ApiUrl.kt names, which can't be reached here.
 * It serves the three endpoints that the app calls, computing each answer from the request in the
 * JSON shapes of models/StatusResponse.kt and models/CategoryResponse.kt, and the images whose URLs
 * it hands out: PNGs of the letters on a solid colour, made on request.
 *
 * Run on its own: java stubs/server/WallpaperServer.java [port] [statuses file]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class WallpaperServer {
    /** Images a letter has; a couple has fewer. */
    public static final int LETTER_IMAGES = 4, COUPLE_IMAGES = 2;

    private static final Pattern JSON_STRING = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern IMAGE_PATH = Pattern.compile("/images/([a-z](?:_[a-z])?)/(\\d+)\\.png");

    private final HttpServer http;
    private final Path statuses;

    public WallpaperServer(int port, Path statuses) throws IOException {
        this.statuses = statuses;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/app/api/Status/viewStatus", exchange -> answer(exchange, statusList()));
        http.createContext("/app/api/Atoz/atozgetimges", exchange -> {
            String letter = readBody(exchange).get("foldername");
            answer(exchange, letter == null ? failure("foldername is required")
                    : !letter.matches("[a-z]") ? failure("No wallpapers for \"" + letter + "\"")
                    : imageList(exchange, letter, LETTER_IMAGES));
        });
        http.createContext("/app/api/Atoz/atozsearch", exchange -> {
            Map<String, String> body = readBody(exchange);
            String first = body.get("search1"), second = body.get("search2");
            answer(exchange, first == null || second == null ? failure("search1 and search2 are required")
                    : !(first + second).matches("[a-z]{2}") ? failure("Enter one letter for each partner")
                    : imageList(exchange, first + "_" + second, COUPLE_IMAGES));
        });
        http.createContext("/images/", this::image);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private String statusList() throws IOException {
        StringBuilder data = new StringBuilder();
        int count = 0;
        for (String line : Files.readAllLines(statuses, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) continue;
            data.append(count++ == 0 ? "" : ",").append("{\"status\":").append(quote(line.trim())).append('}');
        }
        return "{\"response\":true,\"msg\":\"" + count + " statuses\",\"data\":[" + data + "]}";
    }

    /** The URLs of an image set, pointing back at the host that the client asked. */
    private static String imageList(HttpExchange exchange, String name, int count) {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/" + name + "/";
        List<String> urls = new ArrayList<>();
        for (int i = 1; i <= count; i++) urls.add(quote(base + i + ".png"));
        return "{\"response\":true,\"msg\":\"" + count + " images\",\"data\":" + urls + "}";
    }

    private static String failure(String message) {
        return "{\"response\":false,\"msg\":" + quote(message) + ",\"data\":[]}";
    }

    private void image(HttpExchange exchange) throws IOException {
        Matcher path = IMAGE_PATH.matcher(exchange.getRequestURI().getPath());
        int number = path.matches() ? Integer.parseInt(path.group(2)) : 0;
        String name = number > 0 ? path.group(1) : null;
        if (name == null || number > (name.length() == 1 ? LETTER_IMAGES : COUPLE_IMAGES)) {
            send(exchange, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() * 7 + number * 90) % 360 / 360f, 0.6f, 0.6f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        String text = name.toUpperCase().replace("_", " + ");
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, text.length() == 1 ? 200 : 96));
        FontMetrics metrics = g.getFontMetrics();
        g.drawString(text, (image.getWidth() - metrics.stringWidth(text)) / 2, (image.getHeight() + metrics.getAscent()) / 2);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /** The string members of a flat JSON object. */
    private static Map<String, String> readBody(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> members = new HashMap<>();
        Matcher member = JSON_STRING.matcher(body);
        while (member.find()) members.put(member.group(1), member.group(2).replaceAll("\\\\(.)", "$1"));
        return members;
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path statuses = Paths.get(args.length > 1 ? args[1] : "stubs/server/statuses.txt");
        System.out.println("Wallpaper server stand-in at http://127.0.0.1:" + new WallpaperServer(port, statuses).port() + "/");
    }
}
