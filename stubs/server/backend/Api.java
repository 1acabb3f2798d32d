package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Predicate;

import backend.State.Completion;
import backend.State.Group;
import backend.State.MenuItem;
import backend.State.Message;
import backend.State.Mission;
import backend.State.Option;
import backend.State.Question;
import backend.State.User;
import backend.StubServer.Request;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's PHP backend: what each /mobil/...php path does and answers. A reply is a
 * JSON object of "part1", "part2", ... (rows are JSON arrays of strings); StubServer adds the
 * "token" object and encrypts where the caller decrypts. A request with an unknown token still gets
 * every part its caller reads (empty), so that the caller reaches its token check.
 */
final class Api {

    interface Handler {
        JsonObject answer(Request r, State s);
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();

    static {
        ROUTES.put("start.php", (r, s) -> parts(older(r.param("param1"), s.start.minVersion) ? "VERSION" : s.start.status, array(s.start.payload)));
        ROUTES.put("get_intro_items.php", (r, s) -> parts(array(s.intro)));
        ROUTES.put("account_panel/get_country_data_list.php", Api::countries);
        ROUTES.put("account_panel/send_new_account_request.php", Api::newAccount);
        ROUTES.put("account_panel/login_in.php", Api::login);
        ROUTES.put("account_panel/send_password_recovery_request.php", Api::recovery);
        ROUTES.put("init_scr.php", Api::home);
        ROUTES.put("account_panel/send_logout_request.php", Api::logout);
        ROUTES.put("account_panel/set_user_qrcode.php", Api::myCode);
        ROUTES.put("account_panel/check_scanned_qrcode.php", Api::scannedCode);
        ROUTES.put("notifications/get_notifications.php", Api::notifications);
        ROUTES.put("notifications/send_remove_notification_request.php", Api::removeNotification);
        ROUTES.put("notifications/get_notification_setting_options.php", Api::settings);
        ROUTES.put("notifications/send_notification_setting_option_request.php", Api::setSetting);
        ROUTES.put("get_missions_data_list.php", (r, s) -> missions(r, s, m -> (done(r, s, m) ? "1" : "0").equals(r.param("param2"))));
        ROUTES.put("get_selected_date_missions_data_list.php", (r, s) -> missions(r, s, m -> m.date.equals(r.param("param2").replace('-', '/').replace('.', '/'))));
        ROUTES.put("get_selected_mission_detail_list.php", (r, s) -> parts(s.mission(r.param("param2")) == null ? "" : s.mission(r.param("param2")).detail));
        ROUTES.put("get_selected_mission_question_data_list.php", Api::questions);
        ROUTES.put("send_mission_questions_request.php", Api::answers);
        ROUTES.put("send_mission_questions_editing_request.php", Api::editAnswers);
        ROUTES.put("send_mission_location_request.php", Api::checkIn);
        ROUTES.put("send_mission_media_request.php", Api::media);
        ROUTES.put("get_mission_history_data_list.php", Api::history);
        ROUTES.put("get_major_data_list.php", Api::ranking);
        ROUTES.put("account_panel/set_profile_image.php", Api::profileImage);
        ROUTES.put("account_panel/set_account_settings.php", Api::accountSettings);
        ROUTES.put("account_panel/set_password.php", Api::password);
        ROUTES.put("get_contract_data.php", (r, s) -> parts(s.contract));
        ROUTES.put("call_center/get_call_center_messages.php", Api::messages);
        ROUTES.put("call_center/send_call_center_message.php", Api::sendMessage);
        ROUTES.put("get_apps_data_list.php", (r, s) -> {
            JsonArray rows = new JsonArray();
            for (State.App app : s.apps) rows.add(row(app.id, app.name, url(r, app.image), app.description, app.link));
            return parts(rows);
        });
        ROUTES.put("get_practical_solution_data_list.php", (r, s) -> {
            JsonArray rows = new JsonArray();
            for (State.Solution solution : s.solutions) rows.add(row(solution.id, solution.title, solution.detail));
            return parts(rows);
        });
    }

    /** Whether the dotted version is older than the minimum ("1.9" before "1.10"; missing numbers are 0). */
    static boolean older(String version, String minimum) {
        String[] v = version.split("\\."), m = minimum.split("\\.");
        for (int i = 0; i < Math.max(v.length, m.length); i++) {
            int a = i < v.length ? Integer.parseInt(v[i]) : 0, b = i < m.length ? Integer.parseInt(m[i]) : 0;
            if (a != b) return a < b;
        }
        return false;
    }

