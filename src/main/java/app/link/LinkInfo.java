package app.link;

/**
 * Immutable key and value pair; neither string is checked for null.
 */
public final class LinkInfo {
    private final String key;
    private final String value;

    public LinkInfo(String str, String str2) {
        this.key = str;
        this.value = str2;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }
}
