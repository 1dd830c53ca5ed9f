/*
 * Part of the backend stand-in (README, "Stand-ins"): what the Java version's joining asks of the
 * server, beside SignIn's password and refresh grants. Users are the "users" collection ("email",
 * "status", "_password", "company", "agreements"), companies the "companies" collection, whose
 * "email_domains" say which e-mails may join by themselves.
 *   GET  users/email?email=      who the e-mail is: already_exists, allowed (its domain may join),
 *                                companies (of its domain, or every company when none allows it)
 *   GET  users/status?email=     the user's status; verified once it is no longer "not_verified"
 *   GET  users/reverify?email=   mails the verification link again
 *   POST users                   a new user, not verified yet, with their password and agreements
 *   POST password                mails a link to set a new password
 * Mail cannot go out from here: a "sent" mail is printed.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

final class JoinFlow implements BackendServer.Extension {

    /** ApiServer.ERROR_CODE_DUPLICATE_EMAIL of the Java version. */
    static final int DUPLICATE_EMAIL = 10001;

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("GET", "users/email", request -> email(request.query.get("email")));
        server.on("GET", "users/status", request -> status(request.query.get("email")));
        server.on("GET", "users/reverify", request -> mail(request.query.get("email"), "verification link"));
        server.on("POST", "password", request -> mail(request.field("email"), "new password link"));
        server.on("POST", "users", this::create);
    }

    private BackendServer.Response email(String email) {
        JsonObject user = userByEmail(email);
        JsonArray domainCompanies = companies(email, true);
        JsonObject answer = new JsonObject();
        answer.addProperty("already_exists", user != null);
        answer.addProperty("allowed", domainCompanies.size() > 0);
        answer.add("companies", domainCompanies.size() > 0 ? domainCompanies : companies(email, false));
        if (user != null) answer.add("user", server.collection("users").view(user, user));
        return BackendServer.Response.ok(answer);
    }

    private BackendServer.Response status(String email) {
        JsonObject user = userByEmail(email);
        if (user == null) return BackendServer.Response.error(404, 40402, "user_not_found", "No user has this e-mail.");
        String status = user.get("status").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("mStatus", status);
        answer.addProperty("verified", !status.equals("not_verified"));
        return BackendServer.Response.ok(answer);
    }

    private BackendServer.Response mail(String email, String what) {
        if (userByEmail(email) == null) {
            return BackendServer.Response.error(404, 40402, "user_not_found", "No user has this e-mail.");
        }
        System.out.println("Mailed the " + what + " to " + email);
        return BackendServer.Response.ok(new JsonObject());
    }

    /** A new user of a company: the one they picked, else the one their e-mail's domain names. */
    private BackendServer.Response create(BackendServer.Request request) {
        String email = request.field("email");
        String password = request.field("password");
        if (email == null || !email.contains("@") || password == null || password.isEmpty()) {
            return BackendServer.Response.error(400, 40004, "invalid_user", "An e-mail and a password are needed.");
        }
        if (userByEmail(email) != null) {
            return BackendServer.Response.error(409, DUPLICATE_EMAIL, "duplicate_email", "A user has this e-mail already.");
        }
        String companyId = request.field("company_id");
        JsonObject company = null;
        for (JsonElement each : companies(email, companyId == null)) {
            if (companyId == null || each.getAsJsonObject().get("id").getAsString().equals(companyId)) {
                company = each.getAsJsonObject();
                break;
            }
        }
        if (company == null) {
            return BackendServer.Response.error(403, 40301, "company_not_allowed", "This e-mail cannot join that company.");
        }
        JsonObject user = new JsonObject();
        user.addProperty("email", email.toLowerCase(Locale.ROOT));
        for (String field : new String[] {"name", "surname", "language"}) user.add(field, BackendServer.orNull(request.body.get(field)));
        user.addProperty("status", "not_verified");
        user.addProperty("_password", password);
        JsonObject member = new JsonObject();
        for (String field : new String[] {"id", "name"}) member.add(field, BackendServer.orNull(company.get(field)));
        user.add("company", member);
        JsonArray agreements = new JsonArray();
        if (request.body.has("agreements")) {
            for (JsonElement each : request.body.getAsJsonArray("agreements")) {
                JsonObject agreement = new JsonObject();
                agreement.add("type", each.getAsJsonObject().get("type"));
                agreement.add("is_valid", each.getAsJsonObject().get("is_valid"));
                agreements.add(agreement);
            }
        }
        user.add("agreements", agreements);
        server.collection("users").add(user);
        System.out.println("Mailed the verification link to " + email);
        JsonObject answer = new JsonObject();
        answer.add("user", server.collection("users").view(user, user));
        return BackendServer.Response.ok(answer);
    }

    private JsonObject userByEmail(String email) {
        if (email == null) return null;
        for (JsonObject user : server.collection("users").records) {
            if (user.has("email") && user.get("email").getAsString().equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    /** With byDomain, the companies whose "email_domains" hold the e-mail's domain; else all. */
    private JsonArray companies(String email, boolean byDomain) {
        JsonArray found = new JsonArray();
        if (!server.has("companies")) return found;
        String domain = email == null ? "" : email.substring(email.indexOf('@') + 1).toLowerCase(Locale.ROOT);
        for (JsonObject company : server.collection("companies").records) {
            boolean matches = false;
            if (company.has("email_domains")) {
                for (JsonElement each : company.getAsJsonArray("email_domains")) {
                    if (each.getAsString().equalsIgnoreCase(domain)) matches = true;
                }
            }
            if (!byDomain || matches) found.add(server.collection("companies").view(company, null));
        }
        return found;
    }
}
