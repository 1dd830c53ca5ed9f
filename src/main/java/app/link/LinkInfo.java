/*
 * An immutable key and value string pair, fixed at construction, read through two getters and
 * never null-checked.
 */
package app.link;

public final class LinkInfo {
    private final String key;
    private final String value;

    public LinkInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }
}
