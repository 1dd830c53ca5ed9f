/*
 * Part of the backend stand-in (BackendServer): one collection of JSON records from the data file,
 * with its paths, and what GET, POST, PUT, PATCH and DELETE do to it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Keeps one collection's records, deep-copied from its spec, and answers requests on them: answer
 * sends a bare GET to list, which filters by path variables, owner scope and query keys, sorts,
 * searches, then pages by offset, limit or page; a bare POST to create, which stamps path
 * variables and the owner and takes the next numeric id or a UUID; and, after finding a record by
 * id in scope, to relate or to read, merge-update or delete it. Relation members live in hidden
 * "_name" arrays, which view strips while adding each relation's flag and count. Responses are
 * wrapped under itemKey or listKey when set.
 */
public final class Collection {

    private static final List<String> PAGING_KEYS = List.of("offset", "limit", "page", "no-limit", "search");

    final List<String[]> paths = new ArrayList<>();
    private final String listKey;
    private final String itemKey;
    private final String idField;
    private final String owner;
    private final JsonObject relations;
    public final List<JsonObject> records = new ArrayList<>();

    Collection(String path, JsonObject spec) {
        paths.add(path.split("/"));
        if (spec.has("paths")) {
            for (JsonElement more : spec.getAsJsonArray("paths")) paths.add(more.getAsString().split("/"));
        }
        listKey = text(spec, "list");
        itemKey = text(spec, "item");
        idField = spec.has("id") ? spec.get("id").getAsString() : "id";
        owner = text(spec, "owner");
        relations = spec.has("relations") ? spec.getAsJsonObject("relations") : new JsonObject();
        if (spec.has("records")) {
            for (JsonElement record : spec.getAsJsonArray("records")) records.add(record.getAsJsonObject().deepCopy());
        }
    }

    /** rest: the segments after the collection's path (none, an id, or an id and a relation). */
    BackendServer.Response answer(BackendServer.Request request, boolean mine, String[] rest) {
        if (mine && request.user == null) return BackendServer.Response.signInNeeded();
        if (rest.length == 0 && request.method.equals("GET")) return BackendServer.Response.ok(list(request, mine));
        if (rest.length == 0 && request.method.equals("POST")) {
            if (owner != null && request.user == null) return BackendServer.Response.signInNeeded();
            return new BackendServer.Response(201, wrap(view(create(request), request.user)));
        }
        JsonObject record = rest.length == 0 ? null : find(rest[0]);
        if (record == null || !inScope(record, request, mine)) return BackendServer.Response.notFound(request.path);
        if (rest.length == 2) return relate(record, rest[1], request);
        switch (request.method) {
            case "GET":
                return BackendServer.Response.ok(wrap(view(record, request.user)));
            case "PUT":
            case "PATCH":
                for (Map.Entry<String, JsonElement> entry : unwrap(request.body).entrySet()) {
                    if (!entry.getKey().equals(idField)) record.add(entry.getKey(), entry.getValue());
                }
                return BackendServer.Response.ok(wrap(view(record, request.user)));
            case "DELETE":
                records.remove(record);
                return BackendServer.Response.ok(new JsonObject());
            default:
                return BackendServer.Response.error(405, 40501, "method_not_allowed",
                        request.method + " is not allowed on " + request.path + ".");
        }
    }

    public JsonObject find(String id) {
        for (JsonObject record : records) {
            if (record.has(idField) && record.get(idField).getAsString().equals(id)) return record;
        }
        return null;
    }

    /** Adds a record: its id is the next number, or a UUID when the ids are text. */
    public JsonObject add(JsonObject record) {
        boolean numbers = records.stream().allMatch(r -> r.has(idField) && isNumber(r.get(idField)));
        if (numbers) {
            long next = records.stream().mapToLong(r -> r.get(idField).getAsLong()).max().orElse(0) + 1;
            record.addProperty(idField, next);
        } else {
            record.addProperty(idField, UUID.randomUUID().toString());
        }
        records.add(record);
        return record;
    }

