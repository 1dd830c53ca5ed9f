package apdu;

/**
 * Base of the card runtime's exceptions: each carries a short reason code.
 */
public class CardException extends RuntimeException {

    private final short reason;

    public CardException(final short reason) {
        super("reason " + reason);
        this.reason = reason;
    }

    public short getReason() {
        return reason;
    }
}
