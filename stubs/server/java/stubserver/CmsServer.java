// Stand-in for the service's outside servers (CMS, licence check, content APIs), for tests and local runs.
// The licence check always refuses and purchases stay unpaid; everything else is computed from the request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class CmsServer {
    public volatile String latestVersion = "2.0.8";
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    private CmsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static CmsServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        CmsServer s = new CmsServer(port);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8099).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestMethod() + " " + path + (raw == null ? "" : "?" + raw));
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }
        String own = "http://" + ex.getRequestHeaders().getFirst("Host");
        String kw = q.getOrDefault("wd", "");
        String json;
        if (path.equals("/api/v2/auth")) {
            json = "{\"status\":" + (header(ex, "auth") == null ? -1 : header(ex, "sessionid") == null ? -2 : -4) + "}";
        } else if (path.equals("/api/v2/checks")) {
            String ver = header(ex, "cmsver") != null ? header(ex, "cmsver") : q.get("cmsver");
            json = "{\"status\":1,\"cmsUrl\":[" + s(own) + "]" + (ver == null ? "" : ",\"cmsVer\":" + s(ver)) + "}";
        } else if (path.equals("/api/v2/getauth") || path.equals("/api/v2/getvip")) {
            json = "{\"status\":2}";
        } else if (path.equals("/api/v2/getubind")) {
            boolean ok = !empty(header(ex, "sessionid")) && !empty(header(ex, "uuid"));
            json = "{\"status\":" + (ok ? 1 : 2) + "}";
        } else if (path.startsWith("/api/app/") && path.endsWith("/com.vlive.gtotv.json")) {
            String v = latestVersion;
            json = "{\"name\":" + s(v) + ",\"desc\":" + s("Version " + v) + ",\"url\":" + s(own + "/download/tv.apk") + "}";
        } else if (path.equals("/download/tv.apk")) {
            byte[] apk = new byte[32 * 1024];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) (i * 31 + 7);
            }
            send(ex, 200, "application/vnd.android.package-archive", apk);
            return;
        } else if (path.equals("/api/v2/api")) {
            json = "{\"sites\":[{\"key\":\"vod\",\"name\":\"Stand-in VOD\",\"api\":" + s(own + "/vod") + "}],"
                    + "\"lives\":[{\"name\":\"Stand-in Live\",\"url\":" + s(own + "/live/playlist.txt") + ",\"ua\":\"okhttp\","
                    + "\"epg\":" + s(own + "/epg?name={name}&date={date}") + ",\"logo\":" + s(own + "/logo/{name}.png") + "}]}";
        } else if (path.equals("/live/playlist.txt")) {
            StringBuilder b = new StringBuilder();
            String[] groups = {"News", "Movies"};
            for (int g = 0; g < 2; g++) {
                b.append(groups[g]).append(",#genre#\n");
                for (int i = 1; i <= 4 - g; i++) {
                    String id = groups[g].toLowerCase() + i;
                    b.append(groups[g]).append(' ').append(i).append(',').append(own).append("/media/").append(id).append(".m3u8");
                    if (g == 1 && i == 1) {
                        b.append('#').append(own).append("/media/").append(id).append("b.m3u8");
                    }
                    b.append('\n');
                }
            }
            send(ex, 200, "text/plain; charset=UTF-8", b.toString().getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.equals("/epg")) {
            String name = q.get("name");
            if (empty(name)) {
                send(ex, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
                return;
            }
            StringBuilder b = new StringBuilder("{\"key\":" + s(name) + ",\"date\":" + s(q.getOrDefault("date", "")) + ",\"list\":[");
            for (int h = 0; h < 24; h += 2) {
                String start = String.format("%02d:00", h);
                b.append(h == 0 ? "" : ",").append("{\"title\":").append(s(name + " " + start)).append(",\"start\":\"")
                        .append(start).append("\",\"end\":\"").append(String.format("%02d:00", (h + 2) % 24)).append("\"}");
            }
            json = b.append("]}").toString();
        } else if (path.equals("/vod")) {
            StringBuilder b = new StringBuilder("{\"list\":[");
            String ids = q.get("ids");
            if ("detail".equals(q.get("ac")) && !empty(ids)) {
                String m = own + "/media/" + ids + "/";
                b.append("{\"vod_id\":").append(s(ids)).append(",\"vod_name\":").append(s(ids.replace('-', ' ')))
                        .append(",\"vod_pic\":").append(s(own + "/pic/" + ids + ".png"))
                        .append(",\"vod_content\":").append(s("Stand-in description of " + ids + "."))
                        .append(",\"vod_play_url\":").append(s("Episode 1$" + m + "1.mp4#Episode 2$" + m + "2.mp4#Episode 3$" + m + "3.mp4")).append('}');
            } else if (!kw.isEmpty()) {
                boolean suggest = "suggest".equals(q.get("ac"));
                for (int i = 1; i <= 3; i++) {
                    b.append(i == 1 ? "" : ",");
                    if (suggest) {
                        b.append("{\"name\":").append(s(kw + " " + i)).append('}');
                    } else {
                        b.append("{\"vod_id\":").append(s(kw + "-" + i)).append(",\"vod_name\":").append(s(kw + " " + i))
                                .append(",\"vod_pic\":").append(s(own + "/pic/" + kw + "-" + i + ".png")).append('}');
                    }
                }
            }
            json = b.append("]}").toString();
        } else if (path.endsWith(".png") && (path.startsWith("/ad/") || path.startsWith("/pic/") || path.startsWith("/logo/"))) {
            int rgb = path.startsWith("/ad/") ? 0xC62828 : path.startsWith("/pic/") ? 0x1565C0 : 0x2E7D32;
            BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 36; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
            return;
        } else {
            send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String header(HttpExchange ex, String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private static String dec(String v) {
        return URLDecoder.decode(v, StandardCharsets.UTF_8);
    }

    // a JSON string literal with quotes and backslashes escaped
    private static String s(String v) {
        return "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
