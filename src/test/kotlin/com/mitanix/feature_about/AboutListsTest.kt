/*
 * Shows each about-list fragment through FeatureScreenTest, against a BackendRule loaded from the
 * about-lists JSON. Each test waits with idleUntil for rows or text to appear, then checks what is
 * shown and which navigator call a click records in moves. Rows are read through row(), which is
 * null until that row has been bound and laid out, so tests wait on it rather than on the data.
 * The place detail reads its place from the Koin AboutPlaceViewModel, so those tests refresh it by
 * hand. The gallery test reads GalleryListViewModel's list repository directly to keep its two
 * loads in order.
 */
package com.mitanix.feature_about

import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_gallery.domain.entity.Gallery
import com.mitanix.component_gallery.domain.entity.JsonConverter
import com.mitanix.feature_about.ui.view.GalleryListFragment
import com.mitanix.feature_about.ui.view.GuideListFragment
import com.mitanix.feature_about.ui.view.RetailerListFragment
import com.mitanix.feature_about.ui.view.RetailerDetailFragment
import about.AboutPlaceViewModel
import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import com.mitanix.feature_about.ui.viewmodel.GalleryListViewModel
import navigation.AboutNavigator
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The about lists on the backend stand-in: guides (38), places around the building (55) and a place's detail (53), the gallery (69). */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class AboutListsTest : FeatureScreenTest({ backend }, AboutNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/about-lists.json")
    }

    // findViewHolderForAdapterPosition returns null for any position with no bound view holder,
    // such as a row not yet laid out or one off screen.
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)?.itemView

    @Test
    fun guidesListAndOpenOne() {
        val list = show(GuideListFragment()).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waiting for row 1 ensures that both rows asserted below exist.
        idleUntil { list.row(1) != null }
        assertEquals("Bike storage", list.row(0)!!.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Every floor", list.row(1)!!.findViewById<TextView>(R.id.subtitle).text.toString())
        list.row(0)!!.performClick()
        idleUntil { moves.isNotEmpty() }
        // A click on a guide row must produce exactly one navigator call.
        assertEquals(listOf("openGuideItem"), moves)
    }

    @Test
    fun placesComeByPriorityAndOpenOne() {
        val list = show(RetailerListFragment()).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { list.row(1) != null }
        // Row 0 must be Food and row 1 Sport, and clicking row 1 must record a single
        // openPlaceDetail move.
        assertEquals("Food", list.row(0)!!.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Sport", list.row(1)!!.findViewById<TextView>(R.id.title).text.toString())
        list.row(1)!!.performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openPlaceDetail"), moves)
    }

    @Test
    fun placeDetailShowsItsCardsAndOpensItsWebsite() {
        // placeId 2 selects which place the detail shows out of the view model's loaded list.
        val screen = show(RetailerDetailFragment().apply { arguments = bundleOf("placeId" to 2L) })
        val view = screen.requireView()
        get<AboutPlaceViewModel>(AboutPlaceViewModel::class.java).refresh() // as the places list loads them
        val title = view.findViewById<TextView>(R.id.title)
        // The title stays empty until the refreshed list holds place 2, so the test waits on it.
        idleUntil { title.text.isNotEmpty() }
        assertEquals("Lake Cafe", title.text.toString())
        assertEquals("Food", view.findViewById<TextView>(R.id.subtitle).text.toString())
        assertEquals("Fresh bagels", view.findViewById<TextView>(R.id.txt_description).text.toString())
        // isShown is false if the view or any of its ancestors is not visible. Here it means this
        // place hides the phone card and shows the directions card.
        assertFalse(view.findViewById<View>(R.id.phoneCard).isShown)
        assertTrue(view.findViewById<View>(R.id.directionsCard).isShown)
        view.findViewById<View>(R.id.websiteCard).performClick()
        // The website click starts an activity whose data is the place's website, and the test
        // reads that intent from the activity shadow.
        assertEquals("http://lakecafe.example", shadowOf(screen.requireActivity()).nextStartedActivity.dataString)
    }

    @Test
    fun placeDetailEmailCardOpensTheMailComposer() {
        val screen = show(RetailerDetailFragment().apply { arguments = bundleOf("placeId" to 2L) })
        val view = screen.requireView()
        get<AboutPlaceViewModel>(AboutPlaceViewModel::class.java).refresh()
        val emailCard = view.findViewById<View>(R.id.emailCard)
        // The email card becomes visible only once the place is loaded, so the test waits on
        // isShown before clicking.
        idleUntil { emailCard.isShown }
        emailCard.performClick()
        assertEquals("mailto:hello@lakecafe.example", shadowOf(screen.requireActivity()).nextStartedActivity.dataString)
    }

    @Test
    fun aPlaceDetailBackFromTheBackStackNamesItsNewViewsForTheTransition() {
        val screen = show(RetailerDetailFragment().apply { arguments = bundleOf("placeId" to 2L) })
        // The assertion reads the view that is current after the return from the back stack. It
        // checks the transition name given to the newly made title view.
        backFromTheBackStack(screen)
        assertEquals("title__0", screen.requireView().findViewById<View>(R.id.title).transitionName)
    }

    @Test
    fun galleryShowsItsPicturesThenTheBackendsOnRefresh() {
        // Both gallery entries are the same picture, so the list given as arguments has size 2.
        // The wait below uses that size to tell this list apart from the refresh result.
        val picture = Image(url = "http://127.0.0.1:1/lobby.png", width = 400, height = 300)
        val screen = show(GalleryListFragment().apply {
            arguments = bundleOf("galleryJson" to JsonConverter.toJson(Gallery(listOf(picture, picture))))
        })
        val viewModel = screen.viewModel as GalleryListViewModel
        // The first layout also asks for the next page (getGallery from 2): it must have come, or it may land over the refresh's list
        idleUntil { viewModel.listRepository.list.value?.size == 2 && viewModel.listRepository.lastLoadTime.value != null }
        // The refresh must replace the argument pictures with the backend's list, which is
        // expected to hold a single picture titled Roof.
        viewModel.refresh()
        idleUntil { viewModel.listRepository.list.value?.map { it.title } == listOf("Roof") }
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The test passes once the refreshed list shows a laid-out first row.
        idleUntil { list.row(0) != null }
    }
}
