/*
 * Stand-in for the app's CMS server, which can't be had here: a small JDK HTTP server that answers
 * POST/GET <base>/<methodName> with {"state":true,"data":...} or {"state":false,"error":"..."}.
 * Each area registers its methods (in <Area>Api.register, listed once in the constructor) and seeds its
 * state from <data folder>/<area>.json; state lives in memory, and answers are computed from it.
 * Parameters come from the query and a form body; any other request body is stored as an uploaded file
 * (its name handed to the handler as parameter "file") and served back at /files/<name>.
 * Files under <data folder>/assets/ are served at /assets/...
 * Run: mvn -q compile exec:java -Dexec.mainClass=com.drabetro.cmsserver.CmsServer -Dcms.port=8090 -Dcms.data=stubs/cms
 */
package com.drabetro.cmsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class CmsServer {

    /** Answers one method: the returned object is sent as data; a thrown exception is a refusal with its message. */
    public interface Handler {
        Object handle(Map<String, String> params) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File dataFolder;
    private final File uploads;
    private final AtomicInteger uploadCount = new AtomicInteger();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    /** A server on port (0: a free one) with the seed data of dataFolder; call {@link #start()}. */
    public CmsServer(int port, File dataFolder) throws IOException {
        this.dataFolder = dataFolder;
        uploads = Files.createTempDirectory("cms-uploads").toFile();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::answer);
        // every area's endpoints, one line each
        CoreApi.register(this);
        HomeApi.register(this);
        TvApi.register(this);
        PoliticsApi.register(this);
        VideoApi.register(this);
        AskApi.register(this);
        ConsultApi.register(this);
        CourseApi.register(this);
    }

    public void register(String method, Handler handler) {
        handlers.put(method, handler);
    }

    /** The handler registered for method (null when none), e.g. to hand on to it. */
    public Handler handler(String method) {
        return handlers.get(method);
    }

    /** The area's seed data: <data folder>/<area>.json, empty when there is none. */
    public JSONObject seed(String area) throws IOException {
        File file = new File(dataFolder, area + ".json");
        if (!file.exists()) {
            return new JSONObject();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            copy(in, bytes);
        }
        return JSON.parseObject(bytes.toString("UTF-8"));
    }

    /** The page asked for by the parameters page (from 1) and pageSize: {lists, total, nextpage}. */
    public static JSONObject page(List<?> items, Map<String, String> params) {
        int page = Math.max(1, intParam(params, "page", 1));
        int pageSize = Math.max(1, intParam(params, "pageSize", 20));
        int from = Math.min(items.size(), (page - 1) * pageSize);
        int to = Math.min(items.size(), from + pageSize);
        JSONObject result = new JSONObject();
        result.put("lists", new ArrayList<>(items.subList(from, to)));
        result.put("total", items.size());
        result.put("nextpage", to < items.size());
        return result;
    }

    public static int intParam(Map<String, String> params, String name, int defaultValue) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The URL the app reaches this server at (for URLs that answers carry). */
    public String getBaseUrl() {
        return "http://localhost:" + getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/assets/") || path.startsWith("/files/")) {
                File file = path.startsWith("/assets/") ? new File(dataFolder, path) : new File(uploads, path.substring(7));
                sendFile(exchange, file);
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(exchange.getRequestBody(), body);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(body.toString("UTF-8")));
            } else if (body.size() > 0) {
                String name = String.valueOf(uploadCount.incrementAndGet());
                try (OutputStream out = new FileOutputStream(new File(uploads, name))) {
                    body.writeTo(out);
                }
                params.put("file", name);
            }
            Handler handler = handlers.get(path.substring(1));
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no method " + path).getBytes("UTF-8"));
                return;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            try {
                Object data = handler.handle(params);
                result.put("state", true);
                result.put("data", data);
            } catch (Exception e) {
                result.put("state", false);
                result.put("error", e.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(result).getBytes("UTF-8"));
        } finally {
            exchange.close();
        }
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", ("no file " + exchange.getRequestURI().getPath()).getBytes("UTF-8"));
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".js") ? "application/javascript" : name.endsWith(".css") ? "text/css" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, file.length());
        try (InputStream in = new FileInputStream(file)) {
            copy(in, exchange.getResponseBody());
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    /** Port and data folder: the arguments, else -Dcms.port and -Dcms.data (default 8090 and stubs/cms). */
    public static void main(String[] args) throws IOException {
        CmsServer server = new CmsServer(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("cms.port", 8090),
                new File(args.length > 1 ? args[1] : System.getProperty("cms.data", "stubs/cms")));
        server.start();
        System.out.println("CMS stand-in at " + server.getBaseUrl() + " with the data of " + server.dataFolder);
    }
}
