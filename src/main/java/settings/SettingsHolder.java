/*
 * Singleton holding three keys that are built once when the class loads; only primary is returned
 * by a getter.
 */
package settings;

import keys.KeyTree;

public final class SettingsHolder {
    public static final SettingsHolder INSTANCE = new SettingsHolder();
    private static final KeyTree.Key primary = KeyTree.Keys.create();
    private static final KeyTree.Key secondary = KeyTree.Keys.create();
    /**
     * Derived from secondary, which must be declared above it because static fields initialise in
     * declaration order.
     */
    private static final KeyTree.Key tertiary = KeyTree.Keys.derive(secondary);

    private SettingsHolder() {}

    public final KeyTree.Key getPrimary() {
        return primary;
    }
}
