package tr.brirovex.farmasigoldmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import app.model.UserSession;
import backend.State;
import backend.StubServer;

/**
 * Test support: the stub backend, started once per class loader with server.url pointed at it;
 * a user logged in as a finished login leaves the app; the main looper run until a condition holds.
 */
public final class Backend {

    /**
     * One server for the class loader; the server.url property points every test at it.
     */
    private static StubServer server;

    private Backend() {
    }

    /**
     * Synchronized, so tests calling this at once still start only one server.
     */
    public static synchronized State state() {
        try {
            if (server == null) {
                server = new StubServer();
                System.setProperty("server.url", server.start());
            }
        } catch (Exception e) {
            // A server that cannot start fails the test that asked for it.
            throw new IllegalStateException(e);
        }
        return server.state();
    }

    /** The key pair, AES key and version as the splash screen reads them. */
    public static void readKeys() {
        state();
        // The variable holds the fields joined by the literal "[#]", in the order header name,
        // header value, AES key, IV; without the variable this throws.
        String[] fields = System.getenv("NATIVE_LIB_STRINGS").split("\\[#\\]");
        APP.headerName = fields[0];
        APP.headerValue = fields[1];
        APP.aesKey = fields[2];
        APP.aesIv = fields[3];
        APP.versionName = "1.0";
    }

    /** Logs in the user with this id, as LoginActivity leaves the session after login_in.php. */
    public static State.User logIn(String userId) {
        readKeys();
        State state = state();
        State.User u;
        String token;
        // Read and token issue under the state's lock, as every test uses it.
        synchronized (state) {
            u = state.user(userId);
            token = state.issueToken(userId);
        }
        APP.userSession = new UserSession(u.id, u.name, u.surname, u.email, u.image, u.phone, u.birthday, u.gender);
        APP.userSession.setSessionKey(token);
        APP.saveUserSession(false);
        return u;
    }

    /** Every text under the view, one a line. */
    public static String texts(View view) {
        // Depth first: a view's own text comes before its children's.
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The texts of the newest dialog, "" when none is showing. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that was dismissed counts as none.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Runs the main looper, its clock 10 ms on each turn, until done holds; fails after 15 s. */
    public static void await(BooleanSupplier done) {
        // The deadline is wall time, because the looper's clock moves only when idleFor is called.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each turn moves the looper's clock 10 ms so delayed posts come due; the real sleep
            // gives the stub server and background threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs what is already due, so work posted as done became true finishes before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs run with server.url pointed at a server that answers every request with reply. */
    public static void replying(String reply, Runnable run) throws IOException {
        // Encoded in the platform's default charset.
        byte[] body = reply.getBytes();
        // Port 0 takes any free port on the loopback address.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", x -> {
            // The request body is read in full before replying.
            x.getRequestBody().readAllBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        http.start();
        // server.url must already be set, by state(), since it is put back in finally and a
        // property value cannot be null.
        String url = System.getProperty("server.url");
        System.setProperty("server.url", "http://127.0.0.1:" + http.getAddress().getPort());
        try {
            run.run();
        } finally {
            // Put back even when run throws, so later tests reach the stub backend again.
            System.setProperty("server.url", url);
            http.stop(0);
        }
    }
}