    static JsonObject countries(Request r, State s) {
        JsonArray rows = new JsonArray();
        for (State.Country c : s.countries) rows.add(row(c.id, c.name, c.dialCode, c.dialCode, c.iso, ""));
        return parts(rows);
    }

    /** param1 "memberCode,phone", param2 country dial code, param3 device id. */
    static JsonObject newAccount(Request r, State s) {
        String[] codePhone = r.param("param1").split(",", 2);
        String phone = codePhone.length > 1 ? codePhone[1].replaceAll("\\D", "") : "";
        s.accountRequests.add(Arrays.asList(codePhone[0].trim(), phone, r.param("param2"), r.param("param3")));
        for (User u : s.users)
            if (u.code.equals(codePhone[0].trim()) && !phone.isEmpty() && u.phone.replaceAll("\\D", "").equals(phone) && !r.param("param2").isEmpty())
                return parts("OK", "Your login details were sent to " + u.phone + " by SMS.");
        return parts("FAIL", "No member was found with this code and phone number.");
    }

    static JsonObject login(Request r, State s) {
        for (User u : s.users)
            if (u.email.equalsIgnoreCase(r.param("param1").trim()) && u.password.equals(r.param("param2")))
                return parts("OK", "Welcome, " + u.name + "!", row(u.id, u.name, u.surname, u.email, url(r, u.image), u.phone, u.birthday, u.gender), s.issueToken(u.id));
        return parts("FAIL", "The e-mail address or password is wrong.");
    }

    static JsonObject recovery(Request r, State s) {
        String mail = r.param("param1").trim();
        for (User u : s.users)
            if (u.email.equalsIgnoreCase(mail)) {
                s.recoveryRequests.add(mail);
                return parts("OK", "A link to reset your password was sent to " + mail + ".");
            }
        return parts("FAIL", "No account uses this e-mail address.");
    }

    /** Home screen; param2/param3 (latitude, longitude) are kept as the user's location. */
    static JsonObject home(Request r, State s) {
        if (r.user != null) r.user.location = r.param("param2") + "," + r.param("param3");
        JsonArray menu = new JsonArray(), banner = new JsonArray(), dates = new JsonArray(), colours = new JsonArray();
        for (MenuItem m : s.homeMenu) menu.add(row(m.id, m.title, url(r, m.icon), m.action, m.title, ""));
        List<String> side = new ArrayList<>();
        for (MenuItem m : s.sideMenu) side.add(String.join("[#]", m.id, m.title, url(r, m.icon), m.badge, m.action));
        for (Mission m : s.missions) {
            if (!done(r, s, m)) banner.add(row(m.id, m.title, url(r, m.image), m.type, m.date, m.summary));
            dates.add(m.date);
            colours.add(done(r, s, m) ? "43A047" : "FFB300");
        }
        String today = new SimpleDateFormat("EEEE, d MMMM", Locale.US).format(new Date());
        return parts(menu, "", "", "", "", url(r, "/page/site.html"), "", String.join("[##]", side), banner, dates, colours,
                new JsonArray(), "", today, s.users.size() + " members");
    }

    static JsonObject logout(Request r, State s) {
        s.sessions.values().removeIf(session -> session.user.equals(uid(r)));
        return parts("OK", "You have logged out.");
    }

    /** Issues the user's QR code: part1 code, part2 message, part3 seconds it stays valid. */
    static JsonObject myCode(Request r, State s) {
        if (r.user == null) return new JsonObject(); // no code for an unknown token: the screen reports a failure
        String code = "FG" + (100000 + new Random().nextInt(900000));
        s.issueQrCode(code, r.user.id);
        return parts(code, "Show this code to be scanned.", String.valueOf(s.qrLifetimeSeconds));
    }

    /** param2 the scanned code, param3 the scanner mode; OK for a code issued and still valid. */
    static JsonObject scannedCode(Request r, State s) {
        State.QrCode q = s.qrCodes.get(r.param("param2").trim());
        User owner = q == null || q.expires < System.currentTimeMillis() ? null : s.user(q.user);
        s.scans.add(Arrays.asList(uid(r), r.param("param2"), r.param("param3"), owner == null ? "FAIL" : "OK"));
        if (owner == null) return parts("FAIL", "This code is not valid or has expired.");
        return parts("OK", "Code of " + owner.name + " " + owner.surname + " confirmed.");
    }

