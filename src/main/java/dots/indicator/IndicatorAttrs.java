/*
 * Three public int arrays share several entries, alongside small public int constants; nothing
 * here holds logic.
 */
package dots.indicator;

// Attribute arrays, each followed by the indices used to read entries from it.
public abstract class IndicatorAttrs {
    /**
     * The ANIM values run from 1 to 4, inside the bounds of every array here.
     */
    public static final int ANIM_FOUR = 4;
    public static final int ANIM_ONE = 1;
    public static final int ANIM_THREE = 3;
    public static final int ANIM_TWO = 2;
    /**
     * Nine entries, so valid indices run from 0 to 8.
     */
    public static final int[] ATTRS_DEFAULT = new int[]{
        2130969038,
        2130969039,
        2130969040,
        2130969041,
        2130969042,
        2130969043,
        2130969046,
        2130969648,
        2130969734
    };
    /**
     * Seven entries, indices 0 to 6; reading index 7 or above throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_PLAIN = new int[]{
        2130969038,
        2130969039,
        2130969040,
        2130969042,
        2130969043,
        2130969044,
        2130969045
    };
    /**
     * Nine entries, indices 0 to 8.
     */
    public static final int[] ATTRS_SELECTED = new int[]{
        2130968999,
        2130969038,
        2130969039,
        2130969040,
        2130969042,
        2130969043,
        2130969044,
        2130969045,
        2130969829
    };
    /**
     * The MODE values are 1, 2, 4 and 5, and all fit within the seven-entry ATTRS_PLAIN.
     */
    public static final int MODE_FIVE = 5;
    public static final int MODE_FOUR = 4;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    /**
     * The STATE values cover 1 to 5, so even the largest stays within ATTRS_PLAIN.
     */
    public static final int STATE_FIVE = 5;
    public static final int STATE_FOUR = 4;
    public static final int STATE_ONE = 1;
    public static final int STATE_THREE = 3;
    public static final int STATE_TWO = 2;
}
