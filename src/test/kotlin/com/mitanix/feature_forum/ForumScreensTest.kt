package com.mitanix.feature_forum

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.google.android.material.tabs.TabLayout
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.feature_forum.ui.view.ForumListsFragment
import navigation.ForumRepository
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The forum screens on the backend stand-in: the forums (30) with their tabs, ... */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class ForumScreensTest : FeatureScreenTest({ backend }, ForumRepository::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/forum-screens.json")
    }

    // The app module reads the card providers when it is built; App sets them at its start.
    init { BuildingConfig.cardProviders = emptyList() }

    @Test
    fun listsTheForumsAndOpensAnItem() {
        val view = show(ForumListsFragment()).requireView()
        idleUntil { view.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(1) != null }
        val tabs = view.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("All", "News", "Special offer", "Post", "Market"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Bike stands", first.findViewById<TextView>(R.id.txt_title).text.toString())
        first.performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openForumListItem"), moves)
    }
}
