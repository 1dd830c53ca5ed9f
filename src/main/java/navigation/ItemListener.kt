package navigation

import app.link.NavItem

/** The moves of the neighbour screens, named for the graph's actions (AppNavigator implements them). */
interface ItemListener {
    /** Neighbour lists (14): a company's detail on its floor. */
    fun openCompanyOnFloor(company: NavItem, floorId: Long)
}
