package apdu;

/**
 * Thrown by the session's state checks (1: session already active, 2: no session active).
 */
public class ErrorReporter extends CardException {

    public ErrorReporter(final short reason) {
        super(reason);
    }

    public static void report(final short reason) {
        throw new ErrorReporter(reason);
    }
}
