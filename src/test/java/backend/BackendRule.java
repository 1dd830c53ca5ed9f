package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the backend stand-in on a free loopback port with a data file from the test resources,
 * and points the app's setting (system property backend.url) at it until the test ends. As a
 * ClassRule it is up before Robolectric starts the app.
 */
public class BackendRule extends ExternalResource {

    private final String dataResource;
    public BackendServer server;

    public BackendRule(String dataResource) {
        this.dataResource = dataResource;
    }

    @Override
    protected void before() throws Throwable {
        try (InputStream in = BackendRule.class.getClassLoader().getResourceAsStream(dataResource)) {
            if (in == null) throw new IllegalArgumentException("no test resource " + dataResource);
            server = new BackendServer(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        server.listen(0);
        System.setProperty("backend.url", server.url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("backend.url");
    }

    /** The last sign-in code "sent" to the e-mail, or null. */
    public String sentCode(String email) {
        for (JsonObject user : server.collection("users").records) {
            if (email.equalsIgnoreCase(user.get("email").getAsString()) && user.has("_code")) {
                return user.get("_code").getAsString();
            }
        }
        return null;
    }
}
