// Stand-in for the app's server, which can't be had: a small working HTTP server on loopback
// (JDK com.sun.net.httpserver + Gson) that answers the app's three ApiStores interfaces
// (main api/, postcard weiyu/, im im/) with state kept in memory, takes Qiniu form uploads
// (POST / multipart) and serves pictures (/qiniu/<key>), /img/, /font/, sound (/media/), update packages
// (/download/) and small html pages.
// Every answer is {"code":200,"msg":"ok","data":...}; another code is a failure, 401 an expired login.
// The chat (Socket.IO, see ChatServer) runs on the next port, on the same state.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    public static final int DEFAULT_PORT = 18080;

    /** Servers started by this copy of the class, by port. */
    private static final Map<Integer, StandInServer> RUNNING = new HashMap<>();

    private final int port;
    private final String root;
    /** Null for a handle to a server that another class loader or process runs. */
    private final HttpServer server;
    private final ExecutorService pool;
    private final Media media;
    private final Gson gson = new Gson();
    /** The chat server on port + 1; null for a handle. */
    private ChatServer chat;
    private Store store;
    private Api api;

    private StandInServer(int port, HttpServer server, ExecutorService pool) {
        this.port = port;
        this.root = "http://127.0.0.1:" + port + "/";
        this.server = server;
        this.pool = pool;
        this.media = server == null ? null : new Media();
        if (server != null) {
            this.store = new Store(root, media);
            this.api = new Api(store);
        }
    }

    /**
     * Starts the server on 127.0.0.1:port (0 picks a free port) and its chat server on the next
     * port (an IOException when that one is taken). When this port is already served
     * by a stand-in server (started here, by another class loader or by another process), a handle
     * to that one is returned instead; its stop() does nothing.
     */
    public static synchronized StandInServer start(int port) throws IOException {
        StandInServer running = RUNNING.get(port);
        if (running != null) {
            return running;
        }
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (BindException e) {
            if (ping(port)) {
                return new StandInServer(port, null, null);
            }
            throw e;
        }
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        int actual = http.getAddress().getPort();
        StandInServer s = new StandInServer(actual, http, pool);
        http.createContext("/", s::handle);
        http.setExecutor(pool);
        http.start();
        try {
            s.chat = ChatServer.start(actual + 1, s, () -> s.store);
        } catch (IOException e) {
            http.stop(0);
            pool.shutdownNow();
            throw e;
        }
        RUNNING.put(actual, s);
        if (port != actual) {
            RUNNING.put(port, s);
        }
        return s;
    }

    /** A handle to the server on this port, whoever runs it (for reset and setLatestVersion). */
    public static StandInServer at(int port) {
        synchronized (StandInServer.class) {
            StandInServer running = RUNNING.get(port);
            if (running != null) {
                return running;
            }
        }
        return new StandInServer(port, null, null);
    }

    public void stop() {
        if (server == null) {
            return;
        }
        synchronized (StandInServer.class) {
            RUNNING.values().removeIf(v -> v == this);
        }
        server.stop(0);
        pool.shutdownNow();
        chat.stop();
    }

    /** "http://127.0.0.1:PORT/"; the app's base urls are this plus "api/", "weiyu/", "im/". */
    public String rootUrl() {
        return root;
    }

    public int port() {
        return port;
    }

    /** Whether this handle runs the server itself (rather than pointing at one run elsewhere). */
    public boolean isOwner() {
        return server != null;
    }

    /** Brings back the seed state: accounts, posts, words, uploads, tokens and the app version. */
    public void reset() {
        if (server != null) {
            doReset();
        } else {
            post("__reset", "");
        }
    }

    /** Makes getAppUpdate announce this version code (the app's own is 1) with this text. */
    public void setLatestVersion(int version, String content) {
        if (server != null) {
            doSetLatestVersion(version, content);
        } else {
            try {
                post("__setLatestVersion", "version=" + version + "&content="
                        + URLEncoder.encode(content == null ? "" : content, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Leaves `count` articles of this which (the oldest ones), adding copies of the first one
     * ("title 2", "title 3"…) when there are fewer.
     */
    public void setArticleCount(int which, int count) {
        if (server != null) {
            doSetArticleCount(which, count);
        } else {
            post("__setArticleCount", "which=" + which + "&count=" + count);
        }
    }

    private void doSetArticleCount(int which, int count) {
        synchronized (this) {
            java.util.List<Store.Article> of = new java.util.ArrayList<>();
            for (Store.Article a : store.articles.values()) {
                if (a.which == which) {
                    of.add(a);
                }
            }
            for (int i = count; i < of.size(); i++) {
                store.articles.remove(of.get(i).aid);
            }
            for (int n = of.size() + 1; n <= count; n++) {
                Store.Article a = new Store.Article(), first = of.get(0);
                a.aid = store.next("article");
                a.which = which;
                a.type = first.type;
                a.title = first.title + " " + n;
                a.author = first.author;
                a.descpt = first.descpt;
                a.cover = first.cover;
                a.createdate = first.createdate;
                a.content = first.content;
                store.articles.put(a.aid, a);
            }
        }
    }

    private void doReset() {
        synchronized (this) {
            media.clearUploads();
            store = new Store(root, media);
            api = new Api(store);
        }
    }

    private void doSetLatestVersion(int version, String content) {
        synchronized (this) {
            store.latestVersion = version;
            store.updateContent = content == null ? "" : content;
        }
    }

    /** Runs until killed; the port comes from the first argument (default 18080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer s = start(port);
        System.out.println("stand-in server at " + s.rootUrl() + ", chat on port " + (s.port() + 1)
                + (s.isOwner() ? "" : " (already running)"));
        if (s.isOwner()) {
            Thread.currentThread().join();
        }
    }

    // ---------------------------------------------------------------- http

    private void handle(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = clean(ex.getRequestURI().getPath());
            if (method.equals("GET") || method.equals("HEAD")) {
                serveGet(ex, path);
                return;
            }
            if (!method.equals("POST")) {
                sendText(ex, 405, "text/plain", "method not allowed");
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                upload(ex, type, body);
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            parseForm(new String(body, StandardCharsets.UTF_8), form);
            if (path.equals("__reset")) {
                doReset();
                sendJson(ex, envelope(200, "ok", null));
                return;
            }
            if (path.equals("__setArticleCount")) {
                doSetArticleCount(Integer.parseInt(form.get("which").trim()), Integer.parseInt(form.get("count").trim()));
                sendJson(ex, envelope(200, "ok", null));
                return;
            }
            if (path.equals("__setLatestVersion")) {
                doSetLatestVersion(Integer.parseInt(form.get("version").trim()), form.get("content"));
                sendJson(ex, envelope(200, "ok", null));
                return;
            }
            String route = apiPath(path);
            String token = ex.getRequestHeaders().getFirst("token");
            JsonObject answer;
            synchronized (this) {
                try {
                    Object out = api.call(route, form, token);
                    answer = out instanceof OldApi.Raw ? ((OldApi.Raw) out).json : envelope(200, "ok", Api.tree(out));
                } catch (Api.Fail f) {
                    answer = envelope(f.code, f.getMessage(), f.data);
                }
            }
            sendJson(ex, answer);
        } catch (Throwable t) {
            try {
                sendJson(ex, envelope(500, "服务器开小差了，请稍后再试", null));
            } catch (IOException ignored) {
                // the client went away
            }
            t.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** Drops the module prefix: "api/user/x", "weiyu/user/x" and "im/user/x" all name "user/x". */
    private static String apiPath(String path) {
        for (String prefix : new String[]{"api/", "weiyu/", "im/"}) {
            if (path.startsWith(prefix)) {
                return path.substring(prefix.length());
            }
        }
        return path;
    }

    /** The path without leading, trailing or doubled slashes. */
    private static String clean(String path) {
        if (path == null) {
            return "";
        }
        String p = path.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void serveGet(HttpExchange ex, String path) throws IOException {
        if (path.equals("__ping")) {
            sendText(ex, 200, "text/plain", "standin");
            return;
        }
        String p = path;
        // the app builds some file urls on its api base ("api_url" + "/font/...")
        for (String prefix : new String[]{"api/", "weiyu/", "im/"}) {
            if (p.startsWith(prefix)) {
                p = p.substring(prefix.length());
            }
        }
        Media.Blob blob = null;
        if (p.startsWith("qiniu/")) {
            blob = media.picture(p.substring(6));
        } else if (p.startsWith("img/")) {
            blob = media.img(p.substring(4));
        } else if (p.startsWith("font/")) {
            blob = media.font(p.substring(5));
        } else if (p.startsWith("media/")) {
            blob = media.audio(p.substring(6));
        } else if (p.startsWith("download/")) {
            blob = media.download(p.substring(9));
        } else if (p.startsWith("html/")) {
            String html;
            synchronized (this) {
                html = page(p.substring(5));
            }
            if (html != null) {
                sendText(ex, 200, "text/html; charset=utf-8", html);
                return;
            }
        } else if (p.startsWith("same/music/") && p.endsWith("/search")) {
            Map<String, String> query = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            JsonObject found;
            synchronized (this) {
                found = musicSearch(p.substring(5), query);
            }
            sendJson(ex, found);
            return;
        }
        if (blob == null) {
            sendText(ex, 404, "text/plain", "not found");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", blob.type);
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, blob.data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(blob.data);
        }
    }

    /**
     * The third-party music search that the old composer asks at its "same_url" (this server's
     * same/): the store's songs whose title, singer or album hold the query, {code:0, data:{next,
     * results}}; next is the following page's path, "" after the last page.
     */
    private JsonObject musicSearch(String path, Map<String, String> query) {
        String key = query.getOrDefault("query", "").trim();
        int limit = Math.max(1, Store.parseInt(query.get("limit")));
        int offset = Math.max(0, Store.parseInt(query.get("offset")));
        JsonArray results = new JsonArray();
        int found = 0;
        for (JsonObject m : store.musics) {
            String text = Store.str(m, "title") + "\n" + Store.str(m, "author") + "\n" + Store.str(m, "album_name");
            if (!text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT))) {
                continue;
            }
            if (found >= offset && found < offset + limit) {
                results.add(Store.obj("id", Store.num(m, "id"), "name", Store.str(m, "title"),
                        "artist_name", Store.str(m, "author"), "source_url", Store.str(m, "src"),
                        "album_art_url", Store.str(m, "cover"), "album_name", Store.str(m, "album_name")));
            }
            found++;
        }
        String next = found <= offset + limit ? "" : "/" + path + "?query=" + URLEncoder.encode(key, StandardCharsets.UTF_8)
                + "&limit=" + limit + "&offset=" + (offset + limit);
        return Store.obj("code", 0, "data", Store.obj("next", next, "results", results));
    }

    /** Small pages for the links the app opens in a browser: articles, notices, words, radio. */
    private String page(String p) {
        String title = null;
        StringBuilder body = new StringBuilder();
        int slash = p.indexOf('/');
        String kind = slash < 0 ? p : p.substring(0, slash);
        int id = slash < 0 ? 0 : Store.parseInt(p.substring(slash + 1));
        if (kind.equals("article") && store.articles.containsKey(id)) {
            Store.Article a = store.articles.get(id);
            title = a.title;
            body.append("<p>").append(esc(a.author)).append("</p>").append(a.content);
        } else if (kind.equals("notice")) {
            for (Store.Notice n : store.notices) {
                if (n.id == id) {
                    title = n.title;
                    body.append("<p>").append(esc(n.descpt)).append("</p>");
                }
            }
        } else if (kind.equals("word") && store.words.containsKey(id)) {
            Store.Word w = store.words.get(id);
            title = w.author.isEmpty() ? "句子" : w.author;
            body.append("<p>").append(esc(w.content)).append("</p>");
        } else if (kind.equals("radio")) {
            title = "晚安电台 第" + id + "期";
            body.append("<p>写给夜里还没睡的你。</p>");
        } else if (kind.equals("music")) {
            for (JsonObject m : store.musics) {
                if (String.valueOf(id).equals(Store.str(m, "id"))) {
                    title = Store.str(m, "title");
                    body.append("<p>").append(esc(Store.str(m, "author"))).append("</p>");
                }
            }
        }
        if (title == null) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * A Qiniu form upload (what the SDK's FormUploader sends): fields token, key (optional), file,
     * maybe crc32 and x:*. Answers {"key","hash"} with an X-Reqid header, as the SDK expects.
     */
    private void upload(HttpExchange ex, String contentType, byte[] body) throws IOException {
        Map<String, Part> parts = Part.parse(contentType, body);
        Part file = parts.get("file");
        Part token = parts.get("token");
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        // Any token that is not blank is accepted here, whatever it holds. Qiniu itself checks the
        // upload token's signature, bucket scope and deadline, and answers 401 when they do not
        // hold.
        if (token == null || token.text().trim().isEmpty()) {
            sendText(ex, 401, "application/json", "{\"error\":\"bad token\"}");
            return;
        }
        // The crc32 field is never read, so a file with a wrong checksum is still stored. Qiniu
        // compares a crc32 it is sent with the received data and refuses the upload when they
        // differ.
        if (file == null || file.data.length == 0) {
            sendText(ex, 400, "application/json", "{\"error\":\"file is empty\"}");
            return;
        }
        String hash;
        try {
            // The hash here is the lowercase hex SHA-1 of the whole file, and when no key is sent
            // it also becomes the key. Qiniu answers with its own etag instead: URL-safe Base64 of
            // a prefix byte plus a SHA-1 (over the 4 MB blocks' SHA-1s for large files). So a hash
            // or default key from this server never equals the one Qiniu would give for the same
            // file.
            hash = Media.hex(MessageDigest.getInstance("SHA-1").digest(file.data));
        } catch (Exception e) {
            throw new IOException(e);
        }
        Part keyPart = parts.get("key");
        String key = keyPart == null || keyPart.text().isEmpty() ? hash : keyPart.text();
        media.putUpload(key, file.data, file.type);
        JsonObject answer = Store.obj("key", key, "hash", hash);
        sendText(ex, 200, "application/json", gson.toJson(answer));
    }

    /** One part of a multipart/form-data body. */
    private static final class Part {
        String name;
        String type;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }

        static Map<String, Part> parse(String contentType, byte[] body) {
            Map<String, Part> out = new HashMap<>();
            String boundary = null;
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith("boundary=")) {
                    boundary = p.substring(9).replace("\"", "");
                }
            }
            if (boundary == null) {
                return out;
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start = skipLine(body, start);
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataStart = headEnd + 4;
                int dataEnd = next - 2; // the CRLF before the delimiter
                Part part = new Part();
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        int n = lower.indexOf("name=\"");
                        if (n >= 0) {
                            int e = line.indexOf('"', n + 6);
                            part.name = line.substring(n + 6, e);
                        }
                    } else if (lower.startsWith("content-type:")) {
                        part.type = line.substring(13).trim();
                    }
                }
                part.data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, part.data, 0, part.data.length);
                if (part.name != null) {
                    out.put(part.name, part);
                }
                at = next;
            }
            return out;
        }

        private static int skipLine(byte[] b, int from) {
            for (int i = from; i + 1 < b.length; i++) {
                if (b[i] == '\r' && b[i + 1] == '\n') {
                    return i + 2;
                }
            }
            return b.length;
        }

        private static int indexOf(byte[] b, byte[] what, int from) {
            outer:
            for (int i = Math.max(0, from); i + what.length <= b.length; i++) {
                for (int j = 0; j < what.length; j++) {
                    if (b[i + j] != what[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null && !data.isJsonNull()) {
            o.add("data", data);
        }
        return o;
    }

    private void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        sendText(ex, 200, "application/json; charset=utf-8", gson.toJson(o));
    }

    private static void sendText(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception ignored) {
                // a malformed pair is left out
            }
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

    /** Whether a stand-in server answers on this port. */
    private static boolean ping(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/__ping").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return c.getResponseCode() == 200 && "standin".equals(new String(readAll(in), StandardCharsets.UTF_8));
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    private void post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(root + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            try (InputStream in = c.getInputStream()) {
                readAll(in);
            }
            c.disconnect();
            if (code != 200) {
                throw new IOException("HTTP " + code);
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server at " + root + " did not answer " + path, e);
        }
    }
}
