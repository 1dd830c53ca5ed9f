package forum

import app.features.FeatureScreenTest.Companion.idleUntil
import com.mitanix.library_logger.clearLoggedEvents
import android.app.Application
import androidx.lifecycle.LiveData
import app.core.service.ForumCommentService
import app.di2.ModuleDeclaration
import com.mitanix.base.domain.BuildingConfig
import backend.BackendRule
import di.apiModule
import org.junit.After
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.mitanix.component_forum.domain.entity.ForumItemType
import forum.comment.CommentListPager
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

// The forum's post list as the app's Koin modules define it, and a post's comments, from the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForumListsTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/forum.json")
    }

    // The app module reads the card providers when it is built; App sets them at its start.
    init { BuildingConfig.cardProviders = emptyList() }

    private val koin = startKoin {
        modules(apiModule, ModuleDeclaration.appModule, module {
            single<Retrofit> {
                Retrofit.Builder().baseUrl("${backend.server.url()}/en_GB/api/v7/")
                    .addConverterFactory(MoshiConverterFactory.create()).build()
            }
        })
    }.koin

    @After
    fun tearDown() {
        stopKoin()
        // The logger's database lasts the whole test run: drop what these calls logged, once the
        // events it stores in the background have all arrived.
        clearLoggedEvents()
    }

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
