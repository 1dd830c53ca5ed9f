/*
 * Two int constants with adjacent values, 2131427335 and 2131427336.
 */
package resources.beta;

public abstract class BetaIdsG {
    public static final int ResGroupGA = 2131427335;
    public static final int ResGroupGB = 2131427336;
}
