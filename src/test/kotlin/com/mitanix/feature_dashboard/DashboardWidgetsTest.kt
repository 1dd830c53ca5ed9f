/*
 * Builds DashboardAdapter directly, with a bare lifecycle owner and no-op callbacks, and lays it
 * out by hand in a RecyclerView 1080 by 100000 pixels so that every widget row is attached at
 * once. The first test taps each row's widget_title and compares moves with the order of the
 * submitted widgets. The second test changes only a widget's title, checks that the same row view
 * is bound again, and then checks that the scroll-state map it passed to the adapter is written
 * under the new title only.
 */
package com.mitanix.feature_dashboard

import android.view.ContextThemeWrapper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.dashboard.DashboardNavigator
import app.features.FeatureScreenTest
import app.listing.SingleEventLiveData
import app.weather.Widget
import app.weather.WidgetContent
import backend.BackendRule
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import dashboard.DashboardAdapter
import eu.dralania.cde.pragastudios.R
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The dashboard's list of widgets: each widget in its row, its header opening the widget's list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class DashboardWidgetsTest : FeatureScreenTest({ backend }, DashboardNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/session.json")
    }

    @Test
    fun eachWidgetHeaderOpensItsList() {
        // The registry is never moved past its initial state; the adapter gets this owner through
        // the first lambda.
        val owner = object : LifecycleOwner { override val lifecycle = androidx.lifecycle.LifecycleRegistry(this) }
        // The positional arguments are callbacks and live-data sources, all empty or no-ops here.
        // The map is where the adapter stores its rows' saved states, as the second test shows.
        val adapter = DashboardAdapter({ owner }, mutableMapOf(), DashboardType.MAINBOARD, {}, { _, _ -> }, { _, _ -> }, {},
            SingleEventLiveData(), {}, {}, {}, {}, {}, { _, _, _ -> }, { _, _, _ -> }, { _, _ -> }, {}, {}, {}, {}, SingleEventLiveData())
        val company = WidgetContent.CompanyItem(Company(1, null, "Acme", null, null, "Floor 1", "Office", null, null, null, null, null, null, null))
        // The events and polls widgets carry empty item lists, yet they still get rows with
        // tappable headers, as the three expected moves show.
        adapter.submitList(listOf(
            Widget(WidgetTypeJson.COMPANIES, WidgetLayoutJson.HORIZONTAL) to listOf(company),
            Widget(WidgetTypeJson.EVENTS, WidgetLayoutJson.HORIZONTAL) to emptyList(),
            Widget(WidgetTypeJson.POLLS, WidgetLayoutJson.HORIZONTAL) to emptyList(),
        ))
        val screen = ContextThemeWrapper(context, R.style.Theme_Swp)
        val list = RecyclerView(screen).apply { layoutManager = LinearLayoutManager(screen); this.adapter = adapter }
        // The view is in no window, so measure and layout are called by hand. The EXACTLY height
        // of 100000 gives LinearLayoutManager room to attach all three rows, so childCount equals
        // the number of widgets.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 100000)

        (0 until list.childCount).forEach { list.getChildAt(it).findViewById<View>(R.id.widget_title).performClick() }
        // Companies are the neighbours' list (14); events open the events section, polls their list (67).
        assertEquals(listOf("openDestination14", "openEvents", "openDestination67"), moves)
    }

    @Test
    fun aRowBoundAgainSavesItsScrollingOnlyUnderItsNewWidget() {
        val owner = object : LifecycleOwner { override val lifecycle = androidx.lifecycle.LifecycleRegistry(this) }
        // The test keeps its own reference, so it can see which keys the adapter writes when a
        // row's inner list scrolls.
        val states = mutableMapOf<String, android.os.Parcelable>()
        val adapter = DashboardAdapter({ owner }, states, DashboardType.MAINBOARD, {}, { _, _ -> }, { _, _ -> }, {},
            SingleEventLiveData(), {}, {}, {}, {}, {}, { _, _, _ -> }, { _, _, _ -> }, { _, _ -> }, {}, {}, {}, {}, SingleEventLiveData())
        val companies = (1L..8L).map { WidgetContent.CompanyItem(Company(it, null, "Acme $it", null, null, "Floor 1", "Office", null, null, null, null, null, null, null)) }
        val screen = ContextThemeWrapper(context, R.style.Theme_Swp)
        // Without item animations a changed row is bound again in the same holder.
        val list = RecyclerView(screen).apply { layoutManager = LinearLayoutManager(screen); itemAnimator = null; this.adapter = adapter }
        // Each submitList is followed by a new measure and layout, so that the RecyclerView
        // applies the change to its attached children.
        fun layOut() {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 100000)
        }
        adapter.submitList(listOf(Widget(WidgetTypeJson.COMPANIES, WidgetLayoutJson.HORIZONTAL, title = "Tenants") to companies))
        layOut()
        // Kept so the test can check that the second submission binds this same view again instead
        // of creating a new one.
        val row = list.getChildAt(0)
        val next = listOf(Widget(WidgetTypeJson.COMPANIES, WidgetLayoutJson.HORIZONTAL, title = "Neighbours") to companies)
        adapter.submitList(next)
        // ListAdapter works out the difference off the main thread, so the test waits until
        // currentList is the new list before laying out.
        idleUntil { adapter.currentList == next }
        layOut()
        assertEquals(row, list.getChildAt(0))

        // Cleared so that only writes caused by the scroll below are seen, not ones made while
        // binding.
        states.clear()
        row.findViewById<RecyclerView>(R.id.widget_recycler_view).scrollBy(200, 0)
        // Exactly one key is allowed: a row that still saved under its old title, Tenants, would
        // add a second one.
        assertEquals(setOf("Neighbours"), states.keys)
    }
}
