/*
 * Gson body for a token request, built by the factory methods either for a username and password
 * grant or for a refresh-token grant. Each factory sets the grant type together with its matching
 * fields. clientId is never set by the factories and is left to the caller's setter.
 */
package eu.dralania.cde.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLoginModel {

    public static final String GRANT_TYPE_PASSWORD = "password";

    public static final String GRANT_REFRESH_TOKEN = "refresh_token";

    @Expose
    @SerializedName("grant_type")
    public String mGrantType = "password";

    @Expose
    @SerializedName("client_id")
    public String mClientId;

    @Expose
    @SerializedName("username")
    public String mUsername;

    @Expose
    @SerializedName("password")
    public String mPassword;

    @Expose
    @SerializedName("refresh_token")
    public String mRefreshToken;

    public UserLoginModel() {
        // Required empty constructor
    }

    /**
     * Leaves clientId and refreshToken null; under Gson's default settings null fields are left
     * out of the JSON, so only the fields set here are sent.
     */
    public static UserLoginModel createPasswordLogin(final String username, final String password) {
        UserLoginModel model = new UserLoginModel();
        model.setGrantType(GRANT_TYPE_PASSWORD);
        model.setUsername(username);
        model.setPassword(password);
        return model;
    }

    /**
     * Sets the refresh token and switches grantType to refresh_token; username and password stay
     * null.
     */
    public static UserLoginModel createRefreshToken(final String refreshToken) {
        UserLoginModel model = new UserLoginModel();
        model.setRefreshToken(refreshToken);
        model.setGrantType(GRANT_REFRESH_TOKEN);
        return model;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getGrantType() {
        return mGrantType;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setClientId(final String clientId) {
        mClientId = clientId;
    }

    public void setGrantType(final String grantType) {
        mGrantType = grantType;
    }

    public void setPassword(final String password) {
        mPassword = password;
    }

    public void setRefreshToken(final String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public void setUsername(final String username) {
        mUsername = username;
    }

    @Override
    public String toString() {
        return "UserLoginModel{"
                + "mGrantType='" + mGrantType + '\''
                + ", mClientId='" + mClientId + '\''
                + ", mUsername='" + mUsername + '\''
                + ", mPassword='" + mPassword + '\''
                + '}';
    }
}
