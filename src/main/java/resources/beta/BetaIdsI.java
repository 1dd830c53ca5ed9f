/*
 * Holds one public int constant, ResIdI, fixed at compile time.
 */
package resources.beta;

public abstract class BetaIdsI {
    public static final int ResIdI = 2131886083;
}
