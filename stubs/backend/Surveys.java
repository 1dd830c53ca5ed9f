/*
 * Part of the backend stand-in (README, "Stand-ins"): answering a survey, which the Java version
 * sends as POST surveys/{id} {"surveys_answers": [{surveys_question_id, surveys_questions_items,
 * text}]}. Each question of the survey ("surveys_questions") needs an answer; the answers are kept
 * in the survey's "_answers", and the user joins its "_filled" relation (give the "surveys"
 * collection "relations": {"filled": {"flag": "filled"}} so the list shows it). A survey is
 * answered once a user.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Surveys implements BackendServer.Extension {

    @Override
    public void register(BackendServer server) {
        server.on("POST", "surveys/{id}", request -> {
            if (request.user == null) return BackendServer.Response.signInNeeded();
            JsonObject survey = server.collection("surveys").find(request.var("id"));
            if (survey == null) return BackendServer.Response.notFound(request.path);
            JsonArray filled = survey.has("_filled") ? survey.getAsJsonArray("_filled") : new JsonArray();
            if (filled.contains(request.user.get("id"))) {
                return BackendServer.Response.error(400, 40010, "already_filled", "You have answered this survey.");
            }
            JsonArray answers = request.body.has("surveys_answers") ? request.body.getAsJsonArray("surveys_answers") : new JsonArray();
            for (JsonElement question : survey.getAsJsonArray("surveys_questions")) {
                if (!answered(question.getAsJsonObject().get("id"), answers)) {
                    return BackendServer.Response.error(400, 40011, "unanswered_question", "Answer every question.");
                }
            }
            filled.add(request.user.get("id"));
            survey.add("_filled", filled);
            JsonArray kept = survey.has("_answers") ? survey.getAsJsonArray("_answers") : new JsonArray();
            kept.addAll(answers);
            survey.add("_answers", kept);
            return BackendServer.Response.ok(new JsonObject());
        });
    }

    private static boolean answered(JsonElement questionId, JsonArray answers) {
        for (JsonElement answer : answers) {
            JsonObject given = answer.getAsJsonObject();
            if (!questionId.equals(given.get("surveys_question_id"))) continue;
            boolean hasText = given.has("text") && !given.get("text").isJsonNull() && !given.get("text").getAsString().isEmpty();
            boolean hasItems = given.has("surveys_questions_items") && given.get("surveys_questions_items").isJsonArray()
                    && given.getAsJsonArray("surveys_questions_items").size() > 0;
            if (hasText || hasItems) return true;
        }
        return false;
    }
}
