/*
 * Holds one int constant, fixed at compile time and copied into each class that reads it.
 */
package app.res;

public abstract class AlphaIntValues {
    public static final int IntValue = 2132017241;
}
