/*
 * Loadable whose selection is cleared when loading ends, with loading shown once an item is
 * selected.
 */
package app.ui.state2

import app.link.NavItem

interface SelectableList: Loadable {

    fun setSelectedItem(item: NavItem?)

    override fun hideLoading() {
        // The selection is cleared before the loading flag goes false.
        setSelectedItem(null)
        super.hideLoading()
    }

    fun selectItem(clickedItem: NavItem) {
        setSelectedItem(clickedItem)
        super.showLoading()
    }

}
