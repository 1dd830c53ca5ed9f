/*
 * Holds a single layout resource id as a constant.
 */
package res;

public abstract class ResourceIds {
    public static final int layoutId = 2131100706;
}
