package qpoint.di;

/**
 * The component the QR point screens take their objects from; set before ScannerActivity starts.
 */
public final class ComponentRegistry {

    public static ScannerComponent component;
}
