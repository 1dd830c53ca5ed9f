/*
 * Runs a guide's detail fragment against a backend from guide-detail.json, with AboutNavigator
 * passed to FeatureScreenTest so that navigation shows up in moves (method names) and calls (what
 * each call was given). The screen tests open guide 4 through open() and check the shown guide, a
 * link click reaching openLink, a document click that starts an activity for the file's URL and
 * logs an analytics event, and a transition name after a back-stack round trip. The last test
 * drives AppNavigator directly and reads what it posts on its channel and on MessageNotifier's.
 */
package com.mitanix.feature_about

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import android.os.Looper
import app.link.CustomLink
import app.link.LinkEntry
import app.navigation.AppNavigator
import app.storage.MessageNotifier
import com.mitanix.baseapp.domain.entity.CustomLinkBrowserType
import com.mitanix.baseapp.domain.entity.CustomLinkType
import backend.BackendRule
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_about.ui.view.GuideDetailFragment
import navigation.AboutNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A guide's detail (destination 39) on the backend stand-in: the guide, its custom links and its documents. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class GuideDetailTest : FeatureScreenTest({ backend }, AboutNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/guide-detail.json")
    }

    // The id goes under "guideItemId" as a Long; open(4) compiles because an integer literal
    // passed to a Long parameter is typed Long.
    private fun open(guideId: Long) = show(GuideDetailFragment().apply { arguments = bundleOf("guideItemId" to guideId) })

    @Test
    fun showsTheGuideAndOpensItsLink() {
        val view = open(4).requireView()
        val links = view.findViewById<ViewGroup>(R.id.links_container)
        // Links arrive after the load, so the test waits for the container's first child before
        // reading any text.
        idleUntil { links.childCount > 0 }
        assertEquals("Bike storage", view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Level -1", view.findViewById<TextView>(R.id.subtitle).text.toString())
        assertEquals("Racks by the east ramp.", view.findViewById<TextView>(R.id.txt_description).text.toString())
        // Each link is a TextView child of links_container, and its text is the link's name.
        assertEquals("Bike club", (links.getChildAt(0) as TextView).text.toString())
        links.getChildAt(0).performClick()
        assertEquals(listOf("openLink"), moves)
        // The CustomLink handed to openLink sits at index 1 of the first recorded call, and the
        // test identifies it by uuid.
        assertEquals("link-4", (calls[0][1] as CustomLink).uuid)
    }

    @Test
    fun aDocumentOpensItsFileAndIsLogged() {
        val screen = open(4)
        val docs = screen.requireView().findViewById<RecyclerView>(R.id.docs_recycler_view)
        // Waiting for a holder at position 0 means the document list is bound before the header
        // and the row are used.
        idleUntil { docs.findViewHolderForAdapterPosition(0) != null }
        assertTrue(screen.requireView().findViewById<View>(R.id.txt_document_header).isShown)
        docs.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.attachment_container).performClick()
        // Robolectric's activity shadow records the intent that the click started, and its data is
        // the document's file URL.
        assertEquals("http://127.0.0.1:1/racks.pdf", shadowOf(screen.requireActivity()).nextStartedActivity.dataString)
        // The last event logged on the FirebaseAnalytics from Koin must be the click's, with
        // action OpenFeedback and screen class Guide_Detail.
        val logged = get<FirebaseAnalytics>(FirebaseAnalytics::class.java).events.last()
        assertEquals("OpenFeedback", logged.params["action"])
        assertEquals("Guide_Detail", logged.params[FirebaseAnalytics.Param.SCREEN_CLASS])
    }

    @Test
    fun aGuideBackFromTheBackStackNamesItsNewViewsForTheTransition() {
        val screen = open(4)
        backFromTheBackStack(screen)
        // The title in the recreated view must carry the transition name "title__0".
        assertEquals("title__0", screen.requireView().findViewById<View>(R.id.title).transitionName)
    }

    @Test
    fun theNavigatorOpensAnEmbeddedLinkOnTheWebViewAndSaysWhenALinkHasNoAddress() {
        val navigator = AppNavigator()
        // The entry uses the EMBEDDED browser type, with the address as its fourth argument.
        val embedded = LinkEntry(null, CustomLinkBrowserType.EMBEDDED, null, "http://127.0.0.1:1/bikes")
        navigator.openLink(CustomLink("Bike club", embedded, CustomLinkType.BROWSER, "link-4", "about-guide", null))
        // The main looper is idled so that whatever openLink queued has run before the channel is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // The channel's value pairs a destination id, 70 for this embedded link, with a bundle
        // whose webUrl is the link's address.
        assertEquals(70, navigator.channel.value!!.first)
        assertEquals("http://127.0.0.1:1/bikes", navigator.channel.value!!.second!!.getString("webUrl"))
        // This link has a null entry and so no address, and the result is read from
        // MessageNotifier's channel instead of the navigator's.
        navigator.openLink(CustomLink("Nowhere", null, CustomLinkType.BROWSER, "link-5", "about-guide", null))
        shadowOf(Looper.getMainLooper()).idle()
        // The string is taken from the app's R with its full package, not from the feature's R
        // imported in this file.
        assertEquals(context.getString(eu.dralania.cde.pragastudios.R.string.custom_link_unavailable), MessageNotifier.channel.value!!.first)
    }
}
