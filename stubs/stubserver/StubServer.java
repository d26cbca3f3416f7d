/*
 * Stand-in for the app's server, which can't be had: a plain Java program on the JDK's HTTP
 * server, bound to 127.0.0.1. It answers the Scopes HttpService sends to BASE_URL + HOME_IN_ACTION
 * (checking sign with SignUtils' rule) in the envelope {"Status":1|0,"Msg":...,"Data":...}, the
 * WeChat prepay request, the floor-plan photo match, a new guide and a new app version that the
 * back office publishes (POST /guide, POST /version/<device>), and serves the pictures
 * (stubs/stubserver/pics) and simple pages its data links to. Answers come from stubs/stubserver/data.json, the app's area
 * sheet and the state requests change (kept in memory). Run from the project root:
 *   java -cp target/classes stubserver.StubServer [port]
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quabelor.aijiaw.constant.HttpConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {
    private static final File PICS = new File("stubs/stubserver/pics");

    /** Starts the server on the port (0 = a free one) and returns the port it listens on. */
    public static int start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        Scopes scopes = new Scopes(server.getAddress().getPort());
        server.createContext("/", exchange -> {
            try {
                serve(exchange, scopes);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at http://localhost:" + port + "/ (run the app with -Daijiaw.server=http://localhost:" + port + ")");
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange ex, Scopes scopes) throws Exception {
        String path = ex.getRequestURI().getPath();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        if (path.equals("/api/home")) {
            Map<String, String> fields = type.startsWith("application/x-www-form-urlencoded") ? form(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
            JSONObject reply = new JSONObject(true);
            try {
                String scope = query.containsKey("Scope") ? query.get("Scope") : fields.get("Scope");
                Map<String, String> signed = new TreeMap<>(fields.isEmpty() ? query : fields);
                String sign = signed.containsKey("sign") ? signed.remove("sign") : query.get("sign");
                if (!sign(signed, HttpConstant.SECRET).equals(sign)) throw new Scopes.Fail("签名校验失败，请求被拒绝");
                Map<String, String> params = new HashMap<>(query);
                params.putAll(fields);
                reply.put("Status", 1);
                reply.put("Msg", "成功");
                reply.put("Data", scopes.answer(String.valueOf(scope), params));
            } catch (Scopes.Fail f) {
                reply.put("Status", 0);
                reply.put("Msg", f.getMessage());
                reply.put("Data", new ArrayList<>());
            }
            send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/wxpay/prepay")) {
            try {
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(scopes.prepay(form(new String(body, StandardCharsets.UTF_8)))).getBytes(StandardCharsets.UTF_8));
            } catch (Scopes.Fail f) {
                send(ex, 400, "text/plain; charset=utf-8", f.getMessage().getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.equals("/guide")) {
            // The back office publishing a new guide: {"Version":2.0,"Pics":[names in pics/]}, or a
            // version for each picture ({"Version":[2.0,1.0],...}).
            scopes.publishGuide(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            send(ex, 200, "text/plain; charset=utf-8", new byte[0]);
        } else if (path.startsWith("/version/")) {
            // The back office publishing a new app version: {"Version":"1.3","Remarks":...}.
            scopes.publishVersion(path.substring("/version/".length()), JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            send(ex, 200, "text/plain; charset=utf-8", new byte[0]);
        } else if (path.equals("/diagram/match")) {
            diagram(ex, scopes, multipart(type, body));
        } else if (path.startsWith("/pics/") && new File(PICS, new File(path).getName()).isFile()) {
            send(ex, 200, "image/png", Files.readAllBytes(new File(PICS, new File(path).getName()).toPath()));
        } else {
            String[] parts = path.split("/");
            String html = parts.length == 4 && parts[1].equals("pages") ? scopes.html(parts[2], parts[3]) : null;
            if (html == null) send(ex, 404, "text/plain; charset=utf-8", "页面不存在".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Layouts in the city whose pictures are nearest the photo by a small colour-grid hash. */
    private static void diagram(HttpExchange ex, Scopes scopes, Map<String, byte[]> parts) throws Exception {
        String key = parts.containsKey("secretkey") ? new String(parts.get("secretkey"), StandardCharsets.UTF_8) : "";
        BufferedImage photo = parts.containsKey("photo") ? ImageIO.read(new ByteArrayInputStream(parts.get("photo"))) : null;
        String fail = !md5(HttpConstant.DIAGRAM_SECRET).equals(key) ? "密钥错误" : photo == null ? "无法识别的图片" : null;
        if (fail != null) {
            send(ex, 400, "application/json; charset=utf-8", JSON.toJSONString(Map.of("result", 0, "value", List.of(), "msg", fail)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        int city = parts.containsKey("cityid") ? Integer.parseInt(new String(parts.get("cityid"), StandardCharsets.UTF_8).trim()) : 0;
        int[] hash = hash(photo);
        List<JSONObject> layouts = scopes.layoutsIn(city);
        int best = Integer.MAX_VALUE;
        for (JSONObject l : layouts) {
            l.put("distance", distance(hash, hash(ImageIO.read(new File(PICS, l.getString("file"))))));
            best = Math.min(best, l.getIntValue("distance"));
        }
        List<JSONObject> value = new ArrayList<>();
        for (JSONObject l : layouts) {
            if (l.getIntValue("distance") <= best + 4) value.add(l);
        }
        value.sort((a, b) -> a.getIntValue("distance") - b.getIntValue("distance"));
        for (JSONObject l : value) {
            l.remove("file");
            l.remove("distance");
        }
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(Map.of("result", 1, "value", value)).getBytes(StandardCharsets.UTF_8));
    }

    /** The picture scaled to 4x4, each cell's red, green and blue cut to 2 bits. */
    private static int[] hash(BufferedImage image) {
        BufferedImage small = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, 4, 4, null);
        g.dispose();
        int[] hash = new int[48];
        for (int i = 0; i < 16; i++) {
            int rgb = small.getRGB(i % 4, i / 4);
            for (int c = 0; c < 3; c++) hash[i * 3 + c] = (rgb >> (16 - 8 * c) & 0xff) >> 6;
        }
        return hash;
    }

    private static int distance(int[] a, int[] b) {
        int d = 0;
        for (int i = 0; i < a.length; i++) d += Math.abs(a[i] - b[i]);
        return d;
    }

    /** SignUtils' rule: sorted k=v joined by &, the secret appended, MD5 as lower-case hex. */
    static String sign(Map<String, String> sorted, String secret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(text + secret);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isEmpty()) return out;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    /** The fields of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(String type, byte[] body) {
        Map<String, byte[]> out = new HashMap<>();
        int b = type.indexOf("boundary=");
        if (b < 0) return out;
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, Math.max(headEnd - start, 0), StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (headEnd > 0 && headEnd < next && n >= 0) {
                byte[] content = new byte[Math.max(next - 2 - (headEnd + 4), 0)];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                out.put(head.substring(n + 6, head.indexOf('"', n + 6)), content);
            }
            at = next;
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
