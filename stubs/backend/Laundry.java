/*
 * Part of the backend stand-in (BackendServer): the Java version's laundry orders, the collection
 * "laundrybox/orders". POST takes a new order under "laundry_order" (NewLaundryOrder's ids:
 * "laundry_washing_id", "laundry_locker_id", "laundry_delivery_id", "note") and keeps it as the
 * order list reads it (LaundryOrder): a heading, the status "created", and its washings, locker
 * and delivery from "laundrybox/washings", "laundrybox/lockers" and "laundrybox/deliveries". It
 * answers the order as posted with its id, under "locker".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Laundry implements BackendServer.Extension {

    private static final String PATH = "laundrybox/orders";

    @Override
    public void register(BackendServer server) {
        server.on("POST", PATH, request -> {
            JsonObject posted = request.body.getAsJsonObject("laundry_order");
            JsonObject order = server.collection(PATH).add(posted.deepCopy());
            order.addProperty("heading", "Order " + order.get("id").getAsString());
            order.addProperty("status", "created");
            JsonArray washings = new JsonArray();
            for (JsonElement id : posted.getAsJsonArray("laundry_washing_id")) washings.add(server.collection("laundrybox/washings").find(id.getAsString()));
            order.add("laundry_washings", washings);
            order.add("laundry_locker", server.collection("laundrybox/lockers").find(posted.get("laundry_locker_id").getAsString()));
            order.add("laundry_delivery", server.collection("laundrybox/deliveries").find(posted.get("laundry_delivery_id").getAsString()));
            posted.add("id", order.get("id"));
            JsonObject answer = new JsonObject();
            answer.add("locker", posted);
            return new BackendServer.Response(201, answer);
        });
    }
}
