/*
 * Builds the bottom navigation bar's items from build flags and the signed-in user's permissions,
 * in a fixed order, and installs at most the first five. Each candidate is a triple of item id,
 * optional icon and title string. The menu is cleared and refilled only when the resulting id list
 * differs from the last one installed. Repeated calls with the same outcome therefore leave the
 * existing items, and any listeners set on them, untouched.
 */
package dashboard2

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.User
import eu.dralania.cde.pragastudios.R

class BottomMenuBuilder(private val bottomNavigationView: BottomNavigationView) {

    /**
     * Ids last written to the menu. Because this starts empty, a first call that yields no items
     * changes nothing.
     */
    private var currentItemIds: List<Int> = emptyList()

    fun updateMenu(user: User?) {
        val mainItems =
            mutableListOf<Triple<Int, Int?, Int>>()
        if (BuildingConfig.dashboardHome) {
            mainItems.add(
                Triple(
                    R.id.navDashboard,
                    R.drawable.selector_menu_home,
                    R.string.dashboard_toolbar_button_home
                )
            )
        }
        if (BuildingConfig.dashboardAmenities) {
            mainItems.add(
                Triple(
                    R.id.navAmenities,
                    R.drawable.selector_menu_amenities,
                    R.string.dashboard_toolbar_button_amenities
                )
            )
        }
        // This needs both the flag and the permission; a null user or null permissions makes the
        // check false.
        if (BuildingConfig.dashboardDestinations && user?.permissions?.appMckinseyDestinations == true) {
            mainItems.add(
                Triple(
                    R.id.navDestinations,
                    R.drawable.selector_menu_destinations,
                    R.string.dashboard_toolbar_button_destinations
                )
            )
        }
        // The central entry has no icon and an empty title, and it is added under the same flag
        // that governs the floating menu button.
        if (BuildingConfig.dashboardCentralButton) {
            mainItems.add(Triple(R.id.navCentralButton, null, R.string.empty_string))
        }
        // Alerts are shown if the flag is on or the user has the destinations permission.
        if (BuildingConfig.dashboardAlerts || user?.permissions?.appMckinseyDestinations == true) {
            mainItems.add(
                Triple(
                    R.id.navAlerts,
                    R.drawable.selector_menu_alerts,
                    R.string.dashboard_toolbar_button_alerts
                )
            )
        }

        // A null user counts as lacking the destinations permission.
        if (BuildingConfig.dashboardAbout && (user == null || user.permissions?.appMckinseyDestinations != true)) {
            // The "about" button is only shown to users without the destinations permission
            mainItems.add(
                Triple(
                    R.id.navAbout,
                    R.drawable.selector_menu_about,
                    R.string.dashboard_toolbar_button_about
                )
            )
        }

        if (BuildingConfig.dashboardProfile) {
            mainItems.add(
                Triple(
                    R.id.navMyProfile,
                    R.drawable.selector_menu_profile,
                    R.string.dashboard_toolbar_button_login
                )
            )
        }

        // Extra items are dropped from the end. With every flag on and the permission granted,
        // home, amenities, destinations, central and alerts fill the five slots, and profile is
        // cut.
        val itemsToShow = mainItems.take(5)
        val itemIds = itemsToShow.map { it.first }
        if (itemIds != currentItemIds) {
            currentItemIds = itemIds
            bottomNavigationView.menu.clear()
            itemsToShow.forEach {
                val (id, icon, title) = it
                // Every item gets order 0, so the bar shows them in insertion order.
                val menuItem = bottomNavigationView.menu.add(0, id, 0, title)
                if (icon != null) {
                    menuItem.setIcon(icon)
                }
                // Disabled so the central slot cannot be selected.
                menuItem.isEnabled = id != R.id.navCentralButton
            }
        }
    }
}
