// Stand-in for the app's backend: the HTTP API server that the app's requests go to (ApiUrls.HOST, from
// -Dhepai.api.base), a plain JDK HTTP server with an in-memory store. The real backend can't be had.
//
// How to add an area: write one file in this folder, e.g. MeetingHandlers.java, with
//     public static void register(ApiServer server) {
//         server.on(ApiConfig.MEET_DETAIL, MeetingHandlers::detail);   // the app's own URL constant
//         ...
//     }
//     static Reply detail(Request request) throws ApiError {
//         JsonObject user = request.requireUser();                      // logged-in user, or code 10002
//         Store.Table meetings = request.store().table("meetings", "meet_id");
//         JsonObject meeting = meetings.get(request.require("meet_id"));
//         if (meeting == null) throw new ApiError(404, "约会不存在");
//         return Reply.ok(meeting);                                     // envelopes: see Reply
//     }
// and add its line "MeetingHandlers.register(this);" to the list in the constructor below. Handlers run one
// at a time (under the store's lock), so they may change the records they read; the store is written to the
// data file after each request that changed it. Request reads parameters (param, require: a missing one answers
// an error), files and the logged-in user; Reply lists the envelopes. Files a request brings are kept with
// saveFile (URL under /files/). Users are the account area's table (AccountHandlers.users); a user's profile as others see it is
// AccountHandlers.profile.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * The app's API server. Settings (system properties): hepai.api.base (its URL, default http://127.0.0.1:8080),
 * hepai.server.data (a JSON file: records loaded at start, after the server's own seed (stubs/server/seed.json),
 * and written back after each change; kept files go to FILE.files/; without it all stays in memory),
 * hepai.server.smsCode (the SMS code it issues, else a random one; printed either way).
 */
public class ApiServer {
    /** Answers one request; throw ApiError to answer with an error envelope. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /**
     * Image styles whose box (width / height) differs from the picture's shape: InnerImageView's !AV7 (a tall
     * picture in a 0.78 box), !AV6 (a very wide one, 4:3) and !W6 (very wide in a square grid, 2:1);
     * InnerLargeImageView's !W7 (wide, 3:2) and !W8 (otherwise, 1:1). !s4 is a box in the picture's own shape.
     */
    private static final Map<String, Double> BOX_STYLES = new HashMap<>();

    static {
        BOX_STYLES.put("AV7", 0.78);
        BOX_STYLES.put("AV6", 4 / 3.0);
        BOX_STYLES.put("W6", 2.0);
        BOX_STYLES.put("W7", 1.5);
        BOX_STYLES.put("W8", 1.0);
    }

    private final String base;
    private final Store store;
    /** Where kept files go: FILE.files/ beside the data file, else memory. */
    private final File filesDir;
    private final Map<String, byte[]> memoryFiles = new HashMap<>();
    private final Map<String, Handler> paths = new TreeMap<>();
    private final Map<String, Handler> prefixes = new TreeMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public ApiServer(String baseUrl) throws IOException {
        base = trimSlash(baseUrl);
        String data = System.getProperty("hepai.server.data", "");
        store = new Store(data.isEmpty() ? null : new File(data));
        filesDir = data.isEmpty() ? null : new File(data + ".files");
        onPrefix("/files/", new Handler() {
            @Override
            public Reply handle(Request request) throws Exception {
                return serveFile(request.pathAfter("/files/"));
            }
        });
        // The areas, one file each.
        AccountHandlers.register(this);
        QiniuHandlers.register(this);
        PersonalHandlers.register(this);
        MeetingHandlers.register(this);
        ConnectionHandlers.register(this);
        DiscoveryHandlers.register(this);
        MediaHandlers.register(this);
        MomentHandlers.register(this);
        ClubHandlers.register(this);
        LiveHandlers.register(this);
        ChatHandlers.register(this);
    }

