package qpoint.permission;

/**
 * Request codes of the QR point screens' permission requests.
 */
public enum RequestCode {
    CAMERA(1);

    public final int value;

    RequestCode(int value) {
        this.value = value;
    }
}