    static JsonObject notifications(Request r, State s) {
        JsonArray rows = new JsonArray();
        for (State.Notification n : s.notifications)
            if (n.user.equals(uid(r))) rows.add(row(n.id, n.title, n.text, n.date, n.colors, ""));
        return parts(rows);
    }

    /** param2 the notification id. */
    static JsonObject removeNotification(Request r, State s) {
        if (s.notifications.removeIf(n -> n.user.equals(uid(r)) && n.id.equals(r.param("param2"))))
            return parts("OK", "The notification was removed.");
        return parts("FAIL", "This notification was not found.");
    }

    static JsonObject settings(Request r, State s) {
        JsonArray rows = new JsonArray();
        for (State.Setting o : s.settings) if (o.user.equals(uid(r))) rows.add(row(o.id, o.name, o.status));
        return parts(rows);
    }

    /** param2 the setting id, param3 its new status "0" or "1". */
    static JsonObject setSetting(Request r, State s) {
        for (State.Setting o : s.settings)
            if (o.user.equals(uid(r)) && o.id.equals(r.param("param2")) && r.param("param3").matches("[01]")) {
                o.status = r.param("param3");
                return parts("OK", "Your choice was saved.");
            }
        return parts("FAIL", "This setting could not be changed.");
    }

    /** part1 group rows [id, name, count text], part2 per group [group id, mission row...], part3 points. */
    static JsonObject missions(Request r, State s, Predicate<Mission> keep) {
        JsonArray heads = new JsonArray(), details = new JsonArray();
        int points = 0;
        for (Group g : s.groups) {
            JsonArray detail = row(g.id);
            for (Mission m : s.missions) if (m.group.equals(g.id) && keep.test(m)) detail.add(missionRow(r, s, m));
            if (detail.size() > 1) {
                heads.add(row(g.id, g.name, count(detail.size() - 1)));
                details.add(detail);
            }
        }
        for (Mission m : s.missions) if (done(r, s, m)) points += Integer.parseInt(m.point);
        return parts(heads, details, String.valueOf(points));
    }

    /**
     * [id, title, image, type, date, time, point, status "0" open / "1" done, summary, group id,
     * answers JSON [[question id, question, answer]...], HTML of what was sent].
     */
    static JsonArray missionRow(Request r, State s, Mission m) {
        Completion c = s.completion(uid(r), m.id);
        JsonArray answers = new JsonArray();
        StringBuilder html = new StringBuilder("<h3>" + m.title + "</h3>");
        if (c != null) {
            for (List<String> a : c.answers) {
                answers.add(row(a.toArray()));
                html.append("<p><b>").append(a.get(1)).append("</b><br>").append(a.get(2)).append("</p>");
            }
            if (c.file != null) html.append("<p>File: ").append(c.file).append("</p>");
            if (c.latitude != null) html.append("<p>Check-in at ").append(c.latitude).append(", ").append(c.longitude).append("</p>");
        }
        return row(m.id, m.title, url(r, m.image), m.type, c == null ? m.date : c.date, c == null ? m.time : c.time,
                m.point, c == null ? "0" : "1", m.summary, m.group, answers.toString(), c == null ? "" : html.toString());
    }

    /** Done missions by month: part1 [yyyy/MM, "Month yyyy", count text], part2 as in missions(). */
    static JsonObject history(Request r, State s) {
        Map<String, JsonArray> months = new TreeMap<>(Comparator.reverseOrder());
        for (Completion c : s.completions) {
            if (!c.user.equals(uid(r)) || s.mission(c.mission) == null) continue;
            String month = c.date.substring(0, 7);
            months.computeIfAbsent(month, k -> row(k)).add(missionRow(r, s, s.mission(c.mission)));
        }
        JsonArray heads = new JsonArray(), details = new JsonArray();
        for (Map.Entry<String, JsonArray> e : months.entrySet()) {
            String name;
            try {
                name = new SimpleDateFormat("MMMM yyyy", Locale.US).format(new SimpleDateFormat("yyyy/MM", Locale.US).parse(e.getKey()));
            } catch (Exception ex) {
                name = e.getKey();
            }
            heads.add(row(e.getKey(), name, count(e.getValue().size() - 1)));
            details.add(e.getValue());
        }
        return parts(heads, details);
    }

    /** param2 mission id: part1 rows [id, title, type, options [[id, text, code]...], mission id], part2 video HTML. */
    static JsonObject questions(Request r, State s) {
        Mission m = s.mission(r.param("param2"));
        JsonArray rows = new JsonArray();
        if (m == null) return parts(rows, "", "", "");
        for (Question q : m.questions) {
            JsonArray options = new JsonArray();
            for (Option o : q.options) options.add(row(o.id, o.text, o.code));
            rows.add(row(q.id, q.title, q.type, options, m.id));
        }
        return parts(rows, m.video, m.title, m.point);
    }

