/*
 * Stand-in for the catalogue's page-image server, which can't be reached here. It answers
 * "<path>-at<N>.jpg" with a plain JPEG of the size that Utils gives for "at<N>", in one colour
 * taken from the path, and anything else with 404.
 */
package imageserver;

import com.oblera.bart_smit.utils.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class PageImageServer {

    private static final Pattern IMAGE_PATH = Pattern.compile("(.*)-(at\\d+)\\.jpg");

    private PageImageServer() {
    }

    /**
     * Serves on 127.0.0.1 at the given port until the returned server is stopped.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PageImageServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Matcher matcher = IMAGE_PATH.matcher(exchange.getRequestURI().getPath());
        byte[] jpeg = null;
        if (matcher.matches()) {
            try {
                android.graphics.Point size = Utils.getSizeOfImage(Utils.ImageSizes.valueOf(matcher.group(2)));
                jpeg = plainJpeg(size.x, size.y, new Color(matcher.group(1).hashCode() & 0xFFFFFF));
            } catch (IllegalArgumentException unknownSize) {
                jpeg = null;
            }
        }
        if (jpeg == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, jpeg.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(jpeg);
            }
        }
        exchange.close();
    }

    private static byte[] plainJpeg(int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
