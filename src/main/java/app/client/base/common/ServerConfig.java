package app.client.base.common;

import app.api.BackendSetting;

import eu.dralania.cde.access.model.AccessProvider;

/**
 * Where the Java version's request services send their requests, and which access provider the
 * building uses (none by default). The backend setting (BackendSetting, the system property
 * "backend.url") points the base URL at another host.
 */
public class ServerConfig {

    public static final String DEFAULT_BASE_URL = "https://tenant.booking.example/api/v6/";

    public static AccessProvider accessProvider;

    private static ServerConfig instance;

    public static synchronized ServerConfig getInstance() {
        if (instance == null) instance = new ServerConfig();
        return instance;
    }

    public String getBaseUrl() {
        return BackendSetting.baseUrl(DEFAULT_BASE_URL);
    }
}
