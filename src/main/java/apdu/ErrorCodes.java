package apdu;

/**
 * Thrown to end a command with a status word: the reason is the status word the reader gets.
 */
public class ErrorCodes extends CardException {

    public ErrorCodes(final short reason) {
        super(reason);
    }

    public static void fail(final short reason) {
        throw new ErrorCodes(reason);
    }

    public static void raise(final short reason) {
        throw new ErrorCodes(reason);
    }
}
