/*
 * Stand-in for the app's servers, which cannot be had here. One process answers every host name
 * the app uses (stubs/hosts points them at this machine): http on port 80 and https on port 443
 * with a certificate for the https names, plus the talk server (TalkServer) on port 9300.
 *   /App/...                         the app's API (AppApi), its web pages and the images it keeps
 *   /api/upload_user_file.php         chat image upload: answers the stored path as plain text
 *   /img/<path>                       uploaded and member images
 *   /, /index.php, /kic/..., /mobile/shop/...   the Stopit game site (StopitSite)
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=stub.StubServer -Dexec.classpathScope=test
 * Phone verification codes and mailed passwords are printed on the console.
 */
package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    private static StubServer instance;

    public volatile AppData data;
    public volatile AppApi api;
    public volatile StopitSite stopit = new StopitSite();
    public final TalkServer talk;
    private HttpServer http;
    private HttpsServer https;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in servers ready: http 80, https 443, talk 9300");
        Thread.currentThread().join();
    }

    /** Starts the servers once per process and returns them. */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            instance = new StubServer();
        }
        return instance;
    }

    /** Goes back to the data the server starts with. */
    public synchronized StubServer reset() throws Exception {
        data = AppData.load(new File(System.getProperty("stub.data", "stubs/server"), "members.json"));
        api = new AppApi(data);
        stopit = new StopitSite();
        talk.reset();
        talk.up();
        httpUp();
        return this;
    }

    private StubServer() throws Exception {
        talk = new TalkServer(9300);
        reset();
    }

    /** Starts answering http (port 80) and https (port 443). */
    public synchronized void httpUp() throws IOException {
        if (http != null) return;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        } catch (Exception e) {
            throw new IOException(e);
        }
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    /** Stops answering http and https, as when the network to those hosts is down. */
    public synchronized void httpDown() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        http = null;
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.jks"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (path.startsWith("/App/webPage/")) {
                Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                send(exchange, 200, "text/html; charset=utf-8", page(path.substring("/App/webPage/".length()), query.get("session")));
            } else if (path.startsWith("/App/")) {
                Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
                if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(form(new String(body, StandardCharsets.UTF_8)));
                }
                Object result = api.handle(path.substring("/App/".length()), params);
                if (result == null) {
                    send(exchange, 404, "text/plain", "unknown endpoint");
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(result));
                }
            } else if (path.equals("/api/upload_user_file.php")) {
                byte[] file = Multipart.file(body, contentType, "filePath");
                if (file == null || file.length == 0) {
                    send(exchange, 400, "text/plain", "no file");
                } else {
                    String url = data.saveImage("chat", file);
                    send(exchange, 200, "text/plain; charset=utf-8", url.substring(AppData.IMAGE_HOST.length()));
                }
            } else if (path.startsWith("/img/")) {
                byte[] image = data.images.get(path.substring("/img/".length()).replaceAll("^/+", ""));
                sendBytes(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
            } else if (path.startsWith("/bower_components/images/") || path.startsWith("/mobile/banner/")) {
                sendBytes(exchange, 200, "image/png", AppData.solidPng(path.hashCode()));
            } else {
                Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
                String[] answer = stopit.handle(path, params);
                if (answer == null) {
                    send(exchange, 404, "text/plain", "not found");
                } else {
                    send(exchange, 200, answer[0], answer[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The notice, alert and event pages the drawer opens in a WebView. */
    private String page(String name, String session) {
        AppData.Member m = data.bySession(session);
        String who = m == null ? "" : "<p>" + m.nick + "님</p>";
        String title = name.equals("noticerenew") ? "공지사항" : name.equals("notification") ? "알림창" : "이벤트";
        return "<html><body><h1>" + title + "</h1>" + who + "<p>새 " + title + "이(가) 없습니다.</p>"
                + "<a href=\"http://app-server.example/App/webPage/event\">이벤트 보기</a></body></html>";
    }

    static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        sendBytes(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
