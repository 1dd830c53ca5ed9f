/*
 * Part of the backend stand-in (BackendServer): the older app's HID access cards. The signed-in
 * user's cards ("users/cards", AccessCard's fields) are kept in the user's record as "_cards".
 * Issuing a virtual card ("access/issue-card") gives an invitation code for the reader SDK, kept as
 * "_invitation_code", and is refused to a user who has a virtual card; activating
 * ("access/activate-card" with the SDK card's number) adds the issued virtual card with that number.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class HidCards implements BackendServer.Extension {

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(BackendServer server) {
        server.on("GET", "users/cards", request -> {
            if (request.user == null) return BackendServer.Response.signInNeeded();
            JsonObject answer = new JsonObject();
            answer.add("cards", cards(request.user));
            return BackendServer.Response.ok(answer);
        });
        server.on("POST", "access/issue-card", request -> {
            if (request.user == null) return BackendServer.Response.signInNeeded();
            for (JsonElement card : cards(request.user)) {
                if ("virtual".equals(card.getAsJsonObject().get("type").getAsString())) {
                    return BackendServer.Response.error(409, 40901, "card_exists", "You already have a virtual card.");
                }
            }
            String code = String.format("%04X-%04X-%04X", random.nextInt(0x10000), random.nextInt(0x10000), random.nextInt(0x10000));
            request.user.addProperty("_invitation_code", code);
            JsonObject answer = new JsonObject();
            answer.addProperty("invitation_code", code);
            return BackendServer.Response.ok(answer);
        });
        server.on("PUT", "access/activate-card", request -> {
            if (request.user == null) return BackendServer.Response.signInNeeded();
            String number = request.body == null ? null : request.field("card_number");
            if (number == null || !request.user.has("_invitation_code")) {
                return BackendServer.Response.error(422, 42202, "not_issued", "No card was issued to activate.");
            }
            request.user.remove("_invitation_code");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            JsonObject card = new JsonObject();
            card.addProperty("card_nr", number);
            card.addProperty("type", "virtual");
            card.addProperty("date_updated", format.format(new Date()));
            cards(request.user).add(card);
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "The card is active.");
            return BackendServer.Response.ok(answer);
        });
    }

    private static JsonArray cards(JsonObject user) {
        if (!user.has("_cards")) user.add("_cards", new JsonArray());
        return user.getAsJsonArray("_cards");
    }
}
