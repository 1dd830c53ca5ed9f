package com.mitanix.feature_canteen

import android.widget.TextView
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
        idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Bistro", first.findViewById<TextView>(R.id.txt_title).text.toString())
        assertEquals("Open until 15:00", first.findViewById<TextView>(R.id.txt_subtitle).text.toString())
        first.performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openItemShare"), moves)
        assertEquals(3L, ((calls[0][1] as NavItem).item as Canteen).id)
    }
}
