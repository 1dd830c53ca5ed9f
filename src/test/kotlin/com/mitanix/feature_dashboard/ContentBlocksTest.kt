/*
 * Checks the content block list and detail fragments against a backend from content-blocks.json,
 * with DashboardNavigator passed to FeatureScreenTest so that a row click shows up in moves. The
 * list test shows the "general" category on the main dashboard, counts the adapter items and
 * clicks the first row. The detail tests show block 1 and check its texts and the phone number
 * copied to the clipboard, then its transition name after a back-stack round trip.
 */
package com.mitanix.feature_dashboard

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.dashboard.DashboardNavigator
import app.features.FeatureScreenTest
import backend.BackendRule
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.ui.view.ContentBlockDetailFragment
import com.mitanix.feature_dashboard.ui.view.ContentBlockListFragment
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A category's content blocks (71) and a block's detail (52), from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class ContentBlocksTest : FeatureScreenTest({ backend }, DashboardNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/content-blocks.json")
    }

    @Test
    fun listsTheCategoryOfTheDashboardAndOpensABlock() {
        val args = bundleOf("category" to "general", "dashboardType" to DashboardType.MAINBOARD)
        val list = show(ContentBlockListFragment().apply { arguments = args }).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The test waits until row 0 is bound with a txtTitle view, not merely until a holder
        // exists, so row 0 is a block row before the count is checked.
        idleUntil { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.txtTitle) != null }
        assertEquals(2, list.adapter!!.itemCount) // the block and the load-more row
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Bike storage", row.findViewById<TextView>(R.id.txtTitle).text.toString())
        row.performClick()
        // The row click goes to the navigator's openDashboardContentBlock and to no other
        // navigation method.
        assertEquals(listOf("openDashboardContentBlock"), moves)
    }

    @Test
    fun showsABlockAndCopiesItsPhone() {
        // The block id must be a Long under "contentBlockId", together with the dashboard type.
        val args = bundleOf("contentBlockId" to 1L, "dashboardType" to DashboardType.MAINBOARD)
        val view = show(ContentBlockDetailFragment().apply { arguments = args }).requireView()
        val title = view.findViewById<TextView>(R.id.txt_title)
        idleUntil { title.text.isNotEmpty() }
        assertEquals("Bike storage", title.text.toString())
        assertEquals("Open all day.", view.findViewById<TextView>(R.id.txt_text).text.toString())
        // The call row's click is checked through the system clipboard's primary clip rather than
        // through a started activity.
        view.findViewById<View>(R.id.layoutCall).performClick()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("+420 111 222 333", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun aBlockBackFromTheBackStackNamesItsNewViewsForTheTransition() {
        val args = bundleOf("contentBlockId" to 1L, "dashboardType" to DashboardType.MAINBOARD)
        val screen = show(ContentBlockDetailFragment().apply { arguments = args })
        backFromTheBackStack(screen)
        // The recreated bottomLayout must carry the transition name "bottomLayout__0".
        assertEquals("bottomLayout__0", screen.requireView().findViewById<View>(R.id.bottomLayout).transitionName)
    }
}
