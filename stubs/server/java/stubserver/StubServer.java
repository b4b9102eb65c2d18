// Replacement for the app's backend, whose hosts can't be had: a small HTTP server written from the
// app's calls (the Retrofit SoftwhisperService under /api/, the push-token upload to api/device and
// the exam sync on api/responses). Accounts, sessions, stored exams, coupons redeemed, devices,
// notifications and question reports live in memory; academies, premium coupons, communities,
// degrees, convocatories and the question bank come from stubserver/data.json on the class path.
// The app reaches it through the system property testpatron.server set to url().
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /**
     * Format of the exam and notification dates the app shows as they are.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final JsonObject data;
    /**
     * Question ids (their place in data.questions, from 1) by lesson key.
     */
    private final Map<String, List<Integer>> bank = new HashMap<>();
    /**
     * Accounts by lower-case e-mail, and the e-mail each issued token belongs to.
     */
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;
    private String minimumVersion;
    private int totalExamsAllowed;
    private int lastNotificationId;

    /**
     * Loads the seed data and completes the degrees: each lesson gets its name and position, and
     * each module its position and topics (the names of its lessons).
     */
    public StubServer() {
        data = JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("data.json"), UTF_8)).getAsJsonObject();
        totalExamsAllowed = data.get("total_exams_allowed").getAsInt();
        JsonArray questions = data.getAsJsonArray("questions");
        for (int i = 0; i < questions.size(); i++) {
            bank.computeIfAbsent(questions.get(i).getAsJsonArray().get(0).getAsString(), key -> new ArrayList<>()).add(i + 1);
        }
        for (JsonElement academy : data.getAsJsonArray("academies")) {
            academy.getAsJsonObject().add("serverId", academy.getAsJsonObject().get("id"));
        }
        for (JsonElement degree : data.getAsJsonArray("degrees")) {
            int modulePosition = 0, lessonPosition = 0;
            for (JsonElement module : degree.getAsJsonObject().getAsJsonArray("modules")) {
                JsonArray topics = new JsonArray();
                for (JsonElement lesson : module.getAsJsonObject().getAsJsonArray("lessons")) {
                    JsonObject l = lesson.getAsJsonObject();
                    l.add("name", data.getAsJsonObject("lessons").get(l.get("key").getAsString()));
                    l.addProperty("position", ++lessonPosition);
                    topics.add(l.get("name"));
                }
                module.getAsJsonObject().addProperty("position", ++modulePosition);
                module.getAsJsonObject().add("topics", topics);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new StubServer().start().url());
    }

    // Start, address, stop
    //--------------------------------------------------------------------

    /**
     * Listens on a free loopback port. Requests are served one at a time.
     */
    public synchronized StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
        return this;
    }

    /**
     * The value for testpatron.server, e.g. http://127.0.0.1:40123 (no trailing slash).
     */
    public String url() {
        String host = server.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    // Test setup: what the app itself offers no way to do
    //--------------------------------------------------------------------

    /**
     * Requests whose version_number is below this get 401 with code 101; null turns the rule off.
     */
    public synchronized void setMinimumVersion(String version) {
        minimumVersion = version;
    }

    /**
     * Exams a user without a premium subscription may fetch per day; also the value of GET settings.
     */
    public synchronized void setTotalExamsAllowed(int total) {
        totalExamsAllowed = total;
    }

    /**
     * Adds a premium coupon that gives a subscription of that many days.
     */
    public synchronized void addCoupon(String code, int days) {
        data.getAsJsonObject("coupons").addProperty(code.toUpperCase(Locale.ROOT), days);
    }

    /**
     * A copy of everything stored for an account (profile ids, premium, iap_subscription, devices,
     * exams, notifications, reports, exam_result, academy_name...), or null when there is none.
     */
    public synchronized JsonObject account(String email) {
        JsonObject account = accounts.get(lower(email));
        return account == null ? null : account.deepCopy();
    }

    // Requests
    //--------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            Call call = new Call(exchange);
            synchronized (this) {
                reply = route(call);
            }
        } catch (Failure failure) {
            status = failure.status;
            reply = failure.body;
        } catch (RuntimeException e) {
            // A body, number or field that can't be read.
            status = 422;
            reply = new Failure(422, 422, "Petición no válida", e.toString()).body;
        }
        byte[] bytes = GSON.toJson(reply).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(Call c) {
        String version = c.query.get("version_number");
        if (minimumVersion != null && version != null && compareVersions(version, minimumVersion) < 0) {
            throw new Failure(401, 101, "Actualiza la aplicación", "Hay una versión nueva de la aplicación. Actualízala para seguir.");
        }
        String route = c.method + " " + c.path;
        switch (route) {
            case "POST login":
                return login(c);
            case "POST registration":
                return register(c);
            case "GET setup":
                JsonObject setup = new JsonObject();
                for (String list : new String[]{"academies", "degrees", "communities"}) setup.add(list, data.get(list));
                return ok("data", setup);
        }
        JsonObject a = signedIn(c);
        if (route.startsWith("GET exam/")) return exam(c, a);
        switch (route) {
            case "GET profile":
                return user(c, a);
            case "PUT profile":
            case "PUT profile/create_data_for_studies":
                // On a copy, so that a refused id leaves the account as it was.
                JsonObject updated = a.deepCopy();
                setProfile(updated, c.form, route.endsWith("profile") ? "profile" : "user_profile");
                accounts.put(a.get("email").getAsString(), updated);
                return user(c, updated);
            case "GET convocatories/convocatories":
                return ok("data", object("convocatories", convocatories(c.query.get("degree"), c.query.get("community"))));
            case "GET academies":
                return ok("data", object("academies", data.get("academies")));
            case "GET profile/leave_academy":
                a.add("academy_id", data.get("free_academy"));
                return ok("academy", find("academies", a.get("academy_id").getAsString()));
            case "POST coupon/exchange":
                try {
                    JsonObject subscription = applyCode(a, c.form.get("coupon"));
                    JsonObject reply = ok("academy", find("academies", a.get("academy_id").getAsString()));
                    reply.add("subscription", subscription);
                    return reply;
                } catch (Failure failure) {
                    JsonObject reply = object("success", new JsonPrimitive(false));
                    reply.add("message", failure.body.get("message"));
                    return reply;
                }
            case "POST coupon/redeem":
                return ok("data", redeem(a, c.form.get("coupon[token]")));
            case "GET profile/check_subscription":
                return ok("data", subscription(a));
            case "PUT profile/subscription":
                // Recorded only: a purchase the app reports makes nobody premium here.
                a.addProperty("iap_subscription", "1".equals(c.form.get("profile[iap_subscription]")));
                return ok(null, null);
            case "POST responses":
                if (c.json == null) throw invalid("Se esperaba un examen en JSON.");
                a.getAsJsonArray("exams").add(storedExam(c.json));
                return ok(null, null);
            case "GET responses":
                return ok("data", object("exams", a.get("exams")));
            case "DELETE responses":
                a.add("exams", new JsonArray());
                return ok(null, null);
            case "POST refuse/question":
                return report(c, a);
            case "GET notification/user_notifications":
                JsonObject list = object("user_notifications", a.get("notifications"));
                list.addProperty("unread", unread(a));
                return ok("data", list);
            case "GET notification/unread":
                return ok("data", object("unread", new JsonPrimitive(unread(a))));
            case "PUT notification/mark_read":
                for (JsonElement n : a.getAsJsonArray("notifications")) {
                    if (n.getAsJsonObject().getAsJsonObject("data").get("id").getAsString().equals(c.form.get("id"))) {
                        n.getAsJsonObject().addProperty("read", true);
                        return ok(null, null);
                    }
                }
                throw notFound("La notificación no existe.");
            case "POST device":
                return device(c, a);
            case "PUT profile/accepts_marketing":
                a.addProperty("accepts_marketing", flag(c, "accepts_marketing"));
                return ok(null, null);
            case "PUT profile/activate_daily_reminder":
                a.addProperty("daily_reminder", flag(c, "daily_reminder"));
                return ok(null, null);
            case "PUT profile/exam_result":
            case "PUT profile/user_academy":
                String field = route.endsWith("exam_result") ? "exam_result" : "academy_name";
                String value = c.form.get(field);
                if (value == null || value.trim().isEmpty()) throw invalid("Falta " + field + ".");
                a.addProperty(field, value.trim());
                return user(c, a);
            case "GET settings":
                return ok("data", object("total_exams_allowed", new JsonPrimitive(totalExamsAllowed)));
            case "POST logout":
                sessions.remove(c.token);
                if (c.form.get("device_token") != null) a.getAsJsonObject("devices").remove(c.form.get("device_token"));
                return ok(null, null);
            case "PUT profile/delete_account":
                accounts.remove(a.get("email").getAsString());
                sessions.values().removeIf(a.get("email").getAsString()::equals);
                return ok(null, null);
        }
        throw notFound("No existe " + route + ".");
    }

    // Accounts and profile
    //--------------------------------------------------------------------

    private JsonObject login(Call c) {
        JsonObject a = accounts.get(lower(c.form.get("email")));
        if (a == null || !a.get("password").getAsString().equals(c.form.get("password"))) {
            throw new Failure(401, 401, "Acceso incorrecto", "El correo o la contraseña no son correctos.");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, a.get("email").getAsString());
        return ok("data", userJson(a, token));
    }

    /**
     * Both forms: v2 sends a marketing flag and the device, v1 profile ids, an exam date and a
     * coupon (an academy code or a premium coupon). The new account starts at the free academy
     * and the first degree, with the welcome notifications.
     */
    private JsonObject register(Call c) {
        String email = lower(c.form.get("user_account[email]")).trim();
        String password = c.form.getOrDefault("user_account[password]", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw invalid("El correo no es válido.");
        if (password.length() < 6) throw invalid("La contraseña debe tener al menos 6 caracteres.");
        if (!password.equals(c.form.get("user_account[password_confirmation]"))) throw invalid("Las contraseñas no coinciden.");
        if (accounts.containsKey(email)) throw new Failure(401, 102, "Correo en uso", "Ya hay una cuenta con este correo.");

        JsonObject a = new JsonObject();
        a.addProperty("email", email);
        a.addProperty("password", password);
        a.addProperty("fullname", c.form.getOrDefault("user_profile[fullname]", ""));
        a.addProperty("accepts_marketing", Boolean.parseBoolean(c.form.get("user_profile[accepts_marketing]")));
        a.addProperty("daily_reminder", false);
        a.add("academy_id", data.get("free_academy"));
        a.add("degree_id", data.getAsJsonArray("degrees").get(0).getAsJsonObject().get("id"));
        for (String list : new String[]{"coupons", "exams", "notifications", "reports"}) a.add(list, new JsonArray());
        a.add("devices", new JsonObject());
        setProfile(a, c.form, "user_profile");
        if (c.form.get("user_profile[exam_date]") != null) a.addProperty("exam_date", c.form.get("user_profile[exam_date]"));
        String coupon = c.form.get("coupon");
        if (coupon != null && !coupon.isEmpty()) applyCode(a, coupon);

        accounts.put(email, a);
        String deviceToken = c.form.get("device[device_token]");
        if (deviceToken != null && !deviceToken.isEmpty()) {
            JsonObject device = object("os", new JsonPrimitive(c.form.getOrDefault("device[os]", "")));
            device.addProperty("want_to_receive_notifications", true);
            a.getAsJsonObject("devices").add(deviceToken, device);
        }
        for (JsonElement welcome : data.getAsJsonArray("welcome")) {
            JsonObject notification = welcome.getAsJsonObject().deepCopy();
            notification.addProperty("id", ++lastNotificationId);
            notification.addProperty("date", LocalDate.now().format(DAY));
            JsonObject item = object("read", new JsonPrimitive(false));
            item.add("data", notification);
            a.getAsJsonArray("notifications").add(item);
        }
        return ok("data", userJson(a, null));
    }

    private JsonObject signedIn(Call c) {
        String email = c.token == null ? null : sessions.get(c.token);
        if (email == null || !email.equals(lower(c.email))) {
            throw new Failure(401, 401, "Sesión caducada", "Vuelve a iniciar sesión.");
        }
        return accounts.get(email);
    }

    /**
     * Applies the ids the form carries under prefix[...]. A new degree without a convocatory drops
     * the old convocatory; a convocatory sets the exam date.
     */
    private void setProfile(JsonObject a, Map<String, String> form, String prefix) {
        if (form.get(prefix + "[fullname]") != null) a.addProperty("fullname", form.get(prefix + "[fullname]"));
        setId(a, "academy_id", "academies", form.get(prefix + "[test_academy_id]"));
        setId(a, "community_id", "communities", form.get(prefix + "[test_community_id]"));
        boolean newDegree = setId(a, "degree_id", "degrees", form.get(prefix + "[test_degree_id]"));
        if (setId(a, "convocatory_id", "convocatories", form.get(prefix + "[test_convocatory_id]"))) {
            a.add("exam_date", find("convocatories", a.get("convocatory_id").getAsString()).get("date"));
        } else if (newDegree) {
            a.remove("convocatory_id");
            a.remove("exam_date");
        }
    }

    /**
     * Points the account at the item of that list with that id; true when that changed it.
     */
    private boolean setId(JsonObject a, String field, String list, String id) {
        if (id == null || id.isEmpty()) return false;
        JsonObject item = find(list, id);
        if (item == null) throw invalid("El valor «" + id + "» no es válido para " + field + ".");
        boolean changed = !item.get("id").equals(a.get(field));
        a.add(field, item.get("id"));
        return changed;
    }

    private JsonObject user(Call c, JsonObject a) {
        return ok("data", userJson(a, c.token));
    }

    /**
     * The User the app maps: profile fields, names and codes, and the academy, degree and lessons.
     */
    private JsonObject userJson(JsonObject a, String token) {
        JsonObject academy = find("academies", a.get("academy_id").getAsString());
        JsonObject degree = find("degrees", a.get("degree_id").getAsString());
        JsonObject u = new JsonObject();
        u.add("email", a.get("email"));
        u.add("fullname", a.get("fullname"));
        u.addProperty("authentication_token", token);
        u.add("exam_date", a.get("exam_date"));
        if (a.has("convocatory_id")) {
            u.addProperty("convocatory_id", a.get("convocatory_id").getAsString());
            u.add("convocatory", find("convocatories", a.get("convocatory_id").getAsString()).get("name"));
        }
        if (a.has("community_id")) {
            JsonObject community = find("communities", a.get("community_id").getAsString());
            u.add("community", community.get("code"));
            u.add("community_name", community.get("name"));
        }
        u.add("academy_name", a.has("academy_name") ? a.get("academy_name") : academy.get("name"));
        u.add("degree_name", degree.get("name"));
        u.add("daily_reminder", a.get("daily_reminder"));
        u.add("accepts_marketing", a.get("accepts_marketing"));
        u.add("academy", academy);
        u.add("degree", degree);
        u.add("lessons", lessons(degree));
        return u;
    }

    /**
     * Those of that degree code, held in that community or in every one (ALL); a filter the
     * request leaves out matches all.
     */
    private JsonArray convocatories(String degree, String community) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("convocatories")) {
            JsonObject v = e.getAsJsonObject();
            String at = v.get("community").getAsString();
            if ((degree == null || degree.equalsIgnoreCase(v.get("degree").getAsString()))
                    && (community == null || community.equalsIgnoreCase(at) || at.equals("ALL"))) list.add(v);
        }
        return list;
    }

    // Coupons and subscription
    //--------------------------------------------------------------------

    /**
     * An academy code moves the account to that academy (null back); anything else is redeemed as
     * a premium coupon.
     */
    private JsonObject applyCode(JsonObject a, String code) {
        for (JsonElement academy : data.getAsJsonArray("academies")) {
            JsonElement academyCode = academy.getAsJsonObject().get("code");
            if (academyCode != null && academyCode.getAsString().equalsIgnoreCase(code)) {
                a.add("academy_id", academy.getAsJsonObject().get("id"));
                return null;
            }
        }
        return redeem(a, code);
    }

    /**
     * Each account may redeem a coupon once; the days add to a subscription still running.
     */
    private JsonObject redeem(JsonObject a, String code) {
        String key = code == null ? "" : code.trim().toUpperCase(Locale.ROOT);
        JsonElement days = data.getAsJsonObject("coupons").get(key);
        if (days == null) throw new Failure(422, 422, "Código no válido", "El código «" + code + "» no existe.");
        if (a.getAsJsonArray("coupons").contains(new JsonPrimitive(key))) {
            throw new Failure(422, 422, "Código ya usado", "Ya has canjeado este cupón.");
        }
        a.getAsJsonArray("coupons").add(key);
        JsonObject running = subscription(a);
        JsonObject premium = object("state", new JsonPrimitive("true"));
        premium.addProperty("starts_at", running == null ? LocalDate.now().toString() : running.get("starts_at").getAsString());
        premium.addProperty("ends_at", (running == null ? LocalDate.now() : LocalDate.parse(running.get("ends_at").getAsString()))
                .plusDays(days.getAsInt()).toString());
        a.add("premium", premium);
        return premium;
    }

    /**
     * The premium subscription while it runs, else null.
     */
    private JsonObject subscription(JsonObject a) {
        JsonObject premium = a.getAsJsonObject("premium");
        return premium != null && !LocalDate.parse(premium.get("ends_at").getAsString()).isBefore(LocalDate.now()) ? premium : null;
    }

    // Exams
    //--------------------------------------------------------------------

    /**
     * Builds an exam of the user's degree from the bank, counting it against the daily limit of a
     * user without a subscription. A simulation takes each lesson's number of questions, v1 as a
     * flat list and v2 by module with the degree; a random exam the degree's number from all its
     * lessons; a topic exam the lesson's number from that lesson.
     */
    private JsonObject exam(Call c, JsonObject a) {
        String today = LocalDate.now().toString();
        int taken = a.has("exams_day") && a.get("exams_day").getAsString().equals(today) ? a.get("exams_taken").getAsInt() : 0;
        if (subscription(a) == null && taken >= totalExamsAllowed) {
            throw new Failure(402, 402, "Límite diario", "Ya has hecho hoy tus " + totalExamsAllowed + " exámenes gratis. Hazte premium para seguir.");
        }
        JsonObject degree = find("degrees", a.get("degree_id").getAsString());
        JsonObject exam = new JsonObject();
        if (c.path.equals("exam/simulation")) {
            exam.addProperty("exam_type", "simulation");
            exam.add("time_box", degree.get("time_box"));
            exam.add("time_box_reduced", degree.get("time_box_reduced"));
            JsonArray questions = new JsonArray(), modules = new JsonArray();
            for (JsonElement m : degree.getAsJsonArray("modules")) {
                JsonObject module = m.getAsJsonObject().deepCopy();
                JsonArray moduleQuestions = new JsonArray();
                for (JsonElement lesson : module.getAsJsonArray("lessons")) {
                    moduleQuestions.addAll(draw(List.of(lesson.getAsJsonObject().get("key").getAsString()), lesson.getAsJsonObject().get("number_of_questions").getAsInt()));
                }
                module.add("questions", moduleQuestions);
                modules.add(module);
                questions.addAll(moduleQuestions);
            }
            if (c.v2) {
                exam.add("modules", modules);
                exam.add("degree", degree);
            } else {
                exam.add("questions", questions);
            }
        } else if (c.path.equals("exam/random")) {
            exam.addProperty("exam_type", "random");
            List<String> keys = new ArrayList<>();
            for (JsonElement lesson : lessons(degree)) keys.add(lesson.getAsJsonObject().get("key").getAsString());
            exam.add("questions", draw(keys, degree.get("number_of_questions").getAsInt()));
        } else if (c.path.startsWith("exam/topic/")) {
            String key = c.path.substring("exam/topic/".length());
            JsonObject lesson = null;
            for (JsonElement l : lessons(degree)) if (l.getAsJsonObject().get("key").getAsString().equals(key)) lesson = l.getAsJsonObject();
            if (lesson == null) throw notFound("Tu titulación no tiene el tema «" + key + "».");
            exam.addProperty("exam_type", "topic");
            exam.add("questions", draw(List.of(key), lesson.get("number_of_questions").getAsInt()));
        } else {
            throw notFound("No existe ese tipo de examen.");
        }
        a.addProperty("exams_day", today);
        a.addProperty("exams_taken", taken + 1);
        return ok("data", exam);
    }

    /**
     * Up to count questions picked at random from those lessons, answers shuffled.
     */
    private JsonArray draw(List<String> lessonKeys, int count) {
        List<Integer> pool = new ArrayList<>();
        for (String key : lessonKeys) pool.addAll(bank.getOrDefault(key, List.of()));
        Collections.shuffle(pool, random);
        JsonArray questions = new JsonArray();
        for (int id : pool.subList(0, Math.min(count, pool.size()))) {
            JsonArray q = data.getAsJsonArray("questions").get(id - 1).getAsJsonArray();
            JsonObject question = new JsonObject();
            question.addProperty("id", id);
            question.add("text", q.get(1));
            question.add("lesson_key", q.get(0));
            question.add("lesson_name", data.getAsJsonObject("lessons").get(q.get(0).getAsString()));
            question.add("picture_base64", q.size() > 6 ? q.get(6) : JsonNull.INSTANCE);
            List<JsonObject> answers = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                JsonObject answer = object("id", new JsonPrimitive(id * 10 + i + 1));
                answer.add("text", q.get(2 + i));
                answer.addProperty("is_correct", i == 0);
                answers.add(answer);
            }
            Collections.shuffle(answers, random);
            question.add("answers", GSON.toJsonTree(answers));
            questions.add(question);
        }
        return questions;
    }

    /**
     * An exam as GET responses gives it back: blanks get answer_id 0, and counters an upload
     * leaves out are counted from the responses (blanks count as wrong).
     */
    private JsonObject storedExam(JsonObject exam) {
        JsonObject stored = exam.deepCopy();
        JsonArray responses = stored.getAsJsonArray("responses");
        if (responses == null) throw invalid("El examen no tiene respuestas.");
        int correct = 0;
        for (JsonElement r : responses) {
            JsonObject response = r.getAsJsonObject();
            if (!response.has("answer_id") || response.get("answer_id").isJsonNull()) response.addProperty("answer_id", 0);
            if (response.has("is_correct") && response.get("is_correct").getAsBoolean()) correct++;
        }
        if (!stored.has("correct_answers")) stored.addProperty("correct_answers", correct);
        if (!stored.has("wrong_answers")) stored.addProperty("wrong_answers", responses.size() - correct);
        if (!stored.has("date") || stored.get("date").isJsonNull()) stored.addProperty("date", LocalDate.now().format(DAY));
        return stored;
    }

    // Reports, notifications, devices
    //--------------------------------------------------------------------

    private JsonObject report(Call c, JsonObject a) {
        String reason = c.form.get("refuse[reason]");
        int question = Integer.parseInt(c.form.getOrDefault("refuse[test_question_id]", "0"));
        if (reason == null || reason.trim().isEmpty()) throw invalid("Indica el motivo.");
        if (question < 1 || question > data.getAsJsonArray("questions").size()) throw invalid("La pregunta no existe.");
        JsonObject report = object("reason", new JsonPrimitive(reason));
        report.addProperty("question_id", question);
        report.addProperty("answer_id", Integer.parseInt(c.form.getOrDefault("refuse[test_answer_id]", "0")));
        a.getAsJsonArray("reports").add(report);
        return ok(null, null);
    }

    private int unread(JsonObject a) {
        int unread = 0;
        for (JsonElement n : a.getAsJsonArray("notifications")) if (!n.getAsJsonObject().get("read").getAsBoolean()) unread++;
        return unread;
    }

    /**
     * The settings form (with want_to_receive_notifications) or the push-token upload in JSON,
     * which keeps the choice a known device already has and answers with an errors field.
     */
    private JsonObject device(Call c, JsonObject a) {
        JsonObject sent = c.json == null ? null : c.json.getAsJsonObject("device");
        String token = sent == null ? c.form.get("device[device_token]") : sent.get("device_token").getAsString();
        if (token == null || token.isEmpty()) throw invalid("Falta el token del dispositivo.");
        JsonObject devices = a.getAsJsonObject("devices");
        JsonObject device = devices.has(token) ? devices.getAsJsonObject(token) : object("want_to_receive_notifications", new JsonPrimitive(true));
        device.addProperty("os", sent == null ? c.form.get("device[os]") : sent.get("os").getAsString());
        if (sent == null) device.addProperty("want_to_receive_notifications", flag(c, "device[want_to_receive_notifications]"));
        devices.add(token, device);
        JsonObject reply = ok(null, null);
        if (sent != null) reply.addProperty("errors", "");
        return reply;
    }

    // Helpers
    //--------------------------------------------------------------------

    private JsonObject find(String list, String id) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) return item.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray lessons(JsonObject degree) {
        JsonArray lessons = new JsonArray();
        for (JsonElement module : degree.getAsJsonArray("modules")) lessons.addAll(module.getAsJsonObject().getAsJsonArray("lessons"));
        return lessons;
    }

    private static boolean flag(Call c, String field) {
        if (c.form.get(field) == null) throw invalid("Falta " + field + ".");
        return Boolean.parseBoolean(c.form.get(field));
    }

    /**
     * {success: true, message: "", key: value}; a null key adds nothing more.
     */
    private static JsonObject ok(String key, JsonElement value) {
        JsonObject reply = object("success", new JsonPrimitive(true));
        reply.addProperty("message", "");
        if (key != null) reply.add(key, value == null ? JsonNull.INSTANCE : value);
        return reply;
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static String lower(String s) {
        return String.valueOf(s).toLowerCase(Locale.ROOT);
    }

    private static int compareVersions(String version, String other) {
        String[] a = version.split("\\."), b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int d = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static Failure invalid(String message) {
        return new Failure(422, 422, "Datos no válidos", message);
    }

    private static Failure notFound(String message) {
        return new Failure(404, 404, "No encontrado", message);
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return params;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return params;
    }

    /**
     * One request: path under /api/, query, a form or JSON body (told apart by content type), the
     * v2 Accept header and the auth headers.
     */
    private static final class Call {
        final String method, path, token, email;
        final Map<String, String> query, form;
        final JsonObject json;
        final boolean v2;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().substring("/api/".length());
            query = params(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            boolean isJson = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).contains("json");
            json = isJson ? JsonParser.parseString(body).getAsJsonObject() : null;
            form = isJson ? Map.of() : params(body);
            v2 = String.valueOf(exchange.getRequestHeaders().getFirst("Accept")).contains("vnd.testnautica.v2");
            token = exchange.getRequestHeaders().getFirst("X-User-Token");
            email = exchange.getRequestHeaders().getFirst("X-User-Email");
        }
    }

    /**
     * An error reply: the status and the {code, title, message} body the app reads.
     */
    private static final class Failure extends RuntimeException {
        final int status;
        final JsonObject body = new JsonObject();

        Failure(int status, int code, String title, String message) {
            super(message);
            this.status = status;
            body.addProperty("code", code);
            body.addProperty("title", title);
            body.addProperty("message", message);
        }
    }
}
