package tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for a TV, a device that cannot be had here. Each TV serves on port 8060 of its own
 * loopback address its device description at "/", and the ECP requests: POST /keypress/<key>,
 * POST /launch/<app id>, GET /query/apps and GET /query/icon/<app id>. It keeps and prints each
 * request it receives. listen() answers the SSDP search for ST roku:ecp on a loopback port, with
 * one reply from each TV's address whose LOCATION is http://<its address>:8060/.
 *
 * By hand: java -cp target/test-classes tv.StandInTv [ssdp port, 1901 by default] runs two TVs,
 * on 127.0.0.1 and 127.0.0.2, until it is stopped.
 */
public class StandInTv {

    public final String address;
    private final String friendlyName;
    private final String manufacturer;
    private final String modelName;
    private final Map<String, String> apps = new LinkedHashMap<>();
    /** Each request as "METHOD /path", in the order received */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public StandInTv(String address, String friendlyName, String manufacturer, String modelName) {
        this.address = address;
        this.friendlyName = friendlyName;
        this.manufacturer = manufacturer;
        this.modelName = modelName;
        // These three apps are fixed, whereas a real Roku lists the channels installed on it.
        apps.put("12", "Movies");
        apps.put("837", "News");
        apps.put("2285", "Music");
    }

    public StandInTv start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(address, 8060), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        received.add(method + " " + path);
        System.out.println("[TV " + friendlyName + " " + address + "] " + method + " " + path);
        exchange.getRequestBody().readAllBytes();
        byte[] body = null;
        if (method.equals("GET") && path.equals("/")) {
            // The description has four fields, fewer than the description a real Roku sends.
            body = ("<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                    + "<deviceType>urn:roku-com:device:player:1-0</deviceType><friendlyName>" + friendlyName
                    + "</friendlyName><manufacturer>" + manufacturer + "</manufacturer><modelName>" + modelName
                    + "</modelName></device></root>").getBytes(StandardCharsets.UTF_8);
        } else if (method.equals("GET") && path.equals("/query/apps")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><apps>");
            apps.forEach((id, name) -> xml.append("<app id=\"").append(id).append("\">").append(name).append("</app>"));
            body = xml.append("</apps>").toString().getBytes(StandardCharsets.UTF_8);
        } else if (method.equals("GET") && path.startsWith("/query/icon/") && apps.containsKey(path.substring(12))) {
            // A real Roku sends the app's own icon. Here each app gets a plain 16 by 16 PNG whose
            // colour is the hash code of its id.
            body = icon(path.substring(12).hashCode());
        } else if (!method.equals("POST") || !(path.startsWith("/keypress/") || path.startsWith("/launch/"))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** A small square PNG in one colour */
    private static byte[] icon(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Answers each SSDP search for roku:ecp that reaches 127.0.0.1:port, once from each TV. */
    public static DatagramSocket listen(int port, List<StandInTv> tvs) throws IOException {
        DatagramSocket socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            byte[] buf = new byte[1024];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket search = new DatagramPacket(buf, buf.length);
                    socket.receive(search);
                    if (!new String(buf, 0, search.getLength(), StandardCharsets.UTF_8).contains("ST: roku:ecp")) {
                        continue;
                    }
                    for (StandInTv tv : tvs) {
                        byte[] reply = ("HTTP/1.1 200 OK\r\nCache-Control: max-age=3600\r\nST: roku:ecp\r\n"
                                + "LOCATION: http://" + tv.address + ":8060/\r\nUSN: uuid:roku:ecp:" + tv.address
                                + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                        try (DatagramSocket from = new DatagramSocket(0, InetAddress.getByName(tv.address))) {
                            from.send(new DatagramPacket(reply, reply.length, search.getSocketAddress()));
                        }
                    }
                } catch (IOException e) {
                    if (!socket.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return socket;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1901;
        List<StandInTv> tvs = List.of(new StandInTv("127.0.0.1", "Living Room", "Roku", "Roku Ultra").start(),
                new StandInTv("127.0.0.2", "Bedroom", "Roku", "Roku Express").start());
        listen(port, tvs);
        System.out.println("Stand-in TVs on 127.0.0.1 and 127.0.0.2, SSDP on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
