/*
 * Drives the forum fragments under Robolectric against a BackendRule loaded from
 * backend/forum-screens.json. Each test shows one fragment through FeatureScreenTest's show and
 * waits with idleUntil for loading. It then clicks views and checks what the screen shows, the
 * rule's server records, analytics events, or the names collected in moves. The init block and the
 * @Before method set configuration and add a WorkManager to Koin before any fragment is shown.
 * Tests that send comments save a signed-in user into SignedInUserRepository first.
 */
package com.mitanix.feature_forum

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import androidx.core.os.bundleOf
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.feature_forum.ui.view.CreateEditForumItemFragment
import com.mitanix.feature_forum.ui.view.ForumDetailFragment
import com.mitanix.feature_forum.ui.view.ForumListsFragment
import navigation.ForumRepository
import androidx.work.WorkManager
import app.account.SignedInUserRepository
import app.core.service.ForumCommentService
import app.mapper.UserMapper
import com.mitanix.baseapp.data.json.entity.UserJson
import org.junit.Assert.assertEquals
import org.junit.Before
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import java.lang.reflect.Proxy
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The forum screens on the backend stand-in: the forums (30) with their tabs, a post's detail (31, 32), a new post (33). */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class ForumScreensTest : FeatureScreenTest({ backend }, ForumRepository::class.java) {
    // One BackendRule instance serves every test in the class. @ClassRule with @JvmField exposes
    // it as the static field JUnit needs, and the constructor lambda hands the same instance to
    // FeatureScreenTest.
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/forum-screens.json")
    }

    // The app module reads the card providers when it is built; App sets them at its start.
    init { BuildingConfig.cardProviders = emptyList() }

    // The create action takes the WorkManager that the app's start module defines.
    @Before
    fun addWorkManager() = loadKoinModules(module { single { WorkManager.getInstance(context) } })

    // Shows the list and checks all five tab labels in order and the first row's title. It then
    // clicks that row and expects exactly one recorded move, openForumListItem.
    @Test
    fun listsTheForumsAndOpensAnItem() {
        val view = show(ForumListsFragment()).requireView()
        // Waiting for a view holder at position 1 means at least two rows are laid out before the
        // tabs and the first row are read.
        idleUntil { view.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(1) != null }
        val tabs = view.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("All", "News", "Special offer", "Post", "Market"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Bike stands", first.findViewById<TextView>(R.id.txt_title).text.toString())
        first.performClick()
        // The click's effect is awaited because navigation may land after performClick returns; a
        // second move would make the list comparison fail.
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openForumListItem"), moves)
    }

    @Test
    fun showsAPostAndItsComments() {
        // Item 11 of type POST is the post whose title, description and first comment the test
        // checks.
        val view = show(ForumDetailFragment().apply { arguments = bundleOf("forumItemId" to 11L, "forumItemType" to "POST") }).requireView()
        val comments = view.findViewById<RecyclerView>(R.id.recycler_comments)
        // Title and first comment are awaited together, so the check passes only once both the
        // post and its comments have arrived.
        idleUntil { view.findViewById<TextView>(R.id.txt_title).text.isNotEmpty() && comments.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Bike stands", view.findViewById<TextView>(R.id.txt_title).text.toString())
        // The description is trimmed, so leading or trailing whitespace in the rendered text does
        // not affect the comparison.
        assertEquals("Where?", view.findViewById<TextView>(R.id.txt_description).text.toString().trim())
        assertEquals("By the north entrance", comments.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.comment_content).text.toString())
    }

    @Test
    fun aSignedInUsersCommentJoinsThePostsComments() {
        // A user with id 7 is saved before the fragment is shown, so the comment box can be waited
        // on next.
        koin.get<SignedInUserRepository>().saveValue(UserMapper.toUser(UserJson(id = 7, uuid = "u-7")))
        val view = show(ForumDetailFragment().apply { arguments = bundleOf("forumItemId" to 11L, "forumItemType" to "POST") }).requireView()
        val comments = view.findViewById<RecyclerView>(R.id.recycler_comments)
        // Exactly one comment must be present before sending, so the later count of 2 is the
        // existing comment plus the new one.
        idleUntil { comments.adapter!!.itemCount == 1 && view.findViewById<android.view.View>(R.id.layout_create_message).isShown }
        view.findViewById<EditText>(R.id.input_message).setText("Behind the canteen too")
        view.findViewById<android.view.View>(R.id.card_send_message).performClick()
        idleUntil { comments.adapter!!.itemCount == 2 }
        // The comment collection is keyed by its path template. Filtering on post_id 11 keeps this
        // post's comments, and the expected order puts the new comment after the existing one.
        assertEquals(listOf("By the north entrance", "Behind the canteen too"),
            backend.server.collection("{forum_type}/{post_id}/comments").records.filter { it.get("post_id").asLong == 11L }.map { it.get("content").asString })
    }

    @Test
    fun aSentCommentIsLoggedWithItsId() {
        koin.get<SignedInUserRepository>().saveValue(UserMapper.toUser(UserJson(id = 7, uuid = "u-7")))
        // Events are cleared before the screen is shown, so only events logged by this send are
        // counted.
        val analytics = FirebaseAnalytics.getInstance(context).apply { events.clear() }
        val view = show(ForumDetailFragment().apply { arguments = bundleOf("forumItemId" to 11L, "forumItemType" to "POST") }).requireView()
        idleUntil { view.findViewById<android.view.View>(R.id.layout_create_message).isShown }
        view.findViewById<EditText>(R.id.input_message).setText("Near the bike stands")
        view.findViewById<android.view.View>(R.id.card_send_message).performClick()
        idleUntil { analytics.events.any { it.params["action"] == "CreateComment" } }
        // The newest comment record is taken as the one just sent. Exactly one CreateComment event
        // must carry its id, so a duplicate event would make the lists differ.
        val id = backend.server.collection("{forum_type}/{post_id}/comments").records.last().get("id").asString
        assertEquals(listOf(id), analytics.events.filter { it.params["action"] == "CreateComment" }.map { it.params["id"] })
    }

    @Test
    fun tappingLoadMoreTwiceAsksForTheNextCommentsOnce() {
        // The comments' API, recording the offsets of the next pages asked for.
        val api = koin.get<ForumCommentService>()
        // A synchronized list, because the proxy may add to it on another thread while the test
        // thread reads it.
        val nextPages = java.util.Collections.synchronizedList(mutableListOf<Any?>())
        // A dynamic proxy over ForumCommentService replaces the Koin binding and forwards every
        // call to the real service. It records the third argument of getForumCommentList whenever
        // that is not 0, so the first page is left out. It is loaded before the fragment is shown.
        loadKoinModules(module { single { Proxy.newProxyInstance(api.javaClass.classLoader, arrayOf(ForumCommentService::class.java)) { _, method, args ->
            if (method.name == "getForumCommentList" && args[2] != 0) nextPages += args[2]
            method.invoke(api, *args)
        } as ForumCommentService } })
        val view = show(ForumDetailFragment().apply { arguments = bundleOf("forumItemId" to 12L, "forumItemType" to "POST") }).requireView()
        val comments = view.findViewById<RecyclerView>(R.id.recycler_comments)
        val loadMore = view.findViewById<android.view.View>(R.id.txt_comments_load_more)
        // Post 12 yields ten comments on the first page with the load-more view visible.
        idleUntil { comments.adapter!!.itemCount == 10 && loadMore.isShown }
        loadMore.performClick()
        // The second click comes before the next page arrives. Reaching 11 items with the single
        // recorded offset 10 shows the second click asked for nothing more.
        loadMore.performClick()
        idleUntil { comments.adapter!!.itemCount == 11 }
        assertEquals(listOf<Any?>(10), nextPages.toList())
    }

    @Test
    fun aPostBackFromTheBackStackNamesItsNewViewsForTheTransition() {
        val screen = show(ForumDetailFragment().apply { arguments = bundleOf("forumItemId" to 11L, "forumItemType" to "POST") })
        backFromTheBackStack(screen)
        // After the return from the back stack, the title's transitionName is its id entry name
        // followed by __0.
        assertEquals("txt_title__0", screen.requireView().findViewById<TextView>(R.id.txt_title).transitionName)
    }

    // Opens the create screen with forumItemId 0, fills title and content, and taps publish. It
    // returns the root view so a caller can read the title layout's error afterwards.
    private fun newPost(title: String): android.view.View {
        val view = show(CreateEditForumItemFragment().apply { arguments = bundleOf("forumItemId" to 0L) }).requireView()
        view.findViewById<EditText>(R.id.title_input).setText(title)
        view.findViewById<EditText>(R.id.content_input).setText("Found at the desk")
        view.findViewById<android.view.View>(R.id.btn_publish).performClick()
        return view
    }

    @Test
    fun publishesANewPost() {
        newPost("Lost keys")
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openDestination909"), moves)
        // The newest forum_posts record on the server must carry the typed title under name, and
        // the only move is openDestination909.
        assertEquals("Lost keys", backend.server.collection("forum_posts").records.last().get("name").asString)
    }

    @Test
    fun aPostWithoutATitleShowsTheTitlesError() {
        // A title of a single space counts as missing. The layout's error must show, and moves
        // must stay empty.
        val view = newPost(" ")
        val title = view.findViewById<TextInputLayout>(R.id.text_input_layout)
        idleUntil { title.error != null }
        assertEquals("Enter a title", title.error.toString())
        assertEquals(emptyList<String>(), moves)
    }
}
