/*
 * Part of the backend stand-in (BackendServer): the Salto lock key of the signed-in user
 * ("access/salto/binarykey"). GET answers the key the user has (404 when none); POST gives the
 * user a new random key. The key is kept in the user's record as "_salto_binary_key".
 */
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

final class SaltoKeys implements BackendServer.Extension {

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(BackendServer server) {
        server.on("GET", "access/salto/binarykey", request -> {
            if (request.user == null) return BackendServer.Response.signInNeeded();
            if (!request.user.has("_salto_binary_key")) return BackendServer.Response.notFound(request.path);
            return key(request.user.get("_salto_binary_key").getAsString());
        });
        server.on("POST", "access/salto/binarykey", request -> {
            if (request.user == null) return BackendServer.Response.signInNeeded();
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            StringBuilder key = new StringBuilder();
            for (byte b : bytes) key.append(String.format("%02x", b));
            request.user.addProperty("_salto_binary_key", key.toString());
            return key(key.toString());
        });
    }

    private static BackendServer.Response key(String key) {
        JsonObject answer = new JsonObject();
        answer.addProperty("binary_key", key);
        return BackendServer.Response.ok(answer);
    }
}
