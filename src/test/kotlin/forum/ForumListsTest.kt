package forum

import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import androidx.lifecycle.LiveData
import app.core.service.ForumCommentService
import com.mitanix.base.domain.BuildingConfig
import backend.BackendRule
import org.koin.core.qualifier.named
import com.mitanix.component_forum.domain.entity.ForumItemType
import forum.comment.CommentListPager
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The forum's post list as the app's Koin modules define it, and a post's comments, from the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class ForumListsTest : FeatureScreenTest({ backend }) {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/forum.json")
    }

    // The app module reads the card providers when it is built; App sets them at its start.
    init { BuildingConfig.cardProviders = emptyList() }

    private fun <T : Any> awaitValue(live: LiveData<out T?>): T {
        idleUntil { live.value != null }
        return live.value!!
    }

    @Test
    fun listsPostsAndThePostsComments() {
        val posts = koin.get<ForumStreamList>(named("POST"))
        posts.refresh()
        val post = awaitValue(posts.list).single()
        assertEquals(ForumItemType.POST, post.itemType)
        assertEquals(11L, post.itemId)

        val comments = CommentListPager(11, ForumItemType.POST, koin.get<ForumCommentService>())
        comments.refresh()
        assertEquals(listOf("By the north entrance"), awaitValue(comments.list).map { it.content })
    }
}
