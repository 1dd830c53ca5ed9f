/*
 * Stand-in for the workplace scanner SDK (see ScannerClient): the login the SDK keeps, under
 * loginKey in its storage once a login has been accepted.
 */
package sdk.workplace.scanner.login;

import android.content.SharedPreferences;

public class LoginManager {

    public final String loginKey = "login";

    public final SharedPreferences storage;

    public LoginManager(SharedPreferences storage) {
        this.storage = storage;
    }
}
