package certificate;

/**
 * No trusted log server was found for the SCT.
 */
public final class UnknownLogServer implements SctValidationResult {
    /**
     * Single shared instance; the private constructor prevents creating any other.
     */
    public static final UnknownLogServer INSTANCE = new UnknownLogServer();

    private UnknownLogServer() {
    }

    @Override
    public String toString() {
        return "No trusted log server found for SCT";
    }
}
