/*
 * Part of the backend stand-in (BackendServer): the user's licence plates, the collection
 * "parking/license-plates" ("uuid", "license_plate", "default"). POST adds a plate and PUT
 * parking/license-plates/{uuid} changes one ({"license_plate", "default"}); a plate is registered
 * once, so a plate that another record already holds answers code 90010. The plate made the
 * default takes that from the others; the first plate is the default.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LicensePlates implements BackendServer.Extension {

    private static final String PATH = "parking/license-plates";

    @Override
    public void register(BackendServer server) {
        server.on("POST", PATH, request -> save(server.collection(PATH), null, request));
        server.on("PUT", PATH + "/{uuid}", request -> {
            JsonObject record = server.collection(PATH).find(request.var("uuid"));
            return record == null ? BackendServer.Response.notFound(request.path) : save(server.collection(PATH), record, request);
        });
    }

    private static BackendServer.Response save(Collection plates, JsonObject record, BackendServer.Request request) {
        String plate = request.field("license_plate");
        if (plate == null || plate.isBlank()) return BackendServer.Response.error(400, 40002, "no_license_plate", "Enter the licence plate.");
        for (JsonObject other : plates.records) {
            if (other != record && plate.equals(other.get("license_plate").getAsString())) {
                return BackendServer.Response.error(409, 90010, "license_plate_exists", "This licence plate is already registered.");
            }
        }
        JsonElement given = request.body.get("default");
        boolean isDefault = given != null && !given.isJsonNull() ? given.getAsBoolean()
                : record != null ? record.get("default").getAsBoolean() : plates.records.isEmpty();
        if (isDefault) plates.records.forEach(other -> other.addProperty("default", false));
        boolean created = record == null;
        if (created) record = new JsonObject();
        record.addProperty("license_plate", plate);
        record.addProperty("default", isDefault);
        if (created) plates.add(record);
        JsonObject answer = new JsonObject();
        answer.addProperty(created ? "created" : "updated", true);
        answer.add("license_plate", record.deepCopy());
        return BackendServer.Response.ok(answer);
    }
}
