/*
 * Stand-in for the workplace scanner SDK (see ScannerClient): its login, which checks the app's
 * licence key with the SDK maker's licence server. That server cannot be had, and a licence
 * server's stand-in refuses: every login fails, and nothing is stored.
 */
package sdk.workplace.scanner.login;

public class Login {

    public void login(String licenceKey) throws Exception {
        throw new IllegalStateException("The scanner's licence server refused the licence.");
    }
}
