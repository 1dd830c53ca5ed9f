/*
 * Part of the backend stand-in (BackendServer): the users' parking reservations, the collection
 * "parking/users/{user_uuid}/reservations" (ParkingReservationJson's fields), on the spots of
 * "parking/spots". POST books a spot for a time ({"spot_uuid", "from", "to"}, ISO times): a spot is
 * held by one reservation at a time, so a booking that overlaps another reservation of the spot
 * (unless one window its holder released covers the booking) answers code 90020; it carries the
 * user's default licence plate. POST .../{uuid}/release ({"release_from", "release_to"}) frees the
 * spot for that window (kept in "_releases") and answers the reservation. For a company
 * ("parking/companies/{uuid}/..."): GET spots answers how many spots it can book and, in
 * "spots_count", how many it has ("total") and how many of them no reservation holds now
 * ("pool_free"); GET recommendations (?from=&to=) its spots that no reservation holds then.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.UUID;

final class ParkingReservations implements BackendServer.Extension {

    private static final String PATH = "parking/users/{user_uuid}/reservations";

    @Override
    public void register(BackendServer server) {
        server.on("POST", PATH, request -> book(server, request));
        server.on("GET", "parking/companies/{company_uuid}/spots", request -> {
            JsonObject company = new JsonObject();
            company.addProperty("uuid", request.var("company_uuid"));
            JsonObject allowed = new JsonObject();
            allowed.addProperty("bookable", companySpots(server, request.var("company_uuid")).size());
            company.add("spots_allowed", allowed);
            JsonObject answer = new JsonObject();
            answer.add("companies", new JsonArray());
            answer.getAsJsonArray("companies").add(company);
            JsonObject counts = new JsonObject();
            counts.addProperty("total", companySpots(server, request.var("company_uuid")).size());
            counts.addProperty("pool_free", freeSpots(server, request.var("company_uuid"), OffsetDateTime.now(), OffsetDateTime.now()).size());
            answer.add("spots_count", counts);
            return BackendServer.Response.ok(answer);
        });
        server.on("GET", "parking/companies/{company_uuid}/recommendations", request -> BackendServer.Response.ok(freeSpots(server,
                request.var("company_uuid"), OffsetDateTime.parse(request.query.get("from")), OffsetDateTime.parse(request.query.get("to")))));
        server.on("POST", PATH + "/{uuid}/release", request -> {
            JsonObject reservation = server.collection(PATH).find(request.var("uuid"));
            if (reservation == null || !request.var("user_uuid").equals(text(reservation, "user_uuid"))) {
                return BackendServer.Response.notFound(request.path);
            }
            JsonObject window = new JsonObject();
            window.addProperty("from", request.field("release_from"));
            window.addProperty("to", request.field("release_to"));
            if (!reservation.has("_releases")) reservation.add("_releases", new JsonArray());
            reservation.getAsJsonArray("_releases").add(window);
            return BackendServer.Response.ok(server.collection(PATH).view(reservation, null));
        });
    }

    private static JsonArray companySpots(BackendServer server, String company) {
        JsonArray spots = new JsonArray();
        for (JsonObject spot : server.collection("parking/spots").records) {
            if (company.equals(text(spot, "company_uuid"))) spots.add(spot.deepCopy());
        }
        return spots;
    }

    /** The company's spots that no reservation holds between from and to. */
    private static JsonArray freeSpots(BackendServer server, String company, OffsetDateTime from, OffsetDateTime to) {
        JsonArray free = new JsonArray();
        for (JsonElement spot : companySpots(server, company)) {
            boolean held = false;
            for (JsonObject reservation : server.collection(PATH).records) {
                held |= text(spot.getAsJsonObject(), "uuid").equals(text(reservation, "spot_uuid")) && overlaps(reservation, from, to);
            }
            if (!held) free.add(spot);
        }
        return free;
    }

    private static BackendServer.Response book(BackendServer server, BackendServer.Request request) {
        JsonObject spot = server.collection("parking/spots").find(request.field("spot_uuid"));
        if (spot == null) return BackendServer.Response.error(404, 40401, "spot_not_found", "This parking spot does not exist.");
        OffsetDateTime from = OffsetDateTime.parse(request.field("from"));
        OffsetDateTime to = OffsetDateTime.parse(request.field("to"));
        if (!from.isBefore(to)) return BackendServer.Response.error(400, 40003, "invalid_range", "The reservation ends before it starts.");
        for (JsonObject other : server.collection(PATH).records) {
            if (spot.get("uuid").getAsString().equals(text(other, "spot_uuid")) && overlaps(other, from, to)) {
                return BackendServer.Response.error(409, 90020, "spot_taken", "This spot is already reserved for that time.");
            }
        }
        String plate = "";
        for (JsonObject record : server.collection("parking/license-plates").records) {
            if (record.get("default").getAsBoolean()) plate = record.get("license_plate").getAsString();
        }
        JsonObject reservation = new JsonObject();
        reservation.addProperty("uuid", UUID.randomUUID().toString());
        reservation.addProperty("user_uuid", request.var("user_uuid"));
        reservation.addProperty("employee_uuid", request.var("user_uuid"));
        reservation.addProperty("arrival_uuid", UUID.randomUUID().toString());
        reservation.addProperty("company_uuid", text(spot, "company_uuid"));
        reservation.addProperty("guest_state", "none");
        reservation.addProperty("is_visitor", false);
        reservation.addProperty("license_plate", plate);
        reservation.addProperty("reservation_id", String.valueOf(server.collection(PATH).records.size() + 1));
        reservation.addProperty("reservation_type", "employee_short_term");
        reservation.addProperty("spot_number", text(spot, "number"));
        reservation.addProperty("spot_uuid", text(spot, "uuid"));
        reservation.addProperty("start", request.field("from"));
        reservation.addProperty("end", request.field("to"));
        reservation.add("spot", spot.deepCopy());
        server.collection(PATH).records.add(reservation);
        return BackendServer.Response.ok(reservation.deepCopy());
    }

    /** Whether the reservation holds its spot at some time of [from, to) that none of its releases covers. */
    private static boolean overlaps(JsonObject reservation, OffsetDateTime from, OffsetDateTime to) {
        OffsetDateTime start = OffsetDateTime.parse(text(reservation, "start"));
        JsonElement end = reservation.get("end");
        boolean held = start.isBefore(to) && (end == null || end.isJsonNull() || OffsetDateTime.parse(end.getAsString()).isAfter(from));
        if (!held || !reservation.has("_releases")) return held;
        for (JsonElement window : reservation.getAsJsonArray("_releases")) {
            OffsetDateTime releasedFrom = OffsetDateTime.parse(text(window.getAsJsonObject(), "from"));
            OffsetDateTime releasedTo = OffsetDateTime.parse(text(window.getAsJsonObject(), "to"));
            if (!releasedFrom.isAfter(from) && !releasedTo.isBefore(to)) return false;
        }
        return true;
    }

    private static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
