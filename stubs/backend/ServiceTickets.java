/*
 * Part of the backend stand-in (BackendServer): service tickets, the reports the app sends, in the
 * collection "service-tickets". POST service-tickets takes {"author_id", "description", "files":
 * [uploaded picture uuids]} and keeps a "draft" ticket whose "files" are those pictures' records
 * of the "files" collection (Pictures); a ticket without a description is refused. Its audience
 * (POST service-tickets/{id}/audiences) and activation (PATCH service-tickets/{id}, {"status"})
 * are the plain collection answers.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ServiceTickets implements BackendServer.Extension {

    private static final String PATH = "service-tickets";

    @Override
    public void register(BackendServer server) {
        server.on("POST", PATH, request -> {
            String description = request.field("description");
            if (description == null || description.isBlank()) {
                return BackendServer.Response.error(400, 40002, "no_description", "Describe the problem.");
            }
            JsonArray files = new JsonArray();
            JsonElement uuids = request.body.get("files");
            if (uuids != null && uuids.isJsonArray()) {
                for (JsonElement uuid : uuids.getAsJsonArray()) {
                    JsonObject file = server.has("files") ? server.collection("files").find(uuid.getAsString()) : null;
                    if (file == null) return BackendServer.Response.error(400, 40004, "unknown_file", "A picture was not uploaded.");
                    files.add(file.deepCopy());
                }
            }
            JsonObject ticket = new JsonObject();
            ticket.add("author_id", request.body.get("author_id"));
            ticket.addProperty("description", description);
            ticket.add("files", files);
            ticket.addProperty("status", "draft");
            return BackendServer.Response.ok(server.collection(PATH).add(ticket).deepCopy());
        });
    }
}
