/*
 * Part of the backend stand-in (BackendServer): signing in with an e-mail and a one-time code, the
 * tokens, the signed-in user and the agreements. Users are the "users" collection of the data file
 * (UserJson's fields: "id", "email", "status", "company", "floor_id", "agreements", ...; and
 * "site_id", and "_password" for the password grant);
 * companies are the "companies" collection, whose "email_domains" say who may sign up. A code is
 * "sent" by keeping it in sentCodes and printing it, as no mail can go out from here.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Answers the sign-in, token, current-user and agreement routes from the in-memory "users" and
 * "companies" collections. A one-time code kept on the user record as "_code" is swapped for two
 * random UUID tokens stored in the server's accessTokens and refreshTokens maps, each mapped to
 * the user id. A refresh token works once. Signing out or deleting the account drops every token
 * of that user.
 */
final class SignIn implements BackendServer.Extension {

    /** Statuses that get no code: the app shows why instead. */
    private static final List<String> BARRED = List.of("forbidden", "locked", "terminated");
    private static final DateTimeFormatter EXPIRES = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    private final SecureRandom random = new SecureRandom();
    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("POST", "token", this::token);
        server.on("POST", "token/refresh", this::token);
        server.on("DELETE", "token", this::signOut);
        server.on("GET", "users/me", request -> request.user == null ? BackendServer.Response.signInNeeded()
                : BackendServer.Response.ok(userAnswer(request.user)));
        server.on("DELETE", "users/me", this::deleteMe);
        server.on("POST", "users/{id}/verification", this::verification);
        server.on("POST", "agreements/{type}", request -> agree(request, true));
        server.on("DELETE", "agreements/{type}", request -> agree(request, false));
    }

    private BackendServer.Response token(BackendServer.Request request) {
        String grant = request.field("grant_type");
        if (request.field("code") != null) return submitCode(request);
        if (grant == null) grant = "";
        switch (grant) {
            case "check_user":
                return checkUser(request.field("email"));
            case "code_challenge":
            case "code_challenge_resend":
                return challenge(request, grant.equals("code_challenge_resend"));
            case "refresh_token":
                return refresh(request.field("refresh_token"));
            case "password":
                return password(request.field("username"), request.field("password"));
            default:
                return BackendServer.Response.error(400, 40003, "unsupported_grant_type",
                        "The sign-in kind \"" + grant + "\" is not known.");
        }
    }

    /** Who the e-mail is, and which companies it may join when it is nobody yet. */
    private BackendServer.Response checkUser(String email) {
        JsonObject user = userByEmail(email);
        JsonObject answer = new JsonObject();
        answer.addProperty("user_status", user == null ? "unknown_user" : user.get("status").getAsString());
        answer.add("companies", user == null ? companiesFor(email) : new JsonArray());
        if (user != null) answer.add("location_id", BackendServer.orNull(user.get("floor_id")));
        return BackendServer.Response.ok(answer);
    }

    /**
     * Sends a code to a known user. An unknown e-mail gets the companies of its domain; given one
     * of them (company_id, location_id), it becomes a new user who is not verified yet.
     */
    private BackendServer.Response challenge(BackendServer.Request request, boolean resend) {
        String email = request.field("email");
        if (email == null || !email.contains("@")) {
            return BackendServer.Response.error(400, 40004, "invalid_email", "The e-mail is not valid.");
        }
        JsonObject user = userByEmail(email);
        JsonArray companies = companiesFor(email);
        if (user == null && resend) {
            return BackendServer.Response.error(404, 40402, "user_not_found", "No user has this e-mail.");
        }
        if (user == null && request.field("company_id") != null) {
            JsonObject company = null;
            for (JsonElement each : companies) {
                if (each.getAsJsonObject().get("id").getAsString().equals(request.field("company_id"))) company = each.getAsJsonObject();
            }
            if (company == null) {
                return BackendServer.Response.error(403, 40301, "company_not_allowed", "This e-mail cannot join that company.");
            }
            JsonObject created = new JsonObject();
            created.addProperty("uuid", UUID.randomUUID().toString());
            created.addProperty("email", email.toLowerCase(Locale.ROOT));
            created.addProperty("status", "not_verified");
            JsonObject member = new JsonObject();
            for (String field : new String[] {"id", "uuid", "name"}) member.add(field, BackendServer.orNull(company.get(field)));
            created.add("company", member);
            created.add("floor_id", BackendServer.orNull(request.body.get("location_id")));
            created.add("site_id", BackendServer.orNull(company.get("site_id")));
            user = server.collection("users").add(created);
        }
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("user_status", "unknown_user");
            answer.add("companies", companies);
            return BackendServer.Response.ok(answer);
        }
        String status = user.get("status").getAsString();
        answer.addProperty("user_status", status);
        answer.add("site_id", BackendServer.orNull(user.get("site_id")));
        answer.add("location_id", BackendServer.orNull(user.get("floor_id")));
        if (!BARRED.contains(status)) {
            // The four-digit code (0000 to 9999) is kept on the user record and printed rather
            // than mailed. A later challenge overwrites a code not yet submitted, and submitCode
            // removes it once it is used.
            String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
            user.addProperty("_code", code);
            System.out.println("Sign-in code for " + email + ": " + code);
        }
        return BackendServer.Response.ok(answer);
    }

    private BackendServer.Response submitCode(BackendServer.Request request) {
        JsonObject user = userByEmail(request.field("email"));
        if (user == null || !user.has("_code") || !user.get("_code").getAsString().equals(request.field("code"))) {
            return BackendServer.Response.error(400, 121, "invalid_code", "The code is not valid.");
        }
        user.remove("_code");
        return BackendServer.Response.ok(tokens(user));
    }

    private BackendServer.Response refresh(String refreshToken) {
        String id = refreshToken == null ? null : server.refreshTokens.remove(refreshToken);
        JsonObject user = id == null ? null : server.collection("users").find(id);
        if (user == null) return BackendServer.Response.error(401, 40102, "invalid_grant", "Please sign in again.");
        return BackendServer.Response.ok(tokens(user));
    }

    private BackendServer.Response password(String email, String password) {
        JsonObject user = userByEmail(email);
        if (user == null || !user.has("_password") || !user.get("_password").getAsString().equals(password)) {
            return BackendServer.Response.error(400, 40005, "invalid_credentials", "The e-mail or password is not valid.");
        }
        return BackendServer.Response.ok(tokens(user));
    }

    /** New access and refresh tokens of the user, valid for 30 days, with the user. */
    private JsonObject tokens(JsonObject user) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        String id = user.get("id").getAsString();
        server.accessTokens.put(access, id);
        server.refreshTokens.put(refresh, id);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", access);
        answer.addProperty("expires", OffsetDateTime.now().plusDays(30).format(EXPIRES));
        answer.addProperty("refresh_token", refresh);
        answer.add("user", server.collection("users").view(user, user));
        return answer;
    }

    private BackendServer.Response signOut(BackendServer.Request request) {
        if (request.user == null) return BackendServer.Response.signInNeeded();
        forget(request.user);
        return BackendServer.Response.ok(new JsonObject());
    }

    private BackendServer.Response deleteMe(BackendServer.Request request) {
        if (request.user == null) return BackendServer.Response.signInNeeded();
        forget(request.user);
        server.collection("users").records.remove(request.user);
        return BackendServer.Response.ok(new JsonObject());
    }

    /** Takes the user's name; a company with "auto_verify" accepts at once, others review it. */
    private BackendServer.Response verification(BackendServer.Request request) {
        if (request.user == null) return BackendServer.Response.signInNeeded();
        if (!request.user.get("id").getAsString().equals(request.var("id"))) {
            return BackendServer.Response.error(403, 40302, "forbidden", "This is another user's verification.");
        }
        JsonObject verification = request.body.has("verification") ? request.body.getAsJsonObject("verification") : request.body;
        request.user.add("name", BackendServer.orNull(verification.get("first_name")));
        request.user.add("surname", BackendServer.orNull(verification.get("last_name")));
        request.user.add("_verification_message", BackendServer.orNull(verification.get("user_message")));
        JsonObject company = request.user.has("company") && server.has("companies")
                ? server.collection("companies").find(request.user.getAsJsonObject("company").get("id").getAsString()) : null;
        boolean accepted = company != null && company.has("auto_verify") && company.get("auto_verify").getAsBoolean();
        request.user.addProperty("status", accepted ? "verified" : "manual_verification_waiting");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", accepted ? "accepted" : "waiting");
        return BackendServer.Response.ok(answer);
    }

    /** Records in the user's "agreements" ({type, is_valid}) that they agree or no longer agree. */
    private BackendServer.Response agree(BackendServer.Request request, boolean agreed) {
        if (request.user == null) return BackendServer.Response.signInNeeded();
        JsonArray agreements = request.user.has("agreements") ? request.user.getAsJsonArray("agreements") : new JsonArray();
        JsonObject agreement = null;
        for (JsonElement each : agreements) {
            if (each.getAsJsonObject().get("type").getAsString().equals(request.var("type"))) agreement = each.getAsJsonObject();
        }
        if (agreement == null) {
            agreement = new JsonObject();
            agreement.addProperty("type", request.var("type"));
            agreements.add(agreement);
        }
        agreement.addProperty("is_valid", agreed);
        request.user.add("agreements", agreements);
        return BackendServer.Response.ok(new JsonObject());
    }

    private JsonObject userAnswer(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.add("user", server.collection("users").view(user, user));
        return answer;
    }

    private void forget(JsonObject user) {
        JsonElement id = user.get("id");
        server.accessTokens.values().removeIf(each -> each.equals(id.getAsString()));
        server.refreshTokens.values().removeIf(each -> each.equals(id.getAsString()));
    }

    private JsonObject userByEmail(String email) {
        if (email == null) return null;
        for (JsonObject user : server.collection("users").records) {
            if (user.has("email") && user.get("email").getAsString().equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    /** The companies whose "email_domains" hold the e-mail's domain. */
    private JsonArray companiesFor(String email) {
        JsonArray found = new JsonArray();
        if (email == null || !email.contains("@")) return found;
        String domain = email.substring(email.indexOf('@') + 1).toLowerCase(Locale.ROOT);
        if (!server.has("companies")) return found;
        for (JsonObject company : server.collection("companies").records) {
            if (company.has("email_domains")
                    && company.get("email_domains").toString().toLowerCase(Locale.ROOT).contains("\"" + domain + "\"")) {
                found.add(server.collection("companies").view(company, null));
            }
        }
        return found;
    }
}
