/*
 * Loads the polls through PublicPollSource against backend/polls.json and picks the poll with id
 * 2. It passes that poll to PollDetailFragment under the pollItem argument. The first test checks
 * the collapsing title, the hint, both answers, and that the results button stays hidden. The
 * second checks the hint's transition name after a return from the back stack.
 */
package com.mitanix.feature_poll

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import app.poll.source.PublicPollSource
import backend.BackendRule
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.feature_poll.ui.view.PollDetailFragment
import navigation.ScreenNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A poll's detail (destination 68), the poll as the list loads it from the backend stand-in: its question, hint and answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class PollDetailTest : FeatureScreenTest({ backend }, ScreenNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/polls.json")
    }

    @Test
    fun showsThePollToVoteOn() {
        // refresh fills list later, so the test waits for a non-null list. first then throws if
        // poll 2 is not among the loaded polls.
        val polls = get<PublicPollSource>(PublicPollSource::class.java).apply { refresh() }
        idleUntil { polls.list.value != null }
        val poll = polls.list.value!!.first { it.id == 2L }
        val view = show(PollDetailFragment().apply { arguments = bundleOf("pollItem" to poll) }).requireView()
        assertEquals("Longer gym hours?", view.findViewById<CollapsingToolbarLayout>(R.id.collapsing_bar).title)
        assertEquals("Choose one answer.", view.findViewById<TextView>(R.id.titleText).text.toString())
        val answers = view.findViewById<RecyclerView>(R.id.recyclerView)
        // A view holder at position 1 means both answers are laid out before their texts are read.
        idleUntil { answers.findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf("Every day", "Weekdays"), (0..1).map {
            answers.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.text).text.toString()
        })
        assertFalse(view.findViewById<View>(R.id.galleryButton).isShown) // nothing chosen, no results
    }

    @Test
    fun aPollBackFromTheBackStackNamesItsNewViewsForTheTransition() {
        val polls = get<PublicPollSource>(PublicPollSource::class.java).apply { refresh() }
        idleUntil { polls.list.value != null }
        val screen = show(PollDetailFragment().apply { arguments = bundleOf("pollItem" to polls.list.value!!.first { it.id == 2L }) })
        backFromTheBackStack(screen)
        // After the return from the back stack, the hint view is named titleText__0.
        assertEquals("titleText__0", screen.requireView().findViewById<TextView>(R.id.titleText).transitionName)
    }
}
