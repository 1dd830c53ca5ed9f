/*
 * Part of the backend stand-in (BackendServer): the Java version's notifications, the collection
 * "notifications". POST notifications/read marks them all read by the signed-in user (kept in each
 * record's "_read" array of user ids), and the "dashboard" document answers in "notification_count"
 * how many the user has not read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Notifications implements BackendServer.Extension {

    private static final String PATH = "notifications";

    @Override
    public void register(BackendServer server) {
        server.on("POST", PATH + "/read", request -> {
            if (request.user == null) return BackendServer.Response.signInNeeded();
            for (JsonObject notification : server.collection(PATH).records) {
                JsonArray read = read(notification);
                if (!read.contains(request.user.get("id"))) read.add(request.user.get("id"));
                notification.add("_read", read);
            }
            return BackendServer.Response.ok(new JsonObject());
        });
        server.on("GET", "dashboard", request -> {
            JsonElement document = server.document("dashboard");
            if (document == null) return BackendServer.Response.notFound(request.path);
            JsonObject answer = document.deepCopy().getAsJsonObject();
            if (server.has(PATH) && request.user != null) answer.getAsJsonObject("dashboard").addProperty("notification_count",
                    server.collection(PATH).records.stream().filter(n -> !read(n).contains(request.user.get("id"))).count());
            return BackendServer.Response.ok(answer);
        });
    }

    private static JsonArray read(JsonObject notification) {
        return notification.has("_read") ? notification.getAsJsonArray("_read") : new JsonArray();
    }
}
