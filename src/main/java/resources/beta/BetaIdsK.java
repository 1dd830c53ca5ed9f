/*
 * Holds one public int constant, ResIdK, fixed at compile time.
 */
package resources.beta;

public abstract class BetaIdsK {
    public static final int ResIdK = 2132017634;
}
