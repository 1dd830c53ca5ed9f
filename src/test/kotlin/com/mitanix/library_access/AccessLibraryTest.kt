package com.mitanix.library_access

import accessapi.AccessApi
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.access.command.LogWriter
import app.access.command.SdkConfig
import app.access.command.UnlockResult
import app.api.BackendSetting
import app.features.FeatureScreenTest.Companion.idleUntil
import backend.BackendRule
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.manager.ApiManager
import com.mitanix.library_access.manager.BadgeListCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@RunWith(RobolectricTestRunner::class)
// Its own sandbox: ApiManager keeps the API client of the first call in the process, which another test may make.
@Config(application = Application::class, instrumentedPackages = ["accesslibrary"])
class AccessLibraryTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendRule("backend/access.json")
    }

    /**
     * Collects the messages the library writes through its LogWriter; the tests only fill this
     * list.
     */
    private val logged = mutableListOf<String>()

    private fun init() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Moshi converts the JSON bodies, and BackendSetting.baseUrl supplies the base URL the
        // client is built on.
        val api = Retrofit.Builder().baseUrl(BackendSetting.baseUrl("https://tenant.booking.example/en/api/v7/"))
            .addConverterFactory(MoshiConverterFactory.create()).build().create(AccessApi::class.java)
        // The numeric arguments are all passed as 0, and the user id provider always returns
        // user-1.
        DralaniaAccess.initAccessLibrary(
            api, SdkConfig(emptyList(), true, emptyList(), "Lakeview", "1.0", 1),
            LogWriter { _, _, message, _ -> logged += message },
            context.getSharedPreferences("access", Context.MODE_PRIVATE),
            "Lakeview", "access", 0, 0, 0, 0, 0, 0, 0, { "user-1" }, { "anna@lakeview.example" },
        )
    }

    /** Runs the main looper until Retrofit's callback has come back. */
    private fun <T> awaitMain(result: () -> T?): T? {
        // Waits for a non-null result, so a caller waiting on a Boolean must turn false into null
        // to keep waiting.
        idleUntil { result() != null }
        return result()
    }

    @Test
    fun issuesACardListsItAndActivatesIt() {
        init()
        // The PIN is set before the issue, and a successful issue leaves it null, as checked
        // below.
        DralaniaAccess.userCardPin = "2580"
        var issued: BadgeDataJson? = null
        // The fixture accepts format id f-1, and the success callback stores the issued badge.
        ApiManager.issueCard(CardProvider.hid, CardFormatNewJson(CardProvider.hid).copy(id = "f-1"), { issued = it }, {})
        val badge = awaitMain { issued }!!
        assertTrue(badge.invitationCode!!.isNotBlank())
        assertNull(DralaniaAccess.userCardPin)

        var loaded: List<BadgeDataJson>? = null
        // Only onBadgesLoaded records anything; an empty or failed load leaves loaded null.
        ApiManager.loadBadgeList(CardProvider.hid, object : BadgeListCallback {
            override fun onBadgesLoaded(badges: List<BadgeDataJson>) { loaded = badges }
            override fun onEmpty() {}
            override fun onError(errorCode: Int?) {}
        })
        assertEquals(listOf(badge.id), awaitMain { loaded }!!.map { it.id })
        // A newly issued badge is listed as inactive until it is activated.
        assertEquals(CardStatusType.inactive, loaded!![0].state)

        var activated = false
        ApiManager.activateCard(CardProvider.hid, badge.id, onActivated = { activated = true }, onActivationFailed = {})
        // takeIf turns false into null, so the wait lasts until onActivated has run.
        awaitMain { activated.takeIf { it } }
        assertTrue(badge.id in ApiManager.getActivatedCards())
        assertEquals("active", backend.server.collection("card-management/users/{user_id}/badges").records[0]["state"].asString)
    }

    @Test
    fun aFormatTheServerRefusesFailsTheIssueAndTellsTheUser() {
        init()
        var failed = false
        // The fixture refuses format id unknown, so only the failure callback runs.
        ApiManager.issueCard(CardProvider.hid, CardFormatNewJson(CardProvider.hid).copy(id = "unknown"), {}, { failed = true })
        awaitMain { failed.takeIf { it } }
        assertTrue(failed)
        // The failure also posts an error result to userMessage.
        assertTrue(DralaniaAccess.userMessage.value is UnlockResult.Error)
    }
}
