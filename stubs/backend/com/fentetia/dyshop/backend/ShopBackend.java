/*
 * Stand-in for the shop's backend server: a small HTTP server on this machine's loopback address
 * that answers the app's //api/Name calls from the seed data in stubs/seed.json and serves the
 * pictures, the update package and the agreement page.
 */
package com.fentetia.dyshop.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The server. Start it with {@link #start(int)} (tests, in-process) or {@link #main(String[])}
 * (by hand), point the app at {@link #url()} and stop it with {@link #stop()}. State lives in
 * memory and starts from the seed each time.
 */
public class ShopBackend {

    private final HttpServer server;
    private final ExecutorService executor;
    private final ShopService service;
    private final String url;

    private ShopBackend(HttpServer server, ExecutorService executor, ShopService service) {
        this.server = server;
        this.executor = executor;
        this.service = service;
        this.url = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /**
     * Loads the seed and starts serving on the loopback address.
     *
     * @param port the port, or 0 for a free one
     */
    public static ShopBackend start(int port) {
        ShopService service = new ShopService();
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private int count;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, "shop-backend-" + (++count));
                t.setDaemon(true);
                return t;
            }
        });
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            executor.shutdown();
            throw new IllegalStateException("Cannot listen on port " + port, e);
        }
        final ShopBackend backend = new ShopBackend(server, executor, service);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.handle(exchange);
            }
        });
        server.setExecutor(executor);
        server.start();
        return backend;
    }

    /** scheme://host:port of the server, e.g. http://127.0.0.1:8765. */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code "sent" to a phone by /api/SendSMS, or null. */
    public String lastSmsCode(String phone) {
        synchronized (service) {
            return service.lastSmsCode(phone);
        }
    }

    /** Starts on the port in args[0] (default 8765), prints the url and runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        ShopBackend backend = start(port);
        System.out.println(backend.url());
        Thread.currentThread().join();
    }

    /**
     * Paths arrive as the app writes them, "//api/Name" included: runs of slashes count as one.
     * /api/Name goes to the service; anything else is a file.
     */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(rawPath(exchange), "UTF-8").replaceAll("/{2,}", "/");
            System.out.println("[ShopBackend] " + exchange.getRequestMethod() + " " + path);
            if (path.startsWith("/api/")) {
                FormRequest request = FormRequest.read(exchange);
                String host = exchange.getRequestHeaders().getFirst("Host");
                String base = host != null && !host.isEmpty() ? "http://" + host : url;
                String reply;
                synchronized (service) {
                    reply = service.call(path.substring("/api/".length()), request, base);
                }
                if (reply == null) {
                    send(exchange, 404, "application/json; charset=utf-8",
                            "{\"retvalue\":\"-1\",\"msg\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
                }
            } else if ("/Agreement.html".equals(path)) {
                String html;
                synchronized (service) {
                    html = service.agreementHtml();
                }
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] bytes;
                synchronized (service) {
                    bytes = service.file(path);
                }
                if (bytes == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(path), bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "application/json; charset=utf-8",
                        "{\"retvalue\":\"-1\",\"msg\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
            } catch (IOException | IllegalStateException alreadySent) {
                // The reply had already begun; closing the exchange below ends it.
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The path as the request line wrote it. The parsed URI would read "//api/Login" as host "api"
     * and path "/Login", so the raw text is taken instead, without query and fragment.
     */
    private static String rawPath(HttpExchange exchange) {
        String target = exchange.getRequestURI().toString();
        int scheme = target.indexOf("://");
        if (scheme > 0 && target.substring(0, scheme).matches("[A-Za-z][A-Za-z0-9+.-]*")) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int end = target.length();
        int q = target.indexOf('?');
        if (q >= 0) end = q;
        int h = target.indexOf('#');
        if (h >= 0 && h < end) end = h;
        return target.substring(0, end);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        if (body.length == 0) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.flush();
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
