/*
 * Shows EventListsFragment for a signed-out user and waits until the list has bound a holder at
 * position 1, so at least two events are laid out. It then checks that the tab bar is hidden and
 * taps the first row. The recorded moves must then be exactly openEventItem.
 */
package com.mitanix.feature_event

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.google.android.material.tabs.TabLayout
import com.mitanix.feature_event.ui.view.EventListsFragment
import navigation.EventNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The events screen (destination 18) of a signed-out user on the backend stand-in: one list, and an event opened from it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class EventListsTest : FeatureScreenTest({ backend }, EventNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/event-lists.json")
    }

    @Test
    fun listsTheEventsAndOpensOne() {
        val view = show(EventListsFragment()).requireView()
        // The safe call lets the wait poll before the RecyclerView exists in the fragment's view.
        idleUntil { view.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(1) != null }
        assertFalse(view.findViewById<TabLayout>(R.id.tab_layout).isShown) // signed out: all events only
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Yoga on the roof", first.findViewById<TextView>(R.id.txt_title).text.toString())
        first.performClick()
        // The wait ends at the first recorded move. The assertion then requires that move to be
        // the only one and to be openEventItem.
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openEventItem"), moves)
    }
}
