/*
 * A contract for a navigation entry that exposes a label, a payload, navigator extras and a boxed
 * position.
 */
package app.link;

import androidx.navigation.fragment.FragmentNavigator;

public interface NavItem {
    String getLabel();

    Object getItem();

    FragmentNavigator.Extras getExtras();

    Integer getPosition();
}
