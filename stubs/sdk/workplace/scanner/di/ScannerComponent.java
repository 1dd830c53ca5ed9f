/*
 * Stand-in for the workplace scanner SDK (see ScannerClient): what the SDK is built with.
 */
package sdk.workplace.scanner.di;

public interface ScannerComponent {
}
