/*
 * Stand-in for the app's backend, which cannot be had here (README, "Stand-ins"). A small HTTP
 * server on this machine's loopback that keeps its data in memory, loaded at start from a JSON
 * data file, and does what each called endpoint asks.
 *
 * The data file:
 *   {
 *     "collections": {                       records that the app lists, reads and changes
 *       "events": {
 *         "list": "events",                  key of the array in a list answer (absent: bare array)
 *         "item": "event",                   key of the record in a one-record answer (absent: bare)
 *         "id": "id",                        id field (default "id"); new ids: max + 1, or a UUID
 *         "owner": "user_id",                field set to the signed-in user's id on create
 *         "paths": ["users/me/events"],      more paths of the same records; a "me" segment lists
 *                                            only the signed-in user's records (by "owner")
 *         "relations": {"join": {"flag": "joined", "count": "attendees_total"}},
 *         "records": [{"id": 1, "name": "Run", "_join": [7]}]
 *       },
 *       "forum_posts/{forum_post_id}/forum_posts_comments": {...}   a {field} segment: the records
 *                                            whose field equals it (and create sets it)
 *     },
 *     "documents": {"settings": {"data": {...}}}          fixed answers of one path each (GET, PUT)
 *   }
 * A collection path P answers: GET P a page of records, POST P create; GET/PUT/PATCH/DELETE P/{id};
 * POST/DELETE P/{id}/{relation} adds/removes the signed-in user (kept in the record's "_relation"
 * array; fields starting with "_" are never sent). List queries: offset, limit (or page), no-limit,
 * filter[field], filter[from] and filter[to] (a time window: the records whose "from"-"to" overlaps
 * it), order_by[field]=ASC|DESC, search, and any other key named like a record field filters on it.
 * Errors answer {"code", "error", "user_message"} as the app's ApiError reads them.
 * Paths are taken after their "api/vN/" segment, so every base URL of the app reaches the same data.
 *
 * Start: BackendServer.main(data file, port), or start(...) from a test (src/test/java/backend).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** The endpoints that need more than data. Each part adds its class here. */
    static final Extension[] EXTENSIONS = { new SignIn(), new JoinFlow(), new DeliveryBoxes(), new Surveys(), new AccessCards(), new SaltoKeys(), new HidCards(),
            new Polls(), new UserTags(), new Pictures(), new LicensePlates(), new ParkingReservations(), new ServiceTickets(),
            new Reservations(), new Notifications(), new Laundry(), new MeetingRooms(), new Bookings() };

    public interface Handler {
        Response handle(Request request);
    }

    public interface Extension {
        void register(BackendServer server);
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> vars = new HashMap<>();
        public final Map<String, String> query;
        public final JsonObject body;
        /** A multipart body as it came (its JSON body is then empty), else null. */
        public byte[] multipart;
        /** The signed-in user's record, or null. */
        public final JsonObject user;

        Request(String method, String path, Map<String, String> query, JsonObject body, JsonObject user) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.user = user;
        }

        public String var(String name) {
            return vars.get(name);
        }

        public String field(String name) {
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    public static final class Response {
        public final int status;
        public final JsonElement body;

        public Response(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }

        public static Response ok(JsonElement body) {
            return new Response(200, body);
        }

        /** The error body that the app's ApiError reads. */
        public static Response error(int status, int code, String error, String userMessage) {
            JsonObject body = new JsonObject();
            body.addProperty("code", code);
            body.addProperty("error", error);
            body.addProperty("user_message", userMessage);
            return new Response(status, body);
        }

        public static Response signInNeeded() {
            return error(401, 40101, "unauthorized", "Please sign in.");
        }

        public static Response notFound(String path) {
            return error(404, 40401, "not_found", "Nothing is found at " + path + ".");
        }
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.handler = handler;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern API_PREFIX = Pattern.compile("^/(?:.*?/)?api/v\\d+/");

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Collection> collections = new LinkedHashMap<>();
    private final Map<String, JsonElement> documents = new LinkedHashMap<>();
    /** Access and refresh tokens, each to the id of the user it signs in. */
    final Map<String, String> accessTokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    private HttpServer http;
    public boolean verbose;

    public BackendServer(JsonObject data) {
        JsonObject given = data.has("collections") ? data.getAsJsonObject("collections") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : given.entrySet()) {
            collections.put(entry.getKey(), new Collection(entry.getKey(), entry.getValue().getAsJsonObject()));
        }
        JsonObject fixed = data.has("documents") ? data.getAsJsonObject("documents") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : fixed.entrySet()) {
            documents.put(entry.getKey(), entry.getValue().deepCopy());
        }
        for (Extension extension : EXTENSIONS) extension.register(this);
    }

    public static BackendServer start(Path dataFile, int port) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        BackendServer server = new BackendServer(JsonParser.parseString(text).getAsJsonObject());
        server.listen(port);
        return server;
    }

    /** Starts on the loopback; port 0 takes a free one. */
    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** The root to give the app's setting (system property backend.url). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an endpoint; {name} segments match any segment and are read with request.var(name). */
    public void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    public synchronized Collection collection(String path) {
        Collection collection = collections.get(path);
        if (collection == null) throw new IllegalArgumentException("no collection " + path + " in the data");
        return collection;
    }

    public synchronized boolean has(String collectionPath) {
        return collections.containsKey(collectionPath);
    }

    public synchronized JsonElement document(String path) {
        return documents.get(path);
    }

    /** The user of an access token, from the "users" collection. */
    synchronized JsonObject userOf(String accessToken) {
        String id = accessToken == null ? null : accessTokens.get(accessToken);
        return id == null || !has("users") ? null : collection("users").find(id);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Response response;
        try {
            response = answer(exchange);
        } catch (RuntimeException e) {
            response = Response.error(400, 40001, "bad_request", String.valueOf(e.getMessage()));
        }
        byte[] bytes = response.body == null ? new byte[0] : GSON.toJson(response.body).getBytes(StandardCharsets.UTF_8);
        if (verbose) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + response.status);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Response answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        Matcher prefix = API_PREFIX.matcher(exchange.getRequestURI().getRawPath());
        String path = prefix.find() ? exchange.getRequestURI().getRawPath().substring(prefix.end())
                : exchange.getRequestURI().getRawPath().substring(1);
        path = decode(path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = exchange.getRequestBody().readAllBytes();
        boolean multipart = type != null && type.startsWith("multipart/");
        JsonObject body = multipart ? new JsonObject() : readBody(raw);
        String token = exchange.getRequestHeaders().getFirst("Access-Token");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (token == null && authorization != null) token = authorization.replaceFirst("(?i)^bearer\\s+", "");
        JsonObject user = userOf(token);
        if (token != null && user == null && !path.startsWith("token")) return Response.signInNeeded();
        Request request = new Request(method, path, query(exchange.getRequestURI().getRawQuery()), body, user);
        if (multipart) request.multipart = raw;
        String[] segments = path.split("/");

        for (Route route : routes) {
            if (route.method.equals(method) && matches(route.pattern, segments, 0, request.vars)) {
                return route.handler.handle(request);
            }
        }
        request.vars.clear();
        if (documents.containsKey(path)) return document(request);
        // The longest match wins: a whole collection path, then P/{id}, then P/{id}/{relation}.
        for (int extra = 0; extra <= 2; extra++) {
            for (Collection collection : collections.values()) {
                for (String[] pattern : collection.paths) {
                    if (pattern.length + extra == segments.length && matches(pattern, segments, extra, request.vars)) {
                        boolean mine = Arrays.asList(pattern).contains("me");
                        return collection.answer(request, mine, Arrays.copyOfRange(segments, pattern.length, segments.length));
                    }
                    request.vars.clear();
                }
            }
        }
        return Response.notFound(path);
    }

    private Response document(Request request) {
        JsonElement document = documents.get(request.path);
        if (request.method.equals("GET")) return Response.ok(document);
        if ((request.method.equals("PUT") || request.method.equals("PATCH")) && document.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : request.body.entrySet()) {
                document.getAsJsonObject().add(entry.getKey(), entry.getValue());
            }
            return Response.ok(document);
        }
        return Response.error(405, 40501, "method_not_allowed", request.method + " is not allowed on " + request.path + ".");
    }

    /** Whether segments (less `extra` at the end) fit the pattern; {name} segments go to vars. */
    private static boolean matches(String[] pattern, String[] segments, int extra, Map<String, String> vars) {
        if (pattern.length + extra != segments.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                vars.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
            } else if (!pattern[i].equals(segments[i])) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject readBody(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement parsed = JsonParser.parseString(text);
        return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            String key = decode(equals < 0 ? pair : pair.substring(0, equals));
            query.putIfAbsent(key, equals < 0 ? "" : decode(pair.substring(equals + 1)));
        }
        return query;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static JsonElement orNull(JsonElement element) {
        return element == null ? JsonNull.INSTANCE : element;
    }

    /** Arguments: the data file, and the port (default 8089). */
    public static void main(String[] args) throws Exception {
        BackendServer server = start(Paths.get(args.length > 0 ? args[0] : "stubs/backend/data.json"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        server.verbose = true;
        System.out.println("Backend stand-in at " + server.url() + " (start the app with -Dbackend.url=" + server.url() + ")");
        Thread.currentThread().join();
    }
}
