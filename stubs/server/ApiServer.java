// Part of the stand-in for the app's API server (stubs/server); see ApiServer.java.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's API server (stubs/server): a plain-JDK HTTP and HTTPS server on
 * 127.0.0.1 that answers the app's API calls from in-memory state seeded from seed.json.
 * It reads the app's own assets/interface.xml to map each path to its API name and parameter
 * names, serves placeholder images for any .png/.jpg path and takes the avatar upload.
 *
 * Run from the project root: java -cp target/server ApiServer src/main/assets/interface.xml
 * stubs/server/seed.json  (ports: -Dport=80 -Dsslport=443; keystore: target/server/keystore.jks).
 */
public class ApiServer {

    /** path -> api name */
    private final Map<String, String> paths = new HashMap<>();
    /** api name -> parameter names in argument order */
    private final Map<String, String[]> params = new HashMap<>();
    private final Api api;

    ApiServer(String interfaceXml, String seedFile) throws IOException {
        String xml = new String(Files.readAllBytes(Paths.get(interfaceXml)), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<api\\s([^>]*?)/?>").matcher(xml);
        Pattern attr = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");
        while (m.find()) {
            Map<String, String> a = new HashMap<>();
            Matcher am = attr.matcher(m.group(1));
            while (am.find()) {
                a.put(am.group(1), am.group(2));
            }
            String name = a.get("name");
            paths.put(a.get("path"), name);
            String p = a.getOrDefault("param", "").trim();
            String[] names = p.isEmpty() ? new String[0] : p.split(",");
            for (int i = 0; i < names.length; i++) {
                names[i] = names[i].trim();
            }
            params.put(name, names);
        }
        String seed = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
        api = new Api(Json.parse(seed));
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String xml = args.length > 0 ? args[0] : "src/main/assets/interface.xml";
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
        ApiServer server = new ApiServer(xml, seed);
        InetAddress local = InetAddress.getByName("127.0.0.1");

        int port = Integer.parseInt(System.getProperty("port", "80"));
        HttpServer http = HttpServer.create(new InetSocketAddress(local, port), 50);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        System.out.println("ApiServer: http on 127.0.0.1:" + port + ", " + server.paths.size() + " apis");

        File keystore = new File(System.getProperty("keystore", keystorePath()));
        int sslPort = Integer.parseInt(System.getProperty("sslport", "443"));
        if (keystore.isFile()) {
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, sslPort), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", server::handle);
            https.setExecutor(Executors.newFixedThreadPool(4));
            https.start();
            System.out.println("ApiServer: https on 127.0.0.1:" + sslPort);
        } else {
            System.out.println("ApiServer: no keystore at " + keystore + ", https off");
        }
    }

