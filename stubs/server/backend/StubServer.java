package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's PHP backend: a small HTTP server (the JDK's com.sun.net.httpserver) on
 * 127.0.0.1 and a free port. It serves the /mobil/...php paths of {@link Api} from {@link State},
 * and a generated PNG for every /img/... path and the site page for /page/... that its replies name.
 * Each /mobil/ request must carry the key pair (NATIVE_LIB_STRINGS fields 0 and 1) as a form field
 * (or header); its paramN fields are AES/CBC/PKCS5Padding with field 2 as key and field 3 as IV,
 * Base64. Bodies are form-encoded or multipart/form-data (files are kept by name).
 * Use: {@code StubServer s = new StubServer(); String url = s.start(); ... s.stop();}
 */
public class StubServer {

    /** Paths that need no access token. The others get a "token" object in their reply. */
    static final Set<String> PUBLIC = Set.of("start.php", "get_intro_items.php",
            "account_panel/get_country_data_list.php", "account_panel/send_new_account_request.php",
            "account_panel/login_in.php", "account_panel/send_password_recovery_request.php");
    /** Paths whose callers decrypt the whole reply. */
    static final Set<String> ENCRYPTED = Set.of("start.php", "get_intro_items.php",
            "account_panel/set_profile_image.php", "account_panel/set_account_settings.php",
            "send_mission_media_request.php");
    static final int[] COLOURS = {0xE53935, 0x1E88E5, 0x43A047, 0xFDD835, 0x8E24AA, 0xFB8C00, 0x00ACC1, 0x6D4C41};

    /** One request as the handlers see it: decrypted fields, file names, the token's user (or null). */
    public static class Request {
        public final Map<String, String> params = new HashMap<>(), files = new HashMap<>();
        public State.User user;
        public String base;
        StubServer server;

        public String param(String name) { return params.getOrDefault(name, ""); }
        public String encrypt(String text) { return server.crypt(Cipher.ENCRYPT_MODE, text); }
    }

    private final State state = State.load();
    private final String[] keys;
    private HttpServer http;
    private ExecutorService pool;
    private String base;

    /** Reads the key pair, AES key and IV from NATIVE_LIB_STRINGS, as the app does. */
    public StubServer() {
        String strings = System.getenv("NATIVE_LIB_STRINGS");
        keys = strings == null ? new String[0] : strings.split("\\[#\\]");
        if (keys.length < 4) throw new IllegalStateException("NATIVE_LIB_STRINGS needs four [#]-separated fields");
    }

    /** Starts the server and returns its base URL, http://127.0.0.1:PORT. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        return base;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /** The live state; lock on it to read or change it while the server runs. */
    public State state() {
        return state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", png(COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)]));
                return;
            }
            if (path.startsWith("/page/")) {
                send(exchange, 200, "text/html; charset=utf-8", state.sitePage.getBytes(UTF_8));
                return;
            }
            String name = path.startsWith("/mobil/") ? path.substring(7) : "";
            Api.Handler handler = Api.ROUTES.get(name);
            if (handler == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
                return;
            }
            Request r = read(exchange);
            String key = r.params.containsKey(keys[0]) ? r.params.get(keys[0]) : exchange.getRequestHeaders().getFirst(keys[0]);
            if (!keys[1].equals(key)) {
                send(exchange, 403, "text/plain", "fail".getBytes(UTF_8));
                return;
            }
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (!e.getKey().matches("param\\d+")) continue;
                e.setValue(crypt(Cipher.DECRYPT_MODE, e.getValue()));
                if (e.getValue() == null) {
                    send(exchange, 400, "text/plain", "fail".getBytes(UTF_8));
                    return;
                }
            }
            String reply;
            synchronized (state) {
                JsonObject token = null;
                if (!PUBLIC.contains(name)) {
                    State.Session s = state.session(r.param("access_token"));
                    r.user = s == null ? null : state.user(s.user);
                    token = new JsonObject();
                    token.addProperty("status_code", r.user == null ? 2 : s.token.equals(r.param("access_token")) ? 0 : 1);
                    token.addProperty("access_token", r.user == null ? "" : s.token);
                }
                JsonObject json = handler.answer(r, state);
                if (token != null) json.add("token", token);
                reply = json.toString();
            }
            if (ENCRYPTED.contains(name)) reply = crypt(Cipher.ENCRYPT_MODE, reply);
            send(exchange, 200, "text/html; charset=utf-8", reply.getBytes(UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Reads a form-encoded or multipart/form-data body. */
    private Request read(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.server = this;
        r.base = base;
        String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/form-data") && boundary.find()) {
            Pattern name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
            for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split), value = part.substring(split + 4).replaceFirst("\r\n$", "");
                Matcher n = name.matcher(head), f = file.matcher(head);
                if (!n.find()) continue;
                if (f.find()) r.files.put(n.group(1), new String(f.group(1).getBytes(ISO_8859_1), UTF_8).replaceAll(".*[/\\\\]", ""));
                else r.params.put(n.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        } else {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (!kv[0].isEmpty()) r.params.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
        return r;
    }

    /** AES/CBC/PKCS5Padding as APP.encrypt/decrypt (Base64 without line breaks); null if it fails. */
    String crypt(int mode, String text) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(keys[2].getBytes(UTF_8), "AES"), new IvParameterSpec(keys[3].getBytes(UTF_8)));
            if (mode == Cipher.ENCRYPT_MODE) return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(UTF_8)));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    /** A 64x64 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        int n = 64;
        byte[] raw = new byte[n * (1 + 3 * n)];
        for (int i = 0; i < raw.length; i++) {
            int column = i % (1 + 3 * n);
            if (column > 0) raw[i] = (byte) (rgb >> (16 - 8 * ((column - 1) % 3)));
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(data)) {
            z.write(raw);
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", data.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(ISO_8859_1));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
