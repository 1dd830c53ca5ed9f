/*
 * Starts the whole app through StartHost with backend/poll-vote.json and votes through the
 * dashboard's polls widget. The first test goes from the widget title to the poll list (67) and
 * then the poll detail (68). It picks the answer at position 1, sends it, and checks the hint and
 * the server record. The second test votes on a widget card, then swipes on before the vote
 * completes, and checks that the shown card keeps its question. Each test calls startApp itself,
 * and stopKoin with clearLoggedEvents runs after each.
 */
package com.mitanix.feature_poll

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.features.FeatureScreenTest.Companion.idleUntil
import backend.BackendRule
import com.mitanix.library_logger.clearLoggedEvents
import com.mitanix.swp.StartHost
import com.mitanix.swp.startApp
import com.mitanix.swp.startSignedIn
import eu.dralania.cde.pragastudios.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A vote in AppActivity: the dashboard's polls widget opens the polls (67), a poll opens its detail (68), an answer is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartHost::class)
class PollVoteTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/poll-vote.json")
    }

    @After
    fun stopApp() {
        stopKoin()
        clearLoggedEvents()
    }

    @Test
    fun aSentAnswerShowsThePollAsVoted() {
        startApp()
        val activity = startSignedIn(backend)
        val nav = activity.getNavController()
        idleUntil { activity.findViewById<View>(R.id.widget_title) != null }
        activity.findViewById<View>(R.id.widget_title).performClick()
        // A lambda, because the list only exists after navigating to 67, so rows must be looked up
        // again on each check.
        val row = { position: Int -> activity.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(position)?.itemView }
        idleUntil { nav.currentDestination?.id == 67 && row(1)?.findViewById<TextView>(R.id.question)?.text == "Longer gym hours?" }
        row(1)!!.performClick()

        idleUntil { nav.currentDestination?.id == 68 && activity.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(1) != null }
        activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick() // "Weekdays"
        // The send button is awaited because it appears only once an answer has been picked.
        idleUntil { activity.findViewById<View>(R.id.galleryButton).isShown }
        activity.findViewById<View>(R.id.galleryButton).performClick() // "Send"

        val hint = activity.findViewById<TextView>(R.id.titleText)
        idleUntil { hint.text == activity.getString(R.string.poll_voted_hint) }
        // The vote for poll 2 is stored on its server record under _vote and must read [1] after
        // the row at position 1 was chosen.
        assertEquals("[1]", backend.server.collection("polls").find("2")["_vote"].toString())
    }

    @Test
    fun aCardSwipedToKeepsItsPollWhenAVoteSentBeforeTheSwipeAnswers() {
        startApp()
        val activity = startSignedIn(backend)
        val polls = { activity.findViewById<RecyclerView>(R.id.widget_recycler_view) }
        // Counts poll records carrying _vote, so the test can tell when a new vote has reached the
        // server.
        val votes = { backend.server.collection("polls").records.count { it.has("_vote") } }
        val answers = { position: Int -> polls()?.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<RecyclerView>(R.id.poll_answers_list) }
        idleUntil { polls()?.findViewHolderForAdapterPosition(0) != null }
        val votesBefore = votes()
        // Scrolling by one widget width brings the second card into view. Its answer list is
        // awaited before tapping the first answer.
        polls().scrollBy(polls().width, 0)
        idleUntil { (answers(1)?.childCount ?: 0) > 0 }
        val card = polls().findViewHolderForAdapterPosition(1)!!.itemView
        answers(1)!!.getChildAt(0).performClick() // "Yes"
        card.findViewById<View>(R.id.poll_vote_button).performClick()

        // Before the vote answers, the user swipes on four polls; that card is a recycled one.
        polls().scrollBy(polls().width * 4, 0)
        // The first visible child is read after four more widths, before the vote reaches the
        // server. The same TextView is read again at the end.
        val shown = polls().getChildAt(0).findViewById<TextView>(R.id.poll_question)
        val question = shown.text.toString()
        idleUntil { votes() > votesBefore }
        // After the server holds the vote, a short sleep and an idle main looper let the reply
        // reach the UI before the card's question is compared.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(question, shown.text.toString())
    }
}
