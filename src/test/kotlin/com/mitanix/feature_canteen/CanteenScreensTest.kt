/*
 * Shows the canteen list and a canteen's detail against a backend from canteens.json, with
 * CanteenRepository passed to FeatureScreenTest so that navigation lands in moves and calls. The
 * list test waits for two rows, checks the first and clicks it into openItemShare. Both detail
 * tests go through showDetail, which binds WorkManager, sets the currency and refreshes
 * PagedCanteenList until it holds two canteens, and only then shows the fragment. One detail test
 * passes the canteen id as an argument and the other passes it inside a deep-link intent. They
 * check the title, the menu rows, the business hours and which parts are hidden.
 */
package com.mitanix.feature_canteen

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import app.canteen.PagedCanteenList
import com.mitanix.base.domain.BuildingConfig
import androidx.work.WorkManager
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import com.mitanix.feature_canteen.ui.view.CanteenDetailFragment
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import canteen.Canteen
import app.link.NavItem
import com.mitanix.feature_canteen.ui.view.CanteenListFragment
import navigation.CanteenRepository
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The canteen list (16) and a canteen's detail (17) on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class CanteenScreensTest : FeatureScreenTest({ backend }, CanteenRepository::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/canteens.json")
    }

    @Test
    fun listsTheCanteensAndOpensOne() {
        val view = show(CanteenListFragment()).requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        // Waiting for position 1 means both rows are bound before position 0 is read.
        idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Bistro", first.findViewById<TextView>(R.id.txt_title).text.toString())
        assertEquals("Open until 15:00", first.findViewById<TextView>(R.id.txt_subtitle).text.toString())
        first.performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openItemShare"), moves)
        // The click passes a NavItem wrapping the Canteen, and its id, 3, belongs to the Bistro
        // row.
        assertEquals(3L, ((calls[0][1] as NavItem).item as Canteen).id)
    }

    /** The detail opened from the list: its canteen is the list's (PagedCanteenList, loaded here as the list screen does). */
    private fun showDetail(arguments: Bundle): View {
        loadKoinModules(module { single { WorkManager.getInstance(context) } }) // the photo upload's, from the app's startModule
        BuildingConfig.currency = "CZK" // as App sets it
        // The list is taken from Koin and refreshed, and the fragment is shown only once exactly 2
        // canteens have loaded.
        val canteens = koin.get<PagedCanteenList>().also { it.refresh() }
        idleUntil { canteens.list.value?.size == 2 }
        // Inside apply, the bare name arguments means the parameter, so this.arguments is needed
        // to set the fragment's own property.
        return show(CanteenDetailFragment().apply { this.arguments = arguments }).requireView()
    }

    @Test
    fun theDetailShowsTheCanteensHoursAndLunchMenu() {
        val view = showDetail(bundleOf("canteenItemId" to 3L))
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        val menu = view.findViewById<RecyclerView>(R.id.rv_items)
        // The test waits for the second menu row so that both dishes are bound.
        idleUntil { menu.findViewHolderForAdapterPosition(1) != null }
        assertEquals("Bistro", text(R.id.txtTitle))
        // Rows are read in adapter order, so Lentil soup must come before Goulash.
        assertEquals(listOf("Lentil soup", "Goulash"), (0..1).map { menu.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.text).text.toString() })
        // Monday (today's row) has its hours, Sunday reads as closed; a primary link gives the chip its label.
        val hours = view.findViewById<LinearLayout>(R.id.businessHoursList)
        // Each hours row joins its day text and its hours text with a space, and exactly two rows
        // are expected.
        assertEquals(listOf("Monday 11:00 – 15:00", "Sunday Closed"), (0 until hours.childCount).map { i ->
            hours.getChildAt(i).run { "${findViewById<TextView>(R.id.txtDay).text} ${findViewById<TextView>(R.id.txtHours).text}" } })
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.mainLayoutBusinessHours).visibility)
        assertEquals("Order online", text(R.id.txtActionChip))
    }

    @Test
    fun aPushLinksCanteenWithoutTodaysMenuShowsItsPermanentOneAndNoHoursOrChip() {
        // The push link's id comes in the deep-link intent that the graph keeps, not as an argument.
        val link = Intent().putExtra("canteenItemId", 2L)
        // The intent is stored under the navigation library's key for the deep-link intent, with
        // canteen id 2 as its extra.
        val view = showDetail(bundleOf("android-support-nav:controller:deepLinkIntent" to link))
        val menu = view.findViewById<RecyclerView>(R.id.rv_items)
        idleUntil { menu.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Coffee Bar", view.findViewById<TextView>(R.id.txtTitle).text.toString())
        assertEquals("Espresso", menu.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.text).text.toString())
        // For this canteen the hours, the chip, the share card and the website card must all be
        // GONE, not just invisible.
        listOf(R.id.mainLayoutBusinessHours, R.id.txtActionChip, R.id.cardShare, R.id.cardWebsite)
            .forEach { assertEquals(View.GONE, view.findViewById<View>(it).visibility) }
    }
}
