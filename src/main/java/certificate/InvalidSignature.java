package certificate;

/**
 * The signature in the provided SCT does not properly sign the correct data.
 */
public final class InvalidSignature implements SctValidationResult {
    /**
     * Single shared instance; the private constructor prevents creating any other.
     */
    public static final InvalidSignature INSTANCE = new InvalidSignature();

    private InvalidSignature() {
    }

    @Override
    public String toString() {
        return "SCT signature failed verification";
    }
}