    /** keystore.jks beside the compiled classes (target/server). */
    private static String keystorePath() {
        try {
            File dir = new File(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(dir, "keystore.jks").getPath();
        } catch (Exception e) {
            return "target/server/keystore.jks";
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String lower = path.toLowerCase();
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                byte[] avatar = api.avatarImage(path);
                if (avatar != null) {
                    send(ex, 200, "image/jpeg", avatar);
                } else {
                    send(ex, 200, lower.endsWith(".png") ? "image/png" : "image/jpeg", image(path));
                }
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String token = ex.getRequestHeaders().getFirst("token");
            Map<String, List<String>> form = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            Object reply;
            if (path.equals("/upload/avatar")) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                Map<String, byte[]> files = new LinkedHashMap<>();
                parseMultipart(type, body, form, files);
                reply = api.uploadAvatar(token, files);
            } else if (path.equals("/good/brief_page")) {
                // the goods brief page the detail screen shows in a WebView
                String html = api.briefPage(first(form, "id"));
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body>商品不存在</body></html>" : html).getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.equals("/captcha")) {
                send(ex, 200, "image/png", api.captchaImage(first(form, "key")));
                return;
            } else if (path.equals("/captcha/text")) {
                // what a person reads off the picture code ?key=
                reply = api.captchaText(first(form, "key"));
            } else if (path.equals("/app/update")) {
                // the update check (AppSession.updateUrl): the newest version offered
                reply = api.appUpdate();
            } else if (path.startsWith("/app/") && lower.endsWith(".apk")) {
                byte[] apk = api.apkFile(path);
                send(ex, apk == null ? 404 : 200, "application/vnd.android.package-archive",
                        apk == null ? new byte[0] : apk);
                return;
            } else if (path.equals("/sns/oauth2/access_token")) {
                // WeChat's code-for-token exchange (api.weixin.qq.com in stubs/hosts)
                reply = api.wechatToken(first(form, "code"));
            } else if (path.equals("/sms/last")) {
                // the phone's inbox: the last code the server sent to ?mobile=
                reply = api.lastSms(first(form, "mobile"));
            } else {
                String name = paths.get(path);
                if (name == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("no api at " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String ctype = ex.getRequestHeaders().getFirst("Content-Type");
                if (ctype != null && ctype.startsWith("multipart/")) {
                    parseMultipart(ctype, body, form, new LinkedHashMap<>());
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), form);
                }
                Req r = new Req(name, params.get(name), form, token);
                reply = api.call(r);
                System.out.println("ApiServer: " + ex.getRequestMethod() + " " + name + " " + form.keySet()
                        + " -> " + ((Map<?, ?>) reply).get("status"));
            }
            send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("status", false);
            err.put("msg", "服务器错误");
            send(ex, 500, "application/json; charset=utf-8", Json.write(err).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String first(Map<String, List<String>> form, String key) {
        List<String> l = form.get(key);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** a=1&b=2 (may start with '&'); each name keeps all its values in order. */
    static void parseForm(String s, Map<String, List<String>> form) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            k = URLDecoder.decode(k, StandardCharsets.UTF_8);
            v = URLDecoder.decode(v, StandardCharsets.UTF_8);
            form.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /**
     * Splits a multipart body at each "--boundary" line and reads each part's name; parts with a
     * filename go to files. Tolerates closing delimiters between parts (the app writes them).
     */
    static void parseMultipart(String contentType, byte[] body, Map<String, List<String>> form,
            Map<String, byte[]> files) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i + delim.length <= body.length; i++) {
            if (startsWith(body, i, delim)) {
                marks.add(i);
                i += delim.length - 1;
            }
        }
        for (int k = 0; k + 1 <= marks.size(); k++) {
            int start = marks.get(k) + delim.length;
            int end = k + 1 < marks.size() ? marks.get(k + 1) : body.length;
            if (start + 2 <= end && body[start] == '-' && body[start + 1] == '-') {
                start += 2; // closing delimiter: the app may still send parts after it
            }
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start, end);
            if (head < 0) {
                continue;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            int dataStart = head + 4;
            int dataEnd = end;
            if (dataEnd - 2 >= dataStart && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
                dataEnd -= 2;
            }
            Matcher nm = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            String name = nm.find() ? nm.group(1) : "file";
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            if (fm.find()) {
                files.put(name, data);
            } else {
                form.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static boolean startsWith(byte[] b, int at, byte[] p) {
        for (int j = 0; j < p.length; j++) {
            if (b[at + j] != p[j]) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(byte[] b, byte[] p, int from, int to) {
        for (int i = from; i + p.length <= to; i++) {
            if (startsWith(b, i, p)) {
                return i;
            }
        }
        return -1;
    }

    private static final Map<String, byte[]> IMAGES = new HashMap<>();

    /**
     * A plain placeholder: one solid colour picked from the file name, with a lighter frame.
     * Banners/slides are wide, everything else square.
     */
    static synchronized byte[] image(String path) throws IOException {
        byte[] cached = IMAGES.get(path);
        if (cached != null) {
            return cached;
        }
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        boolean wide = name.contains("banner") || name.contains("slide");
        int w = wide ? 640 : 240;
        int h = wide ? 320 : 240;
        float hue = (Math.abs(name.hashCode()) % 360) / 360f;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.25f, 0.97f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor(hue, 0.55f, 0.85f));
        g.fillRect(w / 12, h / 12, w - w / 6, h - h / 6);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
        IMAGES.put(path, out.toByteArray());
        return out.toByteArray();
    }
}
