/*
 * A callback that receives the selected navigation item along with a long value passed as j.
 */
package item.listener;

import app.link.NavItem;

public interface ItemListener {
    void onItemSelected(NavItem navigationItem, long j);
}