    /** A copy for the user: "_" fields left out, each relation's flag and count filled in. */
    public JsonObject view(JsonObject record, JsonObject user) {
        JsonObject view = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : record.entrySet()) {
            if (!entry.getKey().startsWith("_")) view.add(entry.getKey(), entry.getValue().deepCopy());
        }
        for (Map.Entry<String, JsonElement> relation : relations.entrySet()) {
            JsonArray members = members(record, relation.getKey());
            JsonObject spec = relation.getValue().getAsJsonObject();
            if (spec.has("flag")) view.addProperty(spec.get("flag").getAsString(), user != null && members.contains(user.get("id")));
            if (spec.has("count")) view.addProperty(spec.get("count").getAsString(), members.size());
        }
        return view;
    }

    private JsonObject create(BackendServer.Request request) {
        JsonObject record = unwrap(request.body).deepCopy();
        for (Map.Entry<String, String> var : request.vars.entrySet()) record.add(var.getKey(), value(var.getValue()));
        if (owner != null) record.add(owner, request.user.get("id"));
        return add(record);
    }

    private BackendServer.Response relate(JsonObject record, String name, BackendServer.Request request) {
        if (!relations.has(name)) return BackendServer.Response.notFound(request.path);
        if (request.user == null) return BackendServer.Response.signInNeeded();
        JsonArray members = members(record, name);
        JsonElement id = request.user.get("id");
        if (request.method.equals("POST") && !members.contains(id)) {
            members.add(id);
        } else if (request.method.equals("DELETE")) {
            members.remove(id);
        } else if (!request.method.equals("POST")) {
            return BackendServer.Response.error(405, 40501, "method_not_allowed",
                    request.method + " is not allowed on " + request.path + ".");
        }
        record.add("_" + name, members);
        return BackendServer.Response.ok(wrap(view(record, request.user)));
    }

    private JsonArray members(JsonObject record, String relation) {
        return record.has("_" + relation) ? record.getAsJsonArray("_" + relation) : new JsonArray();
    }

    private JsonElement list(BackendServer.Request request, boolean mine) {
        Map<String, String> query = request.query;
        List<JsonObject> found = records.stream().filter(r -> inScope(r, request, mine)).collect(Collectors.toList());
        for (Map.Entry<String, String> entry : query.entrySet()) {
            String key = entry.getKey();
            String field = key.startsWith("filter[") ? key.substring(7, key.length() - 1).replace("][", "") : key;
            if (key.startsWith("order_by[")) {
                Comparator<JsonObject> order = Comparator.comparing(r -> sortKey(r.get(key.substring(9, key.length() - 1))));
                found.sort(entry.getValue().equalsIgnoreCase("DESC") ? order.reversed() : order);
            } else if (key.equals("search")) {
                String text = entry.getValue().toLowerCase(Locale.ROOT);
                found.removeIf(r -> !r.toString().toLowerCase(Locale.ROOT).contains(text));
            } else if (key.equals("filter[from]") || key.equals("filter[to]")) {
                // A bound of a time window: the records whose from-to overlaps it.
                String from = key.equals("filter[from]") ? entry.getValue() : null;
                found.removeIf(r -> !overlaps(r, from, from == null ? entry.getValue() : null));
            } else if (!PAGING_KEYS.contains(key) && (key.startsWith("filter[") || records.stream().anyMatch(r -> r.has(field)))) {
                found.removeIf(r -> !fits(r.get(field), entry.getValue()));
            }
        }
        int total = found.size();
        int limit = query.containsKey("limit") && !query.containsKey("no-limit") ? Integer.parseInt(query.get("limit")) : total;
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset"))
                : query.containsKey("page") ? (Integer.parseInt(query.get("page")) - 1) * limit : 0;
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < Math.min(total, offset + limit); i++) page.add(view(found.get(i), request.user));
        if (listKey == null) return page;
        JsonObject answer = new JsonObject();
        answer.add(listKey, page);
        JsonObject paging = new JsonObject();
        paging.addProperty("is_last", offset + limit >= total);
        paging.addProperty("total_items", total);
        answer.add("paging", paging);
        return answer;
    }

    /** Whether the record belongs to the path's {field} values and, for a "me" path, to the user. */
    private boolean inScope(JsonObject record, BackendServer.Request request, boolean mine) {
        for (Map.Entry<String, String> var : request.vars.entrySet()) {
            if (!fits(record.get(var.getKey()), var.getValue())) return false;
        }
        return !mine || (owner != null && record.has(owner) && record.get(owner).equals(request.user.get("id")));
    }

    /** Whether the record's from-to (without "to": open-ended) overlaps the window from-to (a null bound: open). */
    static boolean overlaps(JsonObject record, String from, String to) {
        JsonElement end = record.get("to");
        return (to == null || OffsetDateTime.parse(record.get("from").getAsString()).isBefore(OffsetDateTime.parse(to)))
                && (from == null || end == null || end.isJsonNull() || OffsetDateTime.parse(end.getAsString()).isAfter(OffsetDateTime.parse(from)));
    }

    private static boolean fits(JsonElement value, String wanted) {
        if (value == null || value.isJsonNull()) return wanted.isEmpty() || wanted.equals("null");
        if (value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) if (fits(item, wanted)) return true;
            return false;
        }
        return !value.isJsonObject() && value.getAsString().equals(wanted);
    }

    private static String sortKey(JsonElement value) {
        if (value == null || value.isJsonNull()) return "";
        if (isNumber(value)) return String.format(Locale.ROOT, "%020.6f", value.getAsDouble() + 1e12);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private JsonElement wrap(JsonObject record) {
        if (itemKey == null) return record;
        JsonObject answer = new JsonObject();
        answer.add(itemKey, record);
        return answer;
    }

    private JsonObject unwrap(JsonObject body) {
        return itemKey != null && body.size() == 1 && body.has(itemKey) && body.get(itemKey).isJsonObject()
                ? body.getAsJsonObject(itemKey) : body;
    }

    private static boolean isNumber(JsonElement value) {
        return value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber();
    }

    private static JsonElement value(String text) {
        return text.matches("-?\\d{1,18}") ? new JsonPrimitive(Long.parseLong(text)) : new JsonPrimitive(text);
    }

    private static String text(JsonObject spec, String key) {
        return spec.has(key) && !spec.get(key).isJsonNull() ? spec.get(key).getAsString() : null;
    }
}
