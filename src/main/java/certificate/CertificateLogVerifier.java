package certificate;

import java.security.cert.X509Certificate;
import java.util.Map;

/**
 * Verifies a certificate against log servers.
 */
public interface CertificateLogVerifier {
    /**
     * Verifies the certificate and returns a {@link LogVerificationResult}.
     *
     * @param cert       certificate to verify
     * @param logServers the log servers
     * @return the verification result
     */
    LogVerificationResult verify(X509Certificate cert, Map logServers);
}
