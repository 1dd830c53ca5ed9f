/*
 * Holds one int constant named IntValue, a name that AlphaIntValues also uses with another value,
 * so callers must qualify it by class.
 */
package resources.beta;

public abstract class BetaIntValues {
    public static final int IntValue = 2130771997;
}
