/*
 * Part of the backend stand-in (BackendServer): answering a poll. The app posts its answer to the
 * polls' own path ("polls", PollResultModel: "poll_id", "choice_id"); the poll (a record of the
 * "polls" collection) keeps who answered in "_vote" (so its "vote" relation can flag it, e.g. as
 * "is_voted") and the answers in "_answers" ({user, choice}).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Polls implements BackendServer.Extension {

    @Override
    public void register(BackendServer server) {
        server.on("POST", "polls", request -> {
            if (request.user == null) return BackendServer.Response.signInNeeded();
            JsonObject poll = server.collection("polls").find(request.field("poll_id"));
            if (poll == null) return BackendServer.Response.notFound(request.path);
            JsonArray voters = poll.has("_vote") ? poll.getAsJsonArray("_vote") : new JsonArray();
            if (voters.contains(request.user.get("id"))) {
                return BackendServer.Response.error(422, 42202, "already_voted", "You have already answered this poll.");
            }
            voters.add(request.user.get("id"));
            poll.add("_vote", voters);
            JsonArray answers = poll.has("_answers") ? poll.getAsJsonArray("_answers") : new JsonArray();
            JsonObject answer = new JsonObject();
            answer.add("user", request.user.get("id"));
            answer.addProperty("choice", request.field("choice_id"));
            answers.add(answer);
            poll.add("_answers", answers);
            return BackendServer.Response.ok(new JsonObject());
        });
    }
}