    /** param2 mission id, param4 "id[#]type[#]note[#]answer[#]extra" per question, joined by "[##]". */
    static JsonObject answers(Request r, State s) {
        Mission m = s.mission(r.param("param2"));
        if (r.user == null || m == null) return parts("FAIL", "This mission was not found.");
        if (done(r, s, m)) return parts("FAIL", "You have already completed this mission.");
        Map<String, String[]> given = new HashMap<>();
        for (String one : r.param("param4").split("\\[##\\]")) {
            String[] f = one.split("\\[#\\]", -1);
            given.put(f[0], f);
        }
        Completion c = completion(r, m);
        for (Question q : m.questions) {
            String answer = answer(q, given.get(q.id));
            if (answer == null) return parts("FAIL", "Please answer every question: " + q.title);
            c.answers.add(Arrays.asList(q.id, q.title, answer));
        }
        s.completions.add(c);
        return parts("OK", "Thank you, your answers were saved. You earned " + m.point + " points.");
    }

    /** The answer in fields [id, type, note, answer, extra], or null if it is missing or not one the question takes. */
    static String answer(Question q, String[] f) {
        if (f == null || f.length < 5 || f[3].trim().isEmpty() || f[3].equals("0")) return null;
        if (q.type.equals("type_multiple_selection")) {
            for (Option o : q.options)
                for (int i = 2; i < 5; i++) if (f[i].equals(o.id) || f[i].equals(o.text) || f[i].equals(o.code)) return o.text;
            return null;
        }
        if (q.type.equals("type_text")) return f[3].trim();
        try {
            float stars = Float.parseFloat(f[3]);
            return stars >= 0 && stars <= 5 ? f[3] : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** param2 mission id, param3 "question[#]answer" joined by "[##]" (question = its id or its text). */
    static JsonObject editAnswers(Request r, State s) {
        Completion c = s.completion(uid(r), r.param("param2"));
        if (c == null || c.answers.isEmpty()) return parts("FAIL", "This mission has no answers to change.");
        int changed = 0;
        for (String one : r.param("param3").split("\\[##\\]")) {
            String[] f = one.split("\\[#\\]", -1);
            for (List<String> a : c.answers)
                if (f.length > 1 && (a.get(0).equals(f[0]) || a.get(1).equals(f[0]))) {
                    a.set(2, f[1]);
                    changed++;
                }
        }
        return changed > 0 ? parts("OK", "Your answers were updated.") : parts("FAIL", "No answer was changed.");
    }

    /** param2 mission id, param4 latitude, param5 longitude, param6 device id. */
    static JsonObject checkIn(Request r, State s) {
        Mission m = s.mission(r.param("param2"));
        if (r.user == null || m == null) return parts("FAIL", "This mission was not found.");
        if (done(r, s, m)) return parts("FAIL", "You have already completed this mission.");
        try {
            Double.parseDouble(r.param("param4"));
            Double.parseDouble(r.param("param5"));
        } catch (NumberFormatException e) {
            return parts("FAIL", "Your location could not be read.");
        }
        Completion c = completion(r, m);
        c.latitude = r.param("param4");
        c.longitude = r.param("param5");
        s.completions.add(c);
        return parts("OK", "Your check-in was saved. You earned " + m.point + " points.");
    }

    /** Multipart: param2 mission id and the file "file"; a second upload replaces the first. */
    static JsonObject media(Request r, State s) {
        Mission m = s.mission(r.param("param2"));
        String file = r.files.get("file");
        if (r.user == null || m == null) return parts("FAIL", "This mission was not found.");
        if (file == null) return parts("FAIL", "No file was received.");
        Completion c = s.completion(r.user.id, m.id);
        if (c == null) s.completions.add(c = completion(r, m));
        c.file = file;
        return parts("OK", "Your file " + file + " was uploaded.");
    }

    /**
     * part1 rows [user id, name, image, point, success, count, background, border] by points (the
     * seeded point and count plus the user's done missions), part2 the top block's rows (the user's
     * own row, when ranked), part3 the info HTML, part4 the user's place.
     */
    static JsonObject ranking(Request r, State s) {
        List<JsonArray> rows = new ArrayList<>();
        for (State.Rank rank : s.ranking) {
            int points = rank.point, count = rank.count;
            for (Completion c : s.completions)
                if (c.user.equals(rank.user) && s.mission(c.mission) != null) {
                    points += Integer.parseInt(s.mission(c.mission).point);
                    count++;
                }
            rows.add(row(rank.user, rank.name, url(r, rank.image), points, rank.success, count, rank.background, rank.border));
        }
        rows.sort(Comparator.comparingInt(a -> -a.get(3).getAsInt()));
        JsonArray all = new JsonArray(), own = new JsonArray();
        String place = "";
        for (JsonArray a : rows) {
            all.add(a);
            if (a.get(0).getAsString().equals(uid(r))) {
                own = a;
                place = String.valueOf(all.size());
            }
        }
        JsonArray top = new JsonArray();
        if (own.size() > 0) top.add(own);
        return parts(all, top, s.majorInfo, place);
    }

    /** Multipart: the file "file"; part3 is the new image URL. */
    static JsonObject profileImage(Request r, State s) {
        String file = r.files.get("file");
        if (r.user == null || file == null) return parts("FAIL", "No photo was received.", "");
        r.user.image = "/img/profile/" + r.user.id + "/" + URLEncoder.encode(file, UTF_8);
        return parts("OK", "Your profile photo was changed.", url(r, r.user.image));
    }

    /** param2 name, param3 surname, param4 e-mail, param5 phone, param6 birthday, param7 gender. */
    static JsonObject accountSettings(Request r, State s) {
        if (r.user == null) return parts("FAIL", "Your session has ended.");
        for (User u : s.users)
            if (u != r.user && u.email.equalsIgnoreCase(r.param("param4").trim()))
                return parts("FAIL", "This e-mail address is used by another account.");
        r.user.name = r.param("param2");
        r.user.surname = r.param("param3");
        r.user.email = r.param("param4").trim();
        r.user.phone = r.param("param5");
        r.user.birthday = r.param("param6");
        r.user.gender = r.param("param7");
        return parts("OK", "Your account details were saved.");
    }

    /** param2 current password, param3 new password, param4 device id. */
    static JsonObject password(Request r, State s) {
        if (r.user == null || !r.user.password.equals(r.param("param2"))) return parts("FAIL", "Your current password is wrong.");
        r.user.password = r.param("param3");
        return parts("OK", "Your password was changed.");
    }

    /** part1 rows [id, sender "1" support / "2" user, date, text encrypted], part2 support id, part3 phone, part4 info, part5 last id. */
    static JsonObject messages(Request r, State s) {
        JsonArray rows = new JsonArray();
        String last = "";
        for (Message m : s.messages)
            if (m.user.equals(uid(r))) {
                rows.add(row(m.id, m.sender, m.date, r.encrypt(m.text)));
                last = m.id;
            }
        return parts(rows, "S" + uid(r), s.callCentrePhone, s.callCentreInfo, last);
    }

    /** param2 support id, param3 the text. */
    static JsonObject sendMessage(Request r, State s) {
        if (r.user == null || r.param("param3").trim().isEmpty()) return parts("FAIL", "The message was not sent.");
        Message m = new Message();
        m.id = String.valueOf(s.messages.size() + 1);
        m.user = r.user.id;
        m.sender = "2";
        m.date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        m.text = r.param("param3").trim();
        s.messages.add(m);
        return parts("OK", "Your message was sent.");
    }

    static Completion completion(Request r, Mission m) {
        Completion c = new Completion();
        c.user = r.user.id;
        c.mission = m.id;
        c.date = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
        c.time = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        return c;
    }

    static boolean done(Request r, State s, Mission m) {
        return s.completion(uid(r), m.id) != null;
    }

    static String uid(Request r) {
        return r.user == null ? "" : r.user.id;
    }

    static String count(int n) {
        return n + (n == 1 ? " mission" : " missions");
    }

    /** A path of this server ("/img/...") as a full URL. */
    static String url(Request r, String path) {
        return path == null ? "" : path.startsWith("/") ? r.base + path : path;
    }

    static JsonObject parts(Object... values) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < values.length; i++) o.add("part" + (i + 1), value(values[i]));
        return o;
    }

    static JsonArray row(Object... columns) {
        JsonArray a = new JsonArray();
        for (Object c : columns) a.add(value(c));
        return a;
    }

    static JsonArray array(List<String> values) {
        return row(values.toArray());
    }

    static JsonElement value(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : new JsonPrimitive(v == null ? "" : String.valueOf(v));
    }
}
