package forum

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import app.core.service.ForumCommentService
import backend.BackendRule
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import forum.comment.CommentListPager
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.create

// The forum's stream list and a post's comments, on the services the app creates, from the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForumListsTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/forum.json")
    }

    private val retrofit = Retrofit.Builder()
        .baseUrl("${backend.server.url()}/en_GB/api/v7/")
        .addConverterFactory(MoshiConverterFactory.create())
        .build()

    private fun <T : Any> awaitValue(live: LiveData<out T?>): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            live.value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value arrived")
    }

    @Test
    fun listsPostsAndThePostsComments() {
        val posts = ForumStreamList(ForumListType.POST, retrofit.create(), retrofit.create(), retrofit.create(), retrofit.create(), retrofit.create())
        posts.refresh()
        val post = awaitValue(posts.list).single()
        assertEquals(ForumItemType.POST, post.itemType)
        assertEquals(11L, post.itemId)

        val comments = CommentListPager(11, ForumItemType.POST, retrofit.create<ForumCommentService>())
        comments.refresh()
        assertEquals(listOf("By the north entrance"), awaitValue(comments.list).map { it.content })
    }
}
