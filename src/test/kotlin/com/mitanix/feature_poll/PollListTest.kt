/*
 * Shows PollListFragment against backend/polls.json and reads its first four rows, which mix
 * section headers and poll rows. Both tests set BuildingConfig's brandPlus and splash screen type
 * before showing the list. The second test adds a poll record to the shared server and removes it
 * in a finally block, so the class's other test keeps the original data.
 */
package com.mitanix.feature_poll

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.google.gson.JsonParser
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.BrandPlus
import com.mitanix.feature_poll.ui.view.PollListFragment
import navigation.ScreenNavigator
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The polls (destination 67) on the backend stand-in: valid ones only, the pending vote first; a poll opened. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class PollListTest : FeatureScreenTest({ backend }, ScreenNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/polls.json")
    }

    @Test
    fun listsTheValidPollsAndOpensOne() {
        BuildingConfig.brandPlus = BrandPlus(null, null, false, false, false) // as App sets them
        BuildingConfig.splashScreenType = "standard"
        val view = show(PollListFragment()).requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        // A view holder at position 3 means all four rows read below are laid out.
        idleUntil { list.findViewHolderForAdapterPosition(3) != null }
        val rows = (0..3).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        // A header row has no question view, so the Elvis operator falls back to the header title.
        // A row with neither would throw.
        val texts = rows.map { row -> (row.findViewById<TextView>(R.id.question) ?: row.findViewById(R.id.txtHeaderTitle)).text.toString() }
        assertEquals(listOf("Waiting for your vote", "Longer gym hours?", "Voted", "Lunch on the terrace?"), texts)
        // rows[1] is the Longer gym hours? poll. Clicking it must record only openPoll.
        rows[1].performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openPoll"), moves)
    }

    @Test
    fun aPollWithoutAVoteStateWaitsForTheVote() {
        val polls = backend.server.collection("polls")
        // The added poll has no vote field. It must be listed under the pending header after
        // Longer gym hours?, which pushes the Voted header to position 3.
        val poll = polls.add(JsonParser.parseString("""{"id": 4, "question": "Bike racks?", "is_valid": true, "options": "single"}""").asJsonObject)
        try {
            BuildingConfig.brandPlus = BrandPlus(null, null, false, false, false)
            BuildingConfig.splashScreenType = "standard"
            val list = show(PollListFragment()).requireView().findViewById<RecyclerView>(R.id.recycler_view)
            idleUntil { list.findViewHolderForAdapterPosition(3) != null }
            val rows = (0..3).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            val texts = rows.map { row -> (row.findViewById<TextView>(R.id.question) ?: row.findViewById(R.id.txtHeaderTitle)).text.toString() }
            assertEquals(listOf("Waiting for your vote", "Longer gym hours?", "Bike racks?", "Voted"), texts)
            // The pending header counts its polls: two are waiting, so it shows 2.
            assertEquals("2", rows[0].findViewById<TextView>(R.id.txtCount).text.toString())
        } finally {
            // Runs even when an assertion fails, so the added record never stays in the
            // collection.
            polls.records.remove(poll)
        }
    }
}
