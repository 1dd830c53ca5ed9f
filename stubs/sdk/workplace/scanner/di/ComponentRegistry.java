/*
 * Stand-in for the workplace scanner SDK (see ScannerClient): where its component is kept.
 */
package sdk.workplace.scanner.di;

public final class ComponentRegistry {

    public static ScannerComponent component;
}
