package qpoint.di;

/**
 * What the QR point screens are built with.
 */
public interface ScannerComponent {
}
