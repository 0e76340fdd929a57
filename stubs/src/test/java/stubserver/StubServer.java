// Stand-in for the app's backend (its real server cannot be had here): a small HTTP server on this machine that
// keeps drivers, passwords, tokens and one-time codes in memory and does the work of each endpoint the app calls.
// A one-time code "sent by SMS" is printed to the log (the SMS gateway is not rebuilt).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    public static final String PREFIX = "/api/v0/";
    private static StubServer instance;

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    final Map<Integer, JSONObject> drivers = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, CodeSession> sessions = new HashMap<>();
    /** Each request as "METHOD path", oldest first. */
    public final List<String> requestLog = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The SMS texts "sent", newest last. */
    public final List<String> smsLog = new ArrayList<>();
    private int nextDriverId = 1;
    /** The bookings, and what riders do with them. */
    public final BookingRoutes bookings = new BookingRoutes(this);
    /** Earnings, the wallet and card-payment orders. */
    public final EarningRoutes earnings = new EarningRoutes(this);

    /** A one-time code sent to a phone, for one purpose. */
    static class CodeSession {
        final String id, phone, code, purpose, resetToken;

        CodeSession(String id, String phone, String code, String purpose, String resetToken) {
            this.id = id;
            this.phone = phone;
            this.code = code;
            this.purpose = purpose;
            this.resetToken = resetToken;
        }
    }

    /** An error reply: HTTP status and the text the app shows. */
    public static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Handler {
        Reply handle(Request request) throws Exception;
    }

    static class Request {
        final String method;
        final Matcher path;
        final JSONObject body;
        final String token;
        final Map<String, String> query;

        Request(String method, Matcher path, JSONObject body, String token, Map<String, String> query) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.token = token;
            this.query = query;
        }
    }

    static class Reply {
        final JSONObject body;
        final String authorization;

        Reply(JSONObject body, String authorization) {
            this.body = body;
            this.authorization = authorization;
        }
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        SignUpRoutes.register(this);
        bookings.register();
        earnings.register();
        ProfileRoutes.register(this);
        http.start();
    }

    /** The server of this JVM, started on first use; the app's addresses are pointed at it. */
    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("driverapp.base_address", instance.baseAddress());
            System.setProperty("driverapp.payment_address", "http://127.0.0.1:" + instance.http.getAddress().getPort());
            System.setProperty("driverapp.directions_address", instance.baseAddress() + "directions/json?");
        }
        return instance;
    }

    public String baseAddress() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject body;
        String authorization = null;
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) throw new Failure(404, "No route for " + path);
            Reply reply = dispatch(exchange.getRequestMethod(), path.substring(PREFIX.length()), readBody(exchange),
                    token(exchange), query(exchange.getRequestURI().getRawQuery()));
            body = reply.body;
            authorization = reply.authorization;
        } catch (Failure failure) {
            status = failure.status;
            body = error(failure.getMessage());
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = error("Bad request: " + e.getMessage());
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        if (authorization != null) exchange.getResponseHeaders().set("Authorization", authorization);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Reply dispatch(String method, String path, JSONObject body, String token, Map<String, String> query) throws JSONException {
        requestLog.add(method + " " + path);
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (method.matches(route.method) && matcher.matches()) {
                Reply reply;
                try {
                    reply = route.handler.handle(new Request(method, matcher, body, token, query));
                } catch (JSONException | RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                if (!reply.body.has("status")) reply.body.put("status", true);
                if (!reply.body.has("message")) reply.body.put("message", "OK");
                return reply;
            }
        }
        throw new Failure(404, "No route for " + method + " " + path);
    }

    /** A call as another app of the service (the rider's, or a driver's) makes it; a Failure for an error reply. */
    public JSONObject call(String method, String path, String token, JSONObject body) throws JSONException {
        return dispatch(method, path, body == null ? new JSONObject() : body, token, new HashMap<>()).body;
    }

    private static JSONObject error(String message) {
        JSONObject body = new JSONObject();
        try {
            body.put("status", false).put("message", message).put("error", message);
        } catch (JSONException ignored) {
        }
        return body;
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(bytes);
        }
        String text = bytes.toString(StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null) return null;
        header = header.trim();
        return header.startsWith("Bearer ") ? header.substring(7).trim() : header;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    String randomToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** Makes a six-digit code for the phone and "sends" it: the SMS text goes to the log. */
    CodeSession sendCode(String phone, String purpose, String resetToken) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        CodeSession session = new CodeSession(randomToken(), phone, code, purpose, resetToken);
        sessions.put(session.id, session);
        String sms = "SMS to " + phone + ": Your driver app code is " + code;
        smsLog.add(sms);
        System.out.println("[stub server] " + sms);
        return session;
    }

    /** The newest code sent to a phone, as a person would read it from the SMS. */
    public synchronized String lastCodeSentTo(String phone) {
        for (int i = smsLog.size() - 1; i >= 0; i--) {
            String sms = smsLog.get(i);
            if (sms.startsWith("SMS to " + phone + ":")) return sms.substring(sms.length() - 6);
        }
        return null;
    }

    public synchronized java.util.Set<String> tokensInUse() {
        return new java.util.HashSet<>(tokens.keySet());
    }

    /** The driver the request's token belongs to; 401 "nil user" otherwise. */
    JSONObject requireDriver(Request request) {
        Integer id = request.token == null ? null : tokens.get(request.token);
        if (id == null) throw new Failure(401, "nil user");
        return drivers.get(id);
    }

    public synchronized JSONObject driverByField(String field, String value) {
        for (JSONObject driver : drivers.values()) {
            if (value != null && value.equals(driver.optString(field, null))) return driver;
        }
        return null;
    }

    /** Adds a driver account that already has a vehicle (a Sedan), as one the server already holds. */
    public synchronized JSONObject addDriver(String userName, String password, String name, String phone, String city,
                                             boolean verified, boolean documentsUploaded) {
        try {
            JSONObject driver = new JSONObject()
                    .put("id", nextDriverId++).put("user_name", userName).put("password", password).put("name", name)
                    .put("email", userName + "@driver.example").put("phone_number", phone).put("city", city)
                    .put("is_verified", verified).put("is_document_uploaded", documentsUploaded)
                    .put("vehicle", new JSONObject().put("id", 1).put("name", "Sedan").put("color", "White").put("reg_number", "KA01AB1234"));
            drivers.put(driver.getInt("id"), driver);
            return driver;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new token for the driver, and the driver as the login replies give it. */
    JSONObject login(JSONObject driver, String message) throws JSONException {
        String token = randomToken();
        tokens.put(token, driver.getInt("id"));
        JSONObject reply = new JSONObject(driver.toString());
        reply.remove("password");
        reply.put("auth_token", token).put("message", message).put("device", new JSONObject().put("device_type", "android"));
        return reply;
    }
}
