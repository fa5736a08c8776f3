// Stands in for the game's server: a small HTTP server on localhost, in memory, serving the paths
// of the app's ApiClient (com.renlenix.combatespaceko.api) and the images it names.
package gameserver;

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
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Routing and parsing: form fields, the multipart picture of user/update-image and the JSON
 * bodies of spend-coins and save-responses. The register, login and recover-password calls,
 * parameters and user/update-image need no token; every other call must send Authorization
 * ("Bearer token") with a token issued by a register or login call, or it gets HTTP 401.
 */
public final class GameServer {

    private static final Gson GSON = new Gson();
    private static HttpServer server;
    private static GameStore store;

    private GameServer() {
    }

    /** Starts the server on localhost:port once; later calls do nothing. */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            store = new GameStore("http://localhost:" + port + "/");
            s.createContext("/", GameServer::handle);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "gameserver");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Game server stand-in on http://localhost:" + port + "/");
        new CountDownLatch(1).await();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("images/") && "GET".equals(ex.getRequestMethod())) {
                image(ex, path.substring("images/".length()));
                return;
            }
            GameStore.Reply reply;
            synchronized (store) {
                reply = route(ex.getRequestMethod() + " " + path, ex.getRequestHeaders().getFirst("Authorization"),
                        ex.getRequestHeaders().getFirst("Content-Type"), body);
            }
            send(ex, reply.status, "application/json; charset=utf-8", GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", "{\"message\":\"generalError\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static GameStore.Reply route(String call, String authorization, String contentType, byte[] body) {
        Map<String, String> f = form(contentType, body);
        switch (call) {
            case "POST user/register-email":
                return store.registerEmail(f.get("userName"), f.get("userLastName"), f.get("password"), f.get("email"), f.get("image"));
            case "POST user/register-facebook":
                return store.registerFacebook(f.get("userName"), f.get("userLastName"), f.get("facebookUserId"), f.get("image"), f.get("email"));
            case "POST user/register-twitter":
                return store.registerTwitter(f.get("userName"), f.get("userLastName"), f.get("twitterUserId"), f.get("image"), f.get("email"));
            case "POST user/login-email":
                return store.loginEmail(f.get("email"), f.get("password"));
            case "POST user/login-facebook":
                return store.loginFacebook(f.get("facebookUserId"));
            case "POST user/login-twitter":
                return store.loginTwitter(f.get("twitterUserId"));
            case "POST user/recover-password":
                return store.recoverPassword(f.get("email"));
            case "GET parameters":
                return store.parameters();
            case "POST user/update-image":
                return upload(contentType, body);
            default:
                break;
        }
        GameStore.Player p = store.byToken(authorization);
        if (p == null) {
            return GameStore.fail(401, "unauthorized");
        }
        switch (call) {
            case "GET user/logout":
                return store.logout(authorization.substring("Bearer ".length()));
            case "POST user/tutorial-end":
                return store.tutorialEnded(p);
            case "POST user/token-device-registration":
                return store.tokenDeviceRegistration(p, f.get("deviceToken"));
            case "POST user/spend-coins": {
                JsonObject json = json(body);
                return store.spendCoins(p, json.has("subtractCoins") ? json.get("subtractCoins").getAsInt() : 0);
            }
            case "GET user/get-info":
                return store.userInfo(p);
            case "GET user/facebook-users-list":
                return store.facebookUsers(p, null);
            case "POST user/facebook-users-list-prediction":
                return store.facebookUsers(p, f.get("fightId"));
            case "POST user/invite":
                return store.invite(p);
            case "GET question-category/feed":
                return store.categoriesFeed();
            case "GET challenge/random-user":
                return store.randomUser(p, null);
            case "POST challenge/new":
                return store.newChallenge(p, f.get("opponentId"), f.get("categoryId"), f.get("bet"));
            case "POST challenge/complete":
                return store.completeChallenge(p, f.get("challengeId"));
            case "POST challenge/save-responses": {
                JsonObject json = json(body);
                List<String[]> responses = new ArrayList<>();
                JsonArray array = json.has("responses") ? json.getAsJsonArray("responses") : new JsonArray();
                for (JsonElement e : array) {
                    JsonObject r = e.getAsJsonObject();
                    responses.add(new String[]{text(r, "questionId"), text(r, "responseNumber")});
                }
                return store.saveResponses(p, text(json, "challengeId"),
                        json.has("powerUpsUsed") ? json.get("powerUpsUsed").getAsInt() : 0, responses);
            }
            case "POST challenge/cancel":
                return store.cancelChallenge(p, f.get("challengeId"));
            case "GET challenge/feed":
                return store.challengesFeed(p);
            case "POST challenge/publish":
                return store.publishChallenge(p);
            case "GET challenge/get-ranking":
                return store.challengeRanking(p);
            case "GET prediction/feed":
                return store.predictionsFeed(p);
            case "POST prediction/random-user":
                return store.randomUser(p, f.get("fightId"));
            case "POST prediction/new":
                return store.newPrediction(p, f.get("fightId"), f.get("opponentId"), f.get("boxerId"), f.get("round"), f.get("KO"), f.get("KOT"));
            case "POST prediction/save":
                return store.savePrediction(p, f.get("predictionId"), f.get("boxerId"), f.get("round"), f.get("KO"), f.get("KOT"));
            case "POST prediction/cancel":
                return store.cancelPrediction(p, f.get("predictionId"));
            case "POST prediction/publish":
                return store.publishPrediction(p);
            case "GET prediction/get-ranking":
                return store.predictionRanking(p);
            default:
                if (call.startsWith("GET boxer/data-sheet/")) {
                    return store.boxerDataSheet(call.substring("GET boxer/data-sheet/".length()));
                }
                return GameStore.fail(404, "generalError");
        }
    }

    /** The picture is the multipart part named "image". */
    private static GameStore.Reply upload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return GameStore.word("generalError");
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0 || !part.substring(0, headersEnd).contains("name=\"image\"")) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            int name = headers.indexOf("filename=\"");
            String fileName = name < 0 ? null : headers.substring(name + 10, headers.indexOf('"', name + 10));
            return store.uploadImage(fileName, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return GameStore.word("generalError");
    }

    private static Map<String, String> form(String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        if (contentType == null || !contentType.startsWith("application/x-www-form-urlencoded")) {
            return fields;
        }
        try {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return fields;
    }

    private static JsonObject json(byte[] body) {
        JsonObject json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        return json == null ? new JsonObject() : json;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    /** Uploaded pictures as sent; any other name.png is a solid colour worked out from the name. */
    private static void image(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (store) {
            data = store.uploads.get(name);
        }
        if (data != null) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
        } else if (name.endsWith(".png")) {
            int h = name.hashCode();
            int rgb = name.startsWith("logo") ? 0xFFD200 : name.startsWith("background") ? 0x202020
                    : ((0x40 + (h & 0x7F)) << 16) | ((0x40 + ((h >> 8) & 0x7F)) << 8) | (0x40 + ((h >> 16) & 0x7F));
            int width = name.startsWith("background") ? 360 : name.startsWith("logo") ? 240 : 128;
            int height = name.startsWith("background") ? 640 : name.startsWith("logo") ? 80 : 128;
            send(ex, 200, "image/png", png(width, height, rgb));
        } else {
            send(ex, 404, "application/json; charset=utf-8", "{\"message\":\"generalError\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A solid-colour RGB PNG: signature, IHDR, one deflated IDAT, IEND. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + 3 * width];
            for (int x = 0; x < width; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) {
                deflate.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(header, 0, width);
        putInt(header, 4, height);
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum);
    }

    private static void putInt(byte[] b, int at, int value) {
        b[at] = (byte) (value >>> 24);
        b[at + 1] = (byte) (value >>> 16);
        b[at + 2] = (byte) (value >>> 8);
        b[at + 3] = (byte) value;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
