/*
 * Shows the neighbours list against backend/neighbours.json and waits for three tabs: all, floor 3
 * and floor 4. It switches the pager to the floor 4 page and opens that page's only company. The
 * floor page is found among the child fragments by its locationId argument rather than by pager
 * position.
 */
package com.mitanix.feature_neighbours

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.google.android.material.tabs.TabLayout
import com.mitanix.feature_neighbours.ui.view.NeighbourListsFragment
import navigation.ItemListener
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The neighbours (destination 14) on the backend stand-in: a tab for all and one a floor; a floor's company opened. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class NeighbourListsTest : FeatureScreenTest({ backend }, ItemListener::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/neighbours.json")
    }

    @Test
    fun listsTheNeighboursByFloorAndOpensOne() {
        val screen = show(NeighbourListsFragment())
        val view = screen.requireView()
        val tabs = view.findViewById<TabLayout>(R.id.tab_layout)
        idleUntil { tabs.tabCount == 3 }
        assertEquals(listOf("All", "Floor 3", "Floor 4"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        // Switching without smooth scrolling avoids an animation the test would otherwise have to
        // wait through.
        view.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(2, false)
        // Floor 4's page lists its one company.
        fun floorList() = screen.childFragmentManager.fragments.firstOrNull { it.arguments?.getLong("locationId") == 4L }
            ?.view?.findViewById<RecyclerView>(R.id.recycler_view)
        // floorList and name look everything up on each call and return null while the page, its
        // list or the row is missing, so idleUntil can poll them.
        fun name(position: Int) = floorList()?.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.tv_name)?.text?.toString()
        idleUntil { name(0) == "Lake Cafe" }
        // Position 1 has no view holder, so floor 4 lists exactly one company.
        assertEquals(null, name(1))
        floorList()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openCompanyOnFloor"), moves)
    }
}
