/*
 * Part of the backend stand-in (BackendServer): the Kotlin app's bookings of assets' instances (a
 * desk of the hot desks), the collection "booking", with the assets ("booking/assets") and their
 * instances ("booking/assets/{asset_id}/instances"). POST booking and PATCH booking/{id} take
 * CreateBookingRequest ("from", "to", "instance_id", "participants": {"users", "guests"}) and keep
 * the booking as the app reads it (Booking): its instance's "asset_id", the participants as one list
 * (a guest as {"type": "guest", "meta": the guest}) and, on POST, the owner's id as "creator_id".
 * The lists of assets and instances take filter[available_from] and filter[available_to]: an
 * instance is available then when no booking of it overlaps that time, an asset when one of its
 * instances is (or it has none in the data).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class Bookings implements BackendServer.Extension {

    private static final String PATH = "booking";
    private static final String ASSETS = "booking/assets";
    private static final String INSTANCES = "booking/assets/{asset_id}/instances";

    @Override
    public void register(BackendServer server) {
        server.on("POST", PATH, request -> save(server, request));
        server.on("PATCH", PATH + "/{id}", request -> save(server, request, request.var("id")));
        server.on("GET", ASSETS, request -> available(server, request, ASSETS));
        server.on("GET", INSTANCES, request -> available(server, request, INSTANCES));
    }

    private static BackendServer.Response save(BackendServer server, BackendServer.Request request, String... rest) {
        JsonObject instance = server.has(INSTANCES) ? server.collection(INSTANCES).find(request.field("instance_id")) : null;
        if (instance == null) return BackendServer.Response.error(404, 40401, "instance_not_found", "This place does not exist.");
        request.body.add("asset_id", instance.get("asset_id"));
        JsonObject given = request.body.getAsJsonObject("participants");
        JsonArray participants = new JsonArray();
        for (JsonElement user : given.getAsJsonArray("users")) {
            participants.add(user);
            if (rest.length == 0 && user.getAsJsonObject().get("is_owner").getAsBoolean()) request.body.add("creator_id", user.getAsJsonObject().get("id"));
        }
        for (JsonElement guest : given.has("guests") ? given.getAsJsonArray("guests") : new JsonArray()) {
            JsonObject participant = new JsonObject();
            participant.addProperty("type", "guest");
            participant.add("meta", guest);
            participants.add(participant);
        }
        request.body.add("participants", participants);
        return server.collection(PATH).answer(request, false, rest);
    }

    /** The list, less what is not available in the window of filter[available_from] and filter[available_to]. */
    private static BackendServer.Response available(BackendServer server, BackendServer.Request request, String path) {
        String from = request.query.remove("filter[available_from]");
        String to = request.query.remove("filter[available_to]");
        if (!server.has(path)) return BackendServer.Response.notFound(request.path);
        BackendServer.Response answer = server.collection(path).answer(request, false, new String[0]);
        if (from != null && to != null) answer.body.getAsJsonArray().asList().removeIf(record -> !free(server, record.getAsJsonObject(), path, from, to));
        return answer;
    }

    private static boolean free(BackendServer server, JsonObject record, String path, String from, String to) {
        String id = record.get("id").getAsString();
        if (path.equals(INSTANCES)) {
            return server.collection(PATH).records.stream().noneMatch(booking -> id.equals(booking.get("instance_id").getAsString())
                    && Collection.overlaps(booking, from, to));
        }
        List<JsonObject> instances = server.has(INSTANCES) ? server.collection(INSTANCES).records : List.of();
        return instances.stream().noneMatch(instance -> id.equals(instance.get("asset_id").getAsString()))
                || instances.stream().anyMatch(instance -> id.equals(instance.get("asset_id").getAsString()) && free(server, instance, INSTANCES, from, to));
    }
}
