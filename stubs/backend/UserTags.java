/*
 * Part of the backend stand-in (BackendServer): the signed-in user's tags. Tags are the
 * "users_tags" collection ("id", "name", "users_tags_category_id"); the user's record keeps the ids
 * of their tags in "_tags". GET users/me/users_tags lists them; PUT users/me/users_tags/{category}
 * ({"users_tags": [ids]}) makes those the user's tags of that category.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UserTags implements BackendServer.Extension {

    @Override
    public void register(BackendServer server) {
        server.on("GET", "users/me/users_tags", request -> {
            if (request.user == null) return BackendServer.Response.signInNeeded();
            JsonArray mine = tagIds(request.user);
            JsonArray tags = new JsonArray();
            for (JsonObject tag : server.collection("users_tags").records) {
                if (mine.contains(tag.get("id"))) tags.add(tag);
            }
            JsonObject answer = new JsonObject();
            answer.add("users_tags", tags);
            return BackendServer.Response.ok(answer);
        });
        server.on("PUT", "users/me/users_tags/{category}", request -> {
            if (request.user == null) return BackendServer.Response.signInNeeded();
            String category = request.var("category");
            JsonArray kept = new JsonArray();
            for (JsonElement id : tagIds(request.user)) {
                JsonObject tag = server.collection("users_tags").find(id.getAsString());
                if (tag == null || !category.equals(tag.get("users_tags_category_id").getAsString())) kept.add(id);
            }
            if (request.body != null && request.body.has("users_tags")) kept.addAll(request.body.getAsJsonArray("users_tags"));
            request.user.add("_tags", kept);
            return BackendServer.Response.ok(new JsonObject());
        });
    }

    private static JsonArray tagIds(JsonObject user) {
        return user.has("_tags") ? user.getAsJsonArray("_tags") : new JsonArray();
    }
}
