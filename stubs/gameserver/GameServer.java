// Stand-in for the game's server (not served): a small JDK HttpServer program with the three
// endpoints the app calls. Requests are {"param": <hex of AES/ECB/PKCS5Padding ciphertext>};
// each endpoint decrypts with the key the app uses for that call and answers from what it got.
// The tests and the start command start it in-process (start/stop); main runs it alone.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class GameServer {

    /** Key of registration and ad reports (the app's AcsAppAES.key). */
    private static final String APP_KEY = "YOUR_AES_KEY_16B";

    /** Key of the WeChat bind (the literal key in the app's TestActivity). */
    private static final String WECHAT_KEY = "AES_KEY_16_BYTES";

    /** Fields of the device info that identify a device, in order of preference. */
    private static final String[] DEVICE_ID_FIELDS = {"token", "udid", "android_id"};

    private static final int DEFAULT_PORT = 8090;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor;
    private final boolean verbose;

    /** Device identifier -> record {key, deviceId, phoneId, registerTime, info}. */
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** Auth code -> phone id. */
    private final Map<String, String> bindings = new LinkedHashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private long nextPhoneId = 100001;

    private GameServer(int port, boolean verbose) throws IOException {
        this.verbose = verbose;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /**
     * Starts a server on {@code port} (e.g. 8090, the app's BuildConfig.BASE_URL).
     */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port, false);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The registered devices, in registration order: each {"key": the identifier used,
     * "deviceId", "phoneId", "registerTime", "info": the last decrypted device info}.
     */
    public synchronized List<JsonObject> devices() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : devices.values()) {
            list.add(record.deepCopy());
        }
        return list;
    }

    /**
     * The decrypted ad reports, in arrival order.
     */
    public synchronized List<JsonObject> reports() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject report : reports) {
            list.add(report.deepCopy());
        }
        return list;
    }

    /**
     * Runs the server until the process is killed; the port is args[0] or 8090.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        GameServer gameServer = new GameServer(port, true);
        Runtime.getRuntime().addShutdownHook(new Thread(gameServer::stop));
        System.out.println("game server listening on port " + port);
        // The server's threads keep the process running.
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Answer answer;
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                answer = error(405, "method not allowed");
            } else if ("/api/registered".equals(path)) {
                answer = registered(decryptParam(readBody(exchange), APP_KEY));
            } else if ("/api/wechat".equals(path)) {
                answer = wechat(decryptParam(readBody(exchange), WECHAT_KEY));
            } else if ("/api/adReported".equals(path)) {
                answer = adReported(decryptParam(readBody(exchange), APP_KEY));
            } else {
                answer = error(404, "no such endpoint: " + path);
            }
        } catch (BadRequest e) {
            answer = error(400, e.getMessage());
        }
        if (verbose) {
            System.out.println(exchange.getRequestMethod() + " " + path + " -> " + answer.status + " " + answer.body);
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Answer registered(JsonObject info) throws BadRequest {
        String key = null;
        for (String field : DEVICE_ID_FIELDS) {
            String value = string(info, field);
            if (value != null && !value.isEmpty() && !"null".equals(value)) {
                key = field + ":" + value;
                break;
            }
        }
        if (key == null) {
            throw new BadRequest("device info carries no device identifier");
        }
        JsonObject record = devices.get(key);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("key", key);
            record.addProperty("deviceId", UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString());
            record.addProperty("phoneId", String.valueOf(nextPhoneId++));
            record.addProperty("registerTime", System.currentTimeMillis());
            devices.put(key, record);
        }
        record.add("info", info);

        JsonObject answer = ok();
        answer.addProperty("attribution", true);
        answer.add("deviceId", record.get("deviceId"));
        answer.add("phoneId", record.get("phoneId"));
        answer.add("registerTime", record.get("registerTime"));
        return new Answer(200, gson.toJson(answer));
    }

    private synchronized Answer wechat(JsonObject request) throws BadRequest {
        String code = string(request, "code");
        if (code == null || code.isEmpty()) {
            throw new BadRequest("no auth code");
        }
        if (bindings.containsKey(code)) {
            throw new BadRequest("auth code already used");
        }
        String userId = string(request, "userId");
        if (userId == null || !isPhoneId(userId)) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", -1);
            answer.addProperty("msg", "账号未注册或已被封禁");
            return new Answer(200, gson.toJson(answer));
        }
        bindings.put(code, userId);
        JsonObject answer = ok();
        answer.addProperty("userId", userId);
        return new Answer(200, gson.toJson(answer));
    }

    private synchronized Answer adReported(JsonObject report) {
        reports.add(report);
        return new Answer(200, gson.toJson(ok()));
    }

    private boolean isPhoneId(String phoneId) {
        for (JsonObject record : devices.values()) {
            if (phoneId.equals(record.get("phoneId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private JsonObject decryptParam(String body, String key) throws BadRequest {
        JsonObject request = parseObject(body, "body is not a JSON object");
        String param = string(request, "param");
        if (param == null || param.isEmpty()) {
            throw new BadRequest("no param");
        }
        String plain;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            plain = new String(cipher.doFinal(hexToBytes(param)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new BadRequest("param cannot be decrypted");
        }
        return parseObject(plain, "decrypted param is not a JSON object");
    }

    private static JsonObject parseObject(String text, String message) throws BadRequest {
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // falls through
        }
        throw new BadRequest(message);
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not hex");
            }
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        return answer;
    }

    private Answer error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", status);
        answer.addProperty("msg", message);
        return new Answer(status, gson.toJson(answer));
    }

    private static final class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final class BadRequest extends Exception {
        BadRequest(String message) {
            super(message);
        }
    }
}
