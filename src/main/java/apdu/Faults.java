package apdu;

/**
 * Thrown when a Buffer transfer step is used out of order (1), with a bad length (2, 3) or when
 * the incoming data cannot be read (4).
 */
public class Faults extends CardException {

    public Faults(final short reason) {
        super(reason);
    }

    public static void fail(final short reason) {
        throw new Faults(reason);
    }
}
