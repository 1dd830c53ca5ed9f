package app.modules.core.util;

import eu.dralania.core.model.User;

/**
 * The signed-in session of the Java version: the user and the tokens that sign-in gave. A session
 * with an access token is signed in.
 */
public class SessionManager {

    private static SessionManager instance;

    public User user;

    private String accessToken;

    private String refreshToken;

    public static synchronized SessionManager getInstance() {
        if (instance == null) instance = new SessionManager();
        return instance;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public boolean isLoggedIn() {
        return accessToken != null;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /** The user's id as the log events name it; empty while nobody is signed in. */
    public String getLogUser() {
        return user != null ? String.valueOf(user.getId()) : "";
    }
}
