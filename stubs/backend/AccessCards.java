/*
 * Part of the backend stand-in (BackendServer): the access library's card management
 * (accessapi.AccessApi). Badges are the collection "card-management/users/{user_id}/badges"
 * (BadgeDataJson's fields; GET lists a user's badges and DELETE revokes one through the
 * collection itself); the card formats a user may be issued are the collection "card-formats"
 * (CardFormatNewJson's fields). Issuing makes an inactive badge of the asked format holding one
 * card, with an invitation code for the reader SDK; the state calls change a badge, a plastic card
 * (by its number) or the cards on one device.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

final class AccessCards implements BackendServer.Extension {

    private static final String BADGES = "card-management/users/{user_id}/badges";
    private final SecureRandom random = new SecureRandom();
    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("GET", "card-management/users/{user_id}/card-formats", this::formats);
        server.on("POST", BADGES, this::issue);
        server.on("PUT", BADGES + "/{id}/state", this::badgeState);
        server.on("PUT", BADGES + "/{id}/devices/{device}/state", this::deviceState);
        server.on("PUT", "card-management/users/{user_id}/cards/{number}/state", this::cardState);
        server.on("DELETE", BADGES + "/{id}/wallet/{key}", this::revokeWallet);
    }

    private BackendServer.Response formats(BackendServer.Request request) {
        JsonArray list = new JsonArray();
        if (server.has("card-formats")) server.collection("card-formats").records.forEach(list::add);
        return BackendServer.Response.ok(list);
    }

    private BackendServer.Response issue(BackendServer.Request request) {
        String formatId = request.body == null ? null : request.field("format_id");
        JsonObject format = formatId == null || !server.has("card-formats") ? null : server.collection("card-formats").find(formatId);
        if (format == null) return BackendServer.Response.error(422, 42201, "invalid_format", "This card format can't be issued.");
        JsonObject badgeFormat = new JsonObject();
        badgeFormat.add("id", format.get("id"));
        badgeFormat.add("provider", format.get("provider"));
        badgeFormat.addProperty("type", "virtual");
        JsonObject card = new JsonObject();
        card.addProperty("id", UUID.randomUUID().toString());
        card.addProperty("card_number", String.valueOf(10_000_000 + random.nextInt(90_000_000)));
        card.addProperty("state", "inactive");
        JsonArray cards = new JsonArray();
        cards.add(card);
        JsonObject badge = new JsonObject();
        badge.addProperty("id", UUID.randomUUID().toString());
        badge.addProperty("user_id", request.var("user_id"));
        badge.add("provider", format.get("provider"));
        badge.addProperty("type", "virtual");
        badge.addProperty("subtype", "default");
        badge.addProperty("state", "inactive");
        badge.addProperty("invitation_code", String.format("%04X-%04X-%04X", random.nextInt(0x10000), random.nextInt(0x10000), random.nextInt(0x10000)));
        badge.add("format", badgeFormat);
        badge.add("cards", cards);
        server.collection(BADGES).records.add(badge);
        return new BackendServer.Response(201, badge);
    }

    private BackendServer.Response badgeState(BackendServer.Request request) {
        JsonObject badge = badge(request);
        String state = request.query.get("state");
        if (badge == null || state == null) return BackendServer.Response.notFound(request.path);
        badge.addProperty("state", state);
        for (JsonElement card : cards(badge)) card.getAsJsonObject().addProperty("state", state);
        return BackendServer.Response.ok(badge);
    }

    private BackendServer.Response deviceState(BackendServer.Request request) {
        JsonObject badge = badge(request);
        String state = request.body == null ? null : request.field("state");
        if (badge == null || state == null) return BackendServer.Response.notFound(request.path);
        for (JsonElement card : cards(badge)) {
            JsonElement device = card.getAsJsonObject().get("device");
            if (device != null && device.isJsonObject() && request.var("device").equals(device.getAsJsonObject().get("id").getAsString())) {
                card.getAsJsonObject().addProperty("state", state);
            }
        }
        return BackendServer.Response.ok(badge);
    }

    private BackendServer.Response cardState(BackendServer.Request request) {
        String state = request.query.get("state");
        for (JsonObject badge : server.collection(BADGES).records) {
            if (!request.var("user_id").equals(text(badge, "user_id"))) continue;
            for (JsonElement card : cards(badge)) {
                if (request.var("number").equals(text(card.getAsJsonObject(), "card_number")) && state != null) {
                    card.getAsJsonObject().addProperty("state", state);
                    return BackendServer.Response.ok(badge);
                }
            }
        }
        return BackendServer.Response.notFound(request.path);
    }

    private BackendServer.Response revokeWallet(BackendServer.Request request) {
        JsonObject badge = badge(request);
        if (badge == null) return BackendServer.Response.notFound(request.path);
        server.collection(BADGES).records.remove(badge);
        return BackendServer.Response.ok(new JsonObject());
    }

    /** The user's badge named by the path. */
    private JsonObject badge(BackendServer.Request request) {
        JsonObject badge = server.collection(BADGES).find(request.var("id"));
        return badge != null && request.var("user_id").equals(text(badge, "user_id")) ? badge : null;
    }

    private static JsonArray cards(JsonObject badge) {
        return badge.has("cards") && badge.get("cards").isJsonArray() ? badge.getAsJsonArray("cards") : new JsonArray();
    }

    private static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
