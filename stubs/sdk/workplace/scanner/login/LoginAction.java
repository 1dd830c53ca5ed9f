/*
 * Stand-in for the workplace scanner SDK (see ScannerClient): logs in with a licence key and, once
 * accepted, keeps the login in the login manager's storage.
 */
package sdk.workplace.scanner.login;

import io.reactivex.functions.Action;

import sdk.workplace.scanner.di.ComponentRegistry;
import sdk.workplace.scanner.di.ScannerComponentImpl;

public class LoginAction implements Action {

    public final Login login;
    public final String licenceKey;

    public LoginAction(Login login, String licenceKey) {
        this.login = login;
        this.licenceKey = licenceKey;
    }

    @Override
    public void run() throws Exception {
        login.login(licenceKey);
        LoginManager manager = ((ScannerComponentImpl) ComponentRegistry.component).loginManagerProvider.get();
        manager.storage.edit().putString(manager.loginKey, licenceKey).apply();
    }
}
