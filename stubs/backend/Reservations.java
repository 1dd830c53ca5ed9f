/*
 * Part of the backend stand-in (BackendServer): the reservations of both app versions, the
 * collection "reservations". POST reservations and PUT reservations/{id} with {"date_from", "date_to",
 * "reservations_product_id", ...} (ISO times) keep the record as the collection does, with the
 * times also as "from" and "to" (as the Java version reads them), the product ("reservations/products")
 * and the product's frames in that time
 * ("reservations/products/{reservations_product_id or product_id}/frames", status "reserved") that the apps read
 * back. Other bodies are the plain collection answers.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.List;

final class Reservations implements BackendServer.Extension {

    private static final String PATH = "reservations";
    private static final String PRODUCTS = "reservations/products";
    /** The product's frames, by the name a data file gives the product id in their path. */
    private static final String[] FRAMES = {"reservations/products/{reservations_product_id}/frames", "reservations/products/{product_id}/frames"};

    @Override
    public void register(BackendServer server) {
        server.on("POST", PATH, request -> answer(server, request));
        server.on("PUT", PATH + "/{id}", request -> answer(server, request, request.var("id")));
    }

    private static BackendServer.Response answer(BackendServer server, BackendServer.Request request, String... rest) {
        if (!server.has(PATH)) return BackendServer.Response.notFound(request.path);
        String productId = request.field("reservations_product_id");
        if (request.field("date_from") != null && request.field("date_to") != null && productId != null) {
            OffsetDateTime from = OffsetDateTime.parse(request.field("date_from"));
            OffsetDateTime to = OffsetDateTime.parse(request.field("date_to"));
            request.body.add("from", request.body.get("date_from"));
            request.body.add("to", request.body.get("date_to"));
            JsonObject product = server.has(PRODUCTS) ? server.collection(PRODUCTS).find(productId) : null;
            if (product != null) request.body.add("reservations_product", product.deepCopy());
            JsonArray frames = new JsonArray();
            for (String path : FRAMES) for (JsonObject frame : server.has(path) ? server.collection(path).records : List.<JsonObject>of()) {
                if (productId.equals(frame.get(path.substring(path.indexOf('{') + 1, path.indexOf('}'))).getAsString())
                        && !OffsetDateTime.parse(frame.get("from").getAsString()).isBefore(from)
                        && !OffsetDateTime.parse(frame.get("to").getAsString()).isAfter(to)) {
                    JsonObject reserved = frame.deepCopy();
                    reserved.addProperty("status", "reserved");
                    frames.add(reserved);
                }
            }
            request.body.add("reservations_frames", frames);
        }
        return server.collection(PATH).answer(request, false, rest);
    }
}
