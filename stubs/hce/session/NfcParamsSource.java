package hce.session;

/**
 * Stand-in for the reader SDK (a device's SDK, which no registry serves): the card-emulation (NFC)
 * settings the SDK is configured with.
 */
public interface NfcParamsSource {

    /** Whether a reader may read the phone while its screen is off. */
    boolean isScreenOffAllowed();
}
