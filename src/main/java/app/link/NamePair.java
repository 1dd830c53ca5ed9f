package app.link;

/**
 * Immutable pair of two strings; neither value is checked for null.
 */
public final class NamePair {
    private final String first;
    private final String second;

    public NamePair(String str, String str2) {
        this.first = str;
        this.second = str2;
    }

    public final String getSecond() {
        return this.second;
    }

    public final String getFirst() {
        return this.first;
    }
}