    /** Runs the server alone: java -cp target/classes:CLASSPATH server.ApiServer */
    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(System.getProperty("hepai.api.base", "http://127.0.0.1:8080"));
        server.start();
        System.out.println("The app's API server (stand-in) serves " + server.base);
        System.out.println("  data file: " + (server.filesDir == null ? "none, all in memory"
                : System.getProperty("hepai.server.data") + ", files in " + server.filesDir));
        String code = System.getProperty("hepai.server.smsCode", "");
        System.out.println("  SMS codes: " + (code.isEmpty() ? "random, printed when issued" : code));
        System.out.println("  paths: " + server.paths.keySet() + " and under " + server.prefixes.keySet());
    }

    /**
     * Starts a server on the port of baseUrl in this process, unless something already listens there (then it
     * returns null, and the app talks to that one). For the start command and tests; stop() ends it.
     */
    public static ApiServer ensureRunning(String baseUrl) {
        URI uri = URI.create(trimSlash(baseUrl));
        Socket probe = new Socket();
        try {
            probe.connect(new InetSocketAddress(uri.getHost(), port(uri)), 500);
            return null;
        } catch (IOException e) {
            // nothing listens: start one
        } finally {
            try {
                probe.close();
            } catch (IOException e) {
                // closed anyway
            }
        }
        try {
            ApiServer server = new ApiServer(baseUrl);
            server.start();
            server.log("serving " + server.base + " in this process");
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void start() throws IOException {
        URI uri = URI.create(base);
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), port(uri)), 0);
        http.createContext("/", this::dispatch);
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "api-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        http.setExecutor(executor);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** Serves the path of an app URL constant (e.g. ApiUrls.LOGIN) or a plain path ("/login"). */
    public void on(String url, Handler handler) {
        paths.put(pathOf(url), handler);
    }

    /** Serves every path that starts with this one (e.g. "/files/"), for paths that carry values. */
    public void onPrefix(String url, Handler handler) {
        prefixes.put(pathOf(url), handler);
    }

    public Store store() {
        return store;
    }

    /** The server's own URL (hepai.api.base), e.g. for links to stored files. */
    public String base() {
        return base;
    }

    /** Prints a line on the server's console. */
    public void log(String line) {
        System.out.println("[api-server] " + line);
    }

    /** Keeps a file under that name (a relative path, e.g. "avatar/100001/a.jpg") and returns its URL. */
    public String saveFile(String name, byte[] bytes) throws IOException {
        File file = fileOf(name);
        if (file == null) {
            throw new IOException("bad file name " + name);
        }
        if (filesDir == null) {
            memoryFiles.put(name, bytes.clone());
            return fileUrl(name);
        }
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return fileUrl(name);
    }

    /** True when a file of that name is kept. */
    public boolean hasFile(String name) {
        File file = fileOf(name);
        return file != null && (filesDir == null ? memoryFiles.containsKey(name) : file.isFile());
    }

    /** The URL a kept file is served at. */
    public String fileUrl(String name) {
        StringBuilder url = new StringBuilder(base).append("/files");
        for (String segment : name.split("/")) {
            try {
                url.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return url.toString();
    }

    private File fileOf(String name) {
        if (name.isEmpty() || name.startsWith("/") || name.contains("\\")) {
            return null;
        }
        for (String segment : name.split("/")) {
            if (segment.isEmpty() || segment.equals(".") || segment.equals("..")) {
                return null;
            }
        }
        return new File(filesDir == null ? new File(".") : filesDir, name);
    }

    private Reply serveFile(String name) throws IOException, ApiError {
        // A picture asked for in an image style ("a.jpg!s1", as the app asks for thumbnails) is the picture,
        // cut to its box's shape where the style is one of the boxes that the app's picture views draw into.
        String style = name.replaceFirst("^.*!([A-Za-z0-9_]+)$", "$1");
        name = name.replaceFirst("![A-Za-z0-9_]+$", "");
        if (!hasFile(name)) {
            throw new ApiError(404, "文件不存在");
        }
        String type = URLConnection.guessContentTypeFromName(name);
        byte[] bytes = filesDir == null ? memoryFiles.get(name) : readAll(new FileInputStream(fileOf(name)));
        Double box = BOX_STYLES.get(style);
        if (box != null && !"image/gif".equals(type)) {
            bytes = cutToShape(bytes, box);
        }
        return Reply.bytes(200, type == null ? "application/octet-stream" : type, bytes);
    }

    /** The picture's centre in the shape width / height, in its own format; other bytes as they are. */
    private static byte[] cutToShape(byte[] bytes, double shape) throws IOException {
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));
        Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
        if (!readers.hasNext()) {
            return bytes;
        }
        ImageReader reader = readers.next();
        reader.setInput(in);
        BufferedImage image = reader.read(0);
        int width = image.getWidth();
        int height = image.getHeight();
        int cutWidth = Math.min(width, (int) Math.round(height * shape));
        int cutHeight = Math.min(height, (int) Math.round(width / shape));
        if (cutWidth == width && cutHeight == height) {
            return bytes;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean written = ImageIO.write(image.getSubimage((width - cutWidth) / 2, (height - cutHeight) / 2,
                cutWidth, cutHeight), reader.getFormatName(), out);
        return written ? out.toByteArray() : bytes;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        String path = exchange.getRequestURI().getPath();
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Handler handler = handlerFor(path);
            if (handler == null) {
                log("no handler for " + exchange.getRequestMethod() + " " + path);
                reply = Reply.error(404, "没有这个接口：" + path);
                send(exchange, 404, reply);
                return;
            }
            Map<String, String> headers = new TreeMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey(), header.getValue().get(0));
            }
            Request request = new Request(this, exchange.getRequestMethod(), path,
                    exchange.getRequestURI().getRawQuery(), headers, body);
            synchronized (store) {
                try {
                    reply = handler.handle(request);
                } catch (ApiError e) {
                    reply = e.reply;
                }
                store.saveIfChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "服务器错误：" + e);
        }
        if (!reply.quiet) {
            log(exchange.getRequestMethod() + " " + path + " -> " + reply.result());
        }
        send(exchange, reply.status, reply);
    }

    private Handler handlerFor(String path) {
        Handler handler = paths.get(path);
        if (handler != null) {
            return handler;
        }
        String longest = null;
        for (String prefix : prefixes.keySet()) {
            if (path.startsWith(prefix) && (longest == null || prefix.length() > longest.length())) {
                longest = prefix;
            }
        }
        return longest == null ? null : prefixes.get(longest);
    }

    private static void send(HttpExchange exchange, int status, Reply reply) throws IOException {
        byte[] bytes = reply.body();
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String pathOf(String url) {
        String path = url.contains("://") ? URI.create(url).getPath() : url;
        return path == null || path.isEmpty() ? "/" : path;
    }

    private static int port(URI uri) {
        return uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
    }

    private static String trimSlash(String url) {
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

}
