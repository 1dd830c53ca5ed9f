/*
 * Carries a single integer count, exposed through getCount.
 */
package eu.dralania.cde.laundry.model;

public class LaundryFreeLocker {
    public int count;

    public int getCount() {
        return count;
    }
}
