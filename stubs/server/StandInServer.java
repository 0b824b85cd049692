// Stand-in server (the app's backend can't be had): a small HTTP server on this machine that answers the
// app's requests in the envelope the app parses ({"code": "200", "desc": ..., "result": ...}). State is
// kept in memory and seeded from estate.json, a sample estate.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    private static final Gson GSON = new Gson();
    JsonObject estate;
    private final Map<String, JsonObject> clients = new ConcurrentHashMap<>();
    Addresses addresses;
    Accounts accounts;
    Houses houses;
    Wallet wallet;
    Doors doors;
    Visitors visitors;
    Forum forum;
    Community community;
    Property property;
    Locks locks;
    Location location;
    Health health;
    Weather weather;
    Messages messages;
    /** How often the app asked for each path. */
    final Map<String, Integer> asked = new ConcurrentHashMap<>();
    /** The query string of the latest request for each path, as it stood in the address. */
    final Map<String, String> queries = new ConcurrentHashMap<>();
    private HttpServer http;

    public StandInServer() {
        reset();
    }

    /** Seeds the state anew from estate.json, the sample estate. */
    public synchronized void reset() {
        InputStream in = StandInServer.class.getResourceAsStream("estate.json");
        if (in == null) {
            in = StandInServer.class.getClassLoader().getResourceAsStream("server/estate.json");
        }
        estate = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        clients.clear();
        asked.clear();
        queries.clear();
        addresses = new Addresses(estate.getAsJsonArray("addresses"));
        accounts = new Accounts(estate.getAsJsonArray("residents"), addresses);
        houses = new Houses(estate.getAsJsonArray("residents"), accounts, addresses);
        accounts.houses = houses;
        wallet = new Wallet(accounts, estate);
        doors = new Doors(estate, accounts, houses, addresses, wallet);
        visitors = new Visitors(estate.getAsJsonArray("visitorPasses"), accounts, houses, addresses);
        forum = new Forum(estate.getAsJsonObject("forum"), accounts, houses);
        community = new Community(estate.getAsJsonObject("community"), accounts, houses);
        property = new Property(estate.getAsJsonObject("property"), accounts, houses);
        locks = new Locks(estate.getAsJsonArray("locks"), accounts);
        location = new Location(estate.getAsJsonArray("locationDevices"), accounts);
        health = new Health(estate.getAsJsonObject("health"), accounts, houses);
        messages = new Messages(accounts);
        weather = new Weather(estate.getAsJsonArray("weather"), accounts, houses, addresses);
    }

    /** Starts on a free port of this machine and returns the address to give the app. */
    public String start() throws IOException {
        return start(0);
    }

    /** Starts on this port (0: a free one) of this machine and returns the address to give the app. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        // each exchange on its own thread, so that one slow client holds back no other
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public boolean isRunning() {
        return http != null;
    }

    public Map<String, JsonObject> getClients() {
        return clients;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Map<String, String> params = request.params;
        String path = request.path;
        if (path.startsWith("/files/") || path.startsWith("/pages/")) {
            byte[] file = file(path);
            exchange.getResponseHeaders().set("Content-Type", path.startsWith("/pages/") ? "text/html; charset=UTF-8"
                    : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg");
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            if (file != null) {
                exchange.getResponseBody().write(file);
            }
            exchange.close();
            return;
        }
        JsonObject answer;
        asked.merge(path, 1, Integer::sum);
        queries.put(path, String.valueOf(exchange.getRequestURI().getRawQuery()));
        try {
            answer = route(request);
        } catch (Refusal e) {
            answer = envelope(e.code, e.getMessage(), JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            answer = envelope("500", "服务器错误: " + e.getMessage(), JsonNull.INSTANCE);
        }
        Map<String, String> shown = new LinkedHashMap<>(params);
        shown.replaceAll((key, value) -> key.matches("password|oldPwd|image") ? "..." : value);
        System.out.println("[server] " + path + " " + shown + " -> " + answer.get("code").getAsString());
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** An uploaded file, a file kept beside this server (the placeholder image), the release's package or a banner's page. */
    private synchronized byte[] file(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/pages/")) {
            String page = doors.page(name);
            if (page == null) {
                page = community.page(name);
            }
            if (page == null) {
                page = messages.page(name);
            }
            return page == null ? null : page.getBytes(StandardCharsets.UTF_8);
        }
        byte[] upload = houses.file(name);
        if (upload != null) {
            return upload;
        }
        JsonElement release = estate.get("release");
        if (release != null && !release.isJsonNull() && name.equals(release.getAsJsonObject().get("file").getAsString())) {
            return ("release " + release.getAsJsonObject().get("version").getAsString()).getBytes(StandardCharsets.UTF_8);
        }
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("server/" + name);
        return in == null || !name.matches("[a-z]+\\.png") ? null : readAll(in);
    }

    synchronized JsonObject route(Request request) {
        String path = request.path;
        Map<String, String> params = request.params;
        if (Accounts.needsLogin(path)) {
            accounts.user(request.token);
        }
        JsonObject answer = accounts.handle(request);
        if (answer == null) {
            answer = houses.handle(request);
        }
        if (answer == null) {
            answer = doors.handle(request);
        }
        if (answer == null) {
            answer = wallet.handle(request);
        }
        if (answer == null) {
            answer = visitors.handle(request);
        }
        if (answer == null) {
            answer = forum.handle(request);
        }
        if (answer == null) {
            answer = community.handle(request);
        }
        if (answer == null) {
            answer = property.handle(request);
        }
        if (answer == null) {
            answer = locks.handle(request);
        }
        if (answer == null) {
            answer = location.handle(request);
        }
        if (answer == null) {
            answer = health.handle(request);
        }
        if (answer == null) {
            answer = weather.handle(request);
        }
        if (answer == null) {
            answer = messages.handle(request);
        }
        if (answer == null) {
            answer = addresses.handle(path, params);
        }
        if (answer != null) {
            return answer;
        }
        switch (path) {
            case "/userClient/clientV2/startV2":
                return registerClient(params);
            case "/userClient/clientV2/spV2":
                return envelope("200", "成功", estate.get("splash"));
            case "/userClient/clientV2/getAppPrivacyVersion":
                return privacy(params.get("privacyVersion"));
            case "/aapi/client/getDeviceSet":
                return envelope("200", "成功", estate.get("deviceSet"));
            case "/aapi/setting/vUpdate":
                return release(request.base);
            default:
                return envelope("404", "没有这个接口: " + path, JsonNull.INSTANCE);
        }
    }

    private JsonObject registerClient(Map<String, String> params) {
        String uuid = params.get("uuidString");
        if (uuid == null || uuid.isEmpty()) {
            return envelope("400", "缺少设备标识", JsonNull.INSTANCE);
        }
        JsonObject client = clients.get(uuid);
        if (client == null) {
            client = new JsonObject();
            client.addProperty("clientId", UUID.randomUUID().toString());
            for (String key : new String[]{"channel", "model", "brand", "sysVersion", "appType"}) {
                client.addProperty(key, params.get(key));
            }
            clients.put(uuid, client);
        }
        JsonObject result = new JsonObject();
        result.add("clientId", client.get("clientId"));
        return envelope("200", "成功", result);
    }

    private JsonObject privacy(String clientVersion) {
        JsonObject privacy = estate.getAsJsonObject("privacy");
        int current = Integer.parseInt(privacy.get("version").getAsString());
        int client = clientVersion == null || clientVersion.isEmpty() ? 0 : Integer.parseInt(clientVersion);
        return current > client ? envelope("200", "隐私政策已更新", privacy)
                : envelope("204", "已是最新隐私政策", JsonNull.INSTANCE);
    }

    /** The newest release, with the address of its package on this server. */
    private JsonObject release(String base) {
        JsonElement release = estate.get("release");
        if (release == null || release.isJsonNull()) {
            return envelope("204", "已是最新版本", JsonNull.INSTANCE);
        }
        JsonObject result = release.getAsJsonObject().deepCopy();
        result.addProperty("downUrl", base + "/files/" + result.get("file").getAsString());
        return envelope("200", "有新版本", result);
    }

    /** An answer other than success: its code and message go to the app. */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    static JsonObject envelope(String code, String desc, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("desc", desc);
        answer.add("result", result);
        return answer;
    }

    /** One request: its path, its parameters (query, form or multipart fields), uploaded files and token. */
    static class Request {
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final String token;
        /** This server's address as the app reached it, for the URLs it hands out. */
        final String base;

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9));
            }
            String header = exchange.getRequestHeaders().getFirst("tokenId");
            token = header == null || header.isEmpty() ? params.get("tokenId") : header;
        }

        Request(String path, Map<String, String> params, String token) {
            this.path = path;
            this.params.putAll(params);
            this.token = token;
            this.base = "";
        }

        /** Splits a multipart body: text fields go to params, files (parts with a filename) to files. */
        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            int at = text.indexOf(delimiter);
            while (at >= 0) {
                int start = at + delimiter.length();
                int next = text.indexOf(delimiter, start);
                if (next < 0 || text.startsWith("--", start)) {
                    break;
                }
                int headEnd = text.indexOf("\r\n\r\n", start);
                String head = text.substring(start, headEnd);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = field(head, "name");
                if (head.contains("filename=")) {
                    files.put(name, content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static String field(String head, String key) {
            int at = head.indexOf(" " + key + "=\"");
            return at < 0 ? "" : head.substring(at + key.length() + 3, head.indexOf('"', at + key.length() + 3));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    /** Runs the server alone; it prints its address. */
    public static void main(String[] args) throws IOException {
        System.out.println(new StandInServer().start());
    }
}
