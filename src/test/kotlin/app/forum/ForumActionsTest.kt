/*
 * Runs CreateForumAction against the server of a class-wide BackendRule, building the action by
 * hand from parts resolved in Koin. Construction order matters: the card providers are set first,
 * then Koin starts with the api and app modules plus test bindings. All of this happens in
 * property initialisers, which run for each new test instance, and tearDown stops Koin and clears
 * logged events. The test calls body directly, so each result is already in the list when the next
 * line runs. It then checks the refused post, the stored post and the analytics results.
 */
package app.forum

import com.mitanix.library_logger.clearLoggedEvents
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import app.account.TestPreferences
import app.di2.ModuleDeclaration
import backend.BackendRule
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import di.apiModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

// The forum's create action as the forum screens run it, on the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForumActionsTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/forum_posts.json")
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Built per test instance from the rule's server URL, and shared by Koin and the logger.
     */
    private val retrofit = Retrofit.Builder().baseUrl("${backend.server.url()}/en_GB/api/v7/")
        .addConverterFactory(MoshiConverterFactory.create()).build()

    // The app module reads the card providers when it is built; App sets them at its start.
    init { BuildingConfig.cardProviders = emptyList() }

    /**
     * Started in a property initialiser after the init block above, since Kotlin runs initialisers
     * and init blocks in declaration order. Moving this above the init would build the app module
     * before the card providers are set.
     */
    private val koin = startKoin {
        modules(apiModule, ModuleDeclaration.appModule, module {
            single<Retrofit> { retrofit }
            single { TestPreferences.open(context) }
            single { SignedInUserRepository(get()) }
            single { SiteListRepository(get(), get()) }
        })
    }.koin

    @After
    fun tearDown() {
        stopKoin()
        clearLoggedEvents()
    }

    @Test
    fun creatingAPostAndOneWithoutATitle() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        DralaniaLogger.init(context, retrofit.create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
        val analytics = FirebaseAnalytics.getInstance(context).apply { events.clear() }
        val create = CreateForumAction(koin.get(), koin.get(), WorkManager.getInstance(context), analytics,
            koin.get(named("FORUM_ALL")), koin.get(named("DASHBOARD")), koin.get(named("MARKET")), koin.get(named("POST")))
        val results = mutableListOf<CreateForumAction.CreateForumResult>()

        // A title of one space is refused as EmptyTitle, and then a full post is created. The list
        // keeps call order, so index 0 is the refusal and index 1 the created post.
        create.body(CreateForumAction.Input(ForumItemType.POST, " ", "Found at the desk", null)) { results += it }
        create.body(CreateForumAction.Input(ForumItemType.POST, "Lost keys", "Found at the desk", null)) { results += it }

        assertEquals(CreateForumAction.CreateForumResult.EmptyTitle(), results[0])
        val id = (results[1] as CreateForumAction.CreateForumResult.Success).forumItemId
        assertEquals("Lost keys", backend.server.collection("forum_posts").find(id.toString())!!.get("name").asString)
        // The refusal logs actionResult error and the creation logs success, in call order.
        assertEquals(listOf("error", "success"), analytics.events.map { it.params["actionResult"] })
    }
}
