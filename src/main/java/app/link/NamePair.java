/*
 * An immutable pair of two strings, set by the constructor and read through getFirst and
 * getSecond, with neither value validated.
 */
package app.link;

public final class NamePair {
    private final String first;
    private final String second;

    public NamePair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public final String getSecond() {
        return this.second;
    }

    public final String getFirst() {
        return this.first;
    }
}
