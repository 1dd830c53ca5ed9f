/*
 * Tests the social wall against the server loaded from backend/community.json. One test opens a
 * post from the list, comments on it and follows it. The other creates a post with a tag made for
 * it on a separate screen. Screens reached by clicks are built from the intents they were started
 * with, and the tag screen's result is handed back through receiveResult, because Robolectric does
 * not return it by itself. The sent data is checked in the server's collections after each step's
 * wait.
 */
package eu.dralania.cde

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import app.modules.cde.socialwall.fragment.PostCreateFragments
import eu.dralania.cde.pragastudios.R
import eu.dralania.cde.socialwall.activity.PostCreateActivity
import eu.dralania.cde.socialwall.activity.PostDetailActivity
import eu.dralania.cde.socialwall.activity.PostListActivity
import eu.dralania.cde.socialwall.activity.TagCreateActivity
import eu.dralania.cde.socialwall.service.*
import eu.dralania.cde.socialwall.view.SelectableForumTagView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialWallTest {
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule("backend/community.json")
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Every screen here keeps its buttons in the facilities_actions group, so this reads that
     * group from any activity.
     */
    private fun Activity.actions() = view<ViewGroup>(R.id.facilities_actions)

    @Before fun session() = signIn()

    @Test
    fun listsPostsThenCommentsOnOneAndFollowsIt() {
        val services = RequestServices(GetForumPostListService::class.java, GetForumPostDetailService::class.java,
            GetForumPostCommentListService::class.java, PostForumPostCommentService::class.java, PostForumPostFollowChangeService::class.java, DeleteForumPostService::class.java)
        val list = Robolectric.buildActivity(PostListActivity::class.java).setup().get()
        val rows = list.view<ViewGroup>(R.id.facilities_list)
        // The list may hold more than the two posts checked, so the test looks for the row by its
        // title instead of by position.
        services.runUntil { rows.childCount > 0 }
        assertTrue(rows.rowTitles().containsAll(listOf("Lost keys", "Bike for sale")))
        rows.getChildAt(rows.rowTitles().indexOf("Lost keys")).performClick()

        val detail = Robolectric.buildActivity(PostDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val fields = detail.view<ViewGroup>(R.id.facilities_form_fields)
        // On the detail form, field 0 is the follow button, field 1 is the comment list, and field
        // 2 is the comment input.
        val comments = fields.child(1)
        services.runUntil { comments.childCount == 1 }
        (fields.getChildAt(2) as EditText).setText("Thanks, got them")
        detail.actions().getChildAt(0).performClick()
        services.runUntil { comments.childCount == 2 }
        // The comment lands in the nested comments collection of post 1, whose path keeps its
        // placeholder.
        assertEquals("Thanks, got them", backend.server.collection("forum_posts/{forum_post_id}/forum_posts_comments").records.last()["content"].asString)

        val follow = fields.getChildAt(0) as Button
        follow.performClick()
        // The button text carries the follower count, so 2 means the signed-in user has been added
        // to one existing follower.
        services.runUntil { follow.text == app.getString(R.string.socialwall_action_unfollow, 2) }
        // Post 1's followers are user 5 from the data followed by user 1, the signed-in user.
        assertEquals("[5,1]", backend.server.collection("forum_posts").find("1")["_follow"].toString())
    }

    @Test
    fun createsAPostWithATagMadeForIt() {
        val services = RequestServices(GetForumTagListService::class.java, PostForumTagService::class.java, PostForumPostService::class.java)
        val create = Robolectric.buildActivity(PostCreateActivity::class.java).setup().get()
        val fields = create.view<ViewGroup>(R.id.facilities_form_fields)
        // The fragment is found by its tag so the test can wait on its loaded tag list, which no
        // view exposes here.
        val fragment = create.supportFragmentManager.findFragmentByTag(PostCreateFragments.TAG) as PostCreateFragments
        services.runUntil { fragment.tags.size == 1 }

        // Without its text the post is not sent.
        create.actions().getChildAt(0).performClick()
        // Sending without content shows the no-content error and does not leave the screen.
        assertEquals(app.getString(R.string.socialwall_error_no_content), create.view<TextView>(R.id.facilities_form_text).text.toString())

        // Field 2 opens the tag screen for a result. The request is read back so the reply can be
        // matched to it.
        fields.getChildAt(2).performClick()
        val picking = shadowOf(create).nextStartedActivityForResult
        val tags = Robolectric.buildActivity(TagCreateActivity::class.java, picking.intent).setup().get()
        val tagView = tags.view<ViewGroup>(R.id.facilities_form_fields).getChildAt(0) as SelectableForumTagView
        (tags.view<ViewGroup>(R.id.facilities_form_fields).getChildAt(1) as EditText).setText("Plants")
        tags.actions().getChildAt(0).performClick()
        // Creating "Plants" adds a second selectable tag to the view once the post result is
        // delivered.
        services.runUntil { tagView.container.childCount == 2 }
        tagView.container.getChildAt(0).performClick()
        tags.actions().getChildAt(1).performClick()
        // The tag screen's result intent is delivered to the create screen as the answer to the
        // original request.
        shadowOf(create).receiveResult(picking.intent, Activity.RESULT_OK, shadowOf(tags).resultIntent)

        (fields.getChildAt(1) as EditText).setText("Free cuttings")
        create.actions().getChildAt(0).performClick()
        services.runUntil { create.isFinishing }
        val sent = backend.server.collection("forum_posts").records.last()
        assertEquals("Free cuttings", sent["content"].asString)
        // The post carries tags 1 and 2, the existing tag and the one just created.
        assertEquals("[1,2]", sent["forum_posts_tags"].toString())
    }
}
