package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's PHP backend: its whole state, held in memory and seeded from data.json
 * (beside this file, read with Gson). Tests may read or change any field, under a lock on this
 * object while the server runs.
 */
public class State {

    public static class Start { public String status, minVersion; public List<String> payload = new ArrayList<>(); }
    public static class User { public String id, code, email, password, name, surname, image, phone, birthday, gender, location; }
    public static class Country { public String id, name, dialCode, iso; }
    public static class MenuItem { public String id, action, title, icon, badge = "0"; }
    public static class Group { public String id, name; }
    public static class Option { public String id, text, code; }
    public static class Question { public String id, title, type; public List<Option> options = new ArrayList<>(); }
    public static class Mission {
        public String id, group, title, type, image, summary, date, time, point, detail, video = "";
        public List<Question> questions = new ArrayList<>();
    }
    public static class Notification { public String id, user, title, date, text, colors; }
    public static class Setting { public String id, user, name, status; }
    public static class Rank { public String user, name, image, success, background, border; public int point, count; }
    public static class App { public String id, name, image, description, link; }
    public static class Solution { public String id, title, detail; }
    public static class Message { public String id, user, sender, date, text; }
    /** A mission done by a user: its answers ([question id, question title, answer] rows), file or check-in. */
    public static class Completion {
        public String user, mission, date, time, file, latitude, longitude;
        public List<List<String>> answers = new ArrayList<>();
    }
    public static class Session { public String token, user, renewedTo; public long issued; }
    public static class QrCode { public String code, user; public long expires; }

    public Start start;
    public List<User> users = new ArrayList<>();
    public List<Country> countries = new ArrayList<>();
    public List<String> intro = new ArrayList<>();
    public List<MenuItem> homeMenu = new ArrayList<>(), sideMenu = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public List<Mission> missions = new ArrayList<>();
    public List<Notification> notifications = new ArrayList<>();
    public List<Setting> settings = new ArrayList<>();
    public List<Rank> ranking = new ArrayList<>();
    public List<App> apps = new ArrayList<>();
    public List<Solution> solutions = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Completion> completions = new ArrayList<>();
    public String contract, majorInfo, callCentrePhone, callCentreInfo, sitePage;
    public int qrLifetimeSeconds = 120, tokenLifetimeSeconds = 86400;

    // What the app sent that has no place above: [code, phone, country, device], e-mails, [user, code, mode, result].
    public List<List<String>> accountRequests = new ArrayList<>(), scans = new ArrayList<>();
    public List<String> recoveryRequests = new ArrayList<>();
    public Map<String, Session> sessions = new LinkedHashMap<>();
    public Map<String, QrCode> qrCodes = new LinkedHashMap<>();

    /** Reads data.json; a date written "+N" or "-N" (missions, completions) is N days from today. */
    public static State load() {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            State s = new Gson().fromJson(in, State.class);
            for (Mission m : s.missions) m.date = day(m.date);
            for (Completion c : s.completions) c.date = day(c.date);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stub backend: cannot read data.json", e);
        }
    }

    static String day(String date) {
        if (!date.startsWith("+") && !date.startsWith("-")) return date;
        long when = System.currentTimeMillis() + Long.parseLong(date.replace("+", "")) * 86400000L;
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(when));
    }

    public User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    public Mission mission(String id) {
        for (Mission m : missions) if (m.id.equals(id)) return m;
        return null;
    }

    public Completion completion(String user, String mission) {
        for (Completion c : completions) if (c.user.equals(user) && c.mission.equals(mission)) return c;
        return null;
    }

    /** Issues this QR code to the user, valid for qrLifetimeSeconds. */
    public void issueQrCode(String code, String user) {
        QrCode q = new QrCode();
        q.code = code;
        q.user = user;
        q.expires = System.currentTimeMillis() + qrLifetimeSeconds * 1000L;
        qrCodes.put(code, q);
    }

    /** Issues a new access token for the user. */
    public String issueToken(String user) {
        Session s = new Session();
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.user = user;
        s.issued = System.currentTimeMillis();
        sessions.put(s.token, s);
        return s.token;
    }

    /**
     * The live session a token stands for, or null (unknown token). A token older than
     * tokenLifetimeSeconds is renewed; the old one then keeps leading to the new one, so that
     * requests already on their way with it still pass.
     */
    public Session session(String token) {
        Session s = sessions.get(token);
        while (s != null && s.renewedTo != null) s = sessions.get(s.renewedTo);
        if (s != null && System.currentTimeMillis() - s.issued > tokenLifetimeSeconds * 1000L) {
            s.renewedTo = issueToken(s.user);
            s = sessions.get(s.renewedTo);
        }
        return s;
    }
}
