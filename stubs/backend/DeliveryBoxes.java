/*
 * Part of the backend stand-in (BackendServer): the delivery boxes, whose orders the app changes
 * on the collection's own path ("delivery"), not on a record's path. Orders are the "delivery"
 * collection of the data file (DeliveryRequest's fields: "id", "delivery_key", "phone_prefix",
 * "phone", "status", ...). A new order gets a six-digit key that opens its box.
 */
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

final class DeliveryBoxes implements BackendServer.Extension {

    private final SecureRandom random = new SecureRandom();
    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("POST", "delivery", this::create);
        server.on("PUT", "delivery", this::collect);
        server.on("DELETE", "delivery", this::delete);
    }

    private BackendServer.Response create(BackendServer.Request request) {
        String phone = request.query.get("phone");
        if (phone == null || phone.isEmpty()) {
            return BackendServer.Response.error(422, 42201, "invalid_phone", "A phone number is needed.");
        }
        JsonObject order = new JsonObject();
        order.addProperty("delivery_key", String.format("%06d", random.nextInt(1_000_000)));
        order.addProperty("phone_prefix", request.query.get("phone_prefix"));
        order.addProperty("phone", phone);
        order.addProperty("status", "created");
        server.collection("delivery").add(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("delivery_key", order.get("delivery_key").getAsString());
        return BackendServer.Response.ok(answer);
    }

    private BackendServer.Response collect(BackendServer.Request request) {
        JsonObject order = find(request);
        if (order == null) return BackendServer.Response.notFound(request.path);
        order.addProperty("status", "collected");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        return BackendServer.Response.ok(answer);
    }

    private BackendServer.Response delete(BackendServer.Request request) {
        JsonObject order = find(request);
        if (order == null) return BackendServer.Response.notFound(request.path);
        server.collection("delivery").records.remove(order);
        return BackendServer.Response.ok(new JsonObject());
    }

    /** The order named by the body's "delivery_id" (its key or its id). */
    private JsonObject find(BackendServer.Request request) {
        String id = request.body == null ? null : request.field("delivery_id");
        if (id == null) return null;
        for (JsonObject order : server.collection("delivery").records) {
            if (id.equals(order.get("delivery_key").getAsString()) || id.equals(order.get("id").getAsString())) return order;
        }
        return null;
    }
}
