/*
 * Stand-in for the workplace scanner SDK (see ScannerClient): its component, with the login manager.
 */
package sdk.workplace.scanner.di;

import javax.inject.Provider;

import sdk.workplace.scanner.login.LoginManager;

public final class ScannerComponentImpl implements ScannerComponent {

    public final Provider<LoginManager> loginManagerProvider;

    public ScannerComponentImpl(LoginManager loginManager) {
        this.loginManagerProvider = () -> loginManager;
    }
}
