package certificate;

/**
 * Callback that receives log verification results.
 */
public interface ResultCallback {
    /**
     * Called with a log verification result.
     *
     * @param xmlConfigRevision config revision
     * @param logResult         verification status and associated information
     */
    void onResult(String xmlConfigRevision, LogVerificationResult logResult);
}
