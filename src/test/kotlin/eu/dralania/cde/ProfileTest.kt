/*
 * Drives the profile, tag, password and about features under Robolectric against the BackendRule
 * server loaded from backend/dashboard.json, and checks both what the screens show and what the
 * server's collections hold afterwards. Each test builds a RequestServices holding the service
 * classes its screens bind or start, launches the activity, and calls runUntil to run started
 * services and idle the main looper until a view condition holds. An activity reached by a click
 * is built from the intent the previous activity started, read through
 * shadowOf(...).nextStartedActivity. The session is signed in before each test, and the
 * TestCdeApplication event log is cleared after each one.
 */
package eu.dralania.cde

import android.app.Application
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.common.feature.profile.action.SaveActionListener
import app.modules.core.util.SessionManager
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonObject
import eu.dralania.cde.about.activity.AboutActivity
import eu.dralania.cde.about.service.GetDocumentListService
import eu.dralania.cde.pragastudios.R
import eu.dralania.cde.profile.activity.AddTagActivity
import eu.dralania.cde.profile.activity.ProfileActivity
import eu.dralania.cde.profile.rest.user.PutUserPasswordRequest
import eu.dralania.cde.profile.service.DeleteLoginService
import eu.dralania.cde.profile.service.user.GetUserMeService
import eu.dralania.cde.profile.service.user.PutUserPasswordService
import eu.dralania.cde.profile.service.user.PutUserService
import eu.dralania.cde.profile.service.usertag.GetUserMeUserTagListService
import eu.dralania.cde.profile.service.usertag.GetUserTagCategoryListService
import eu.dralania.cde.profile.service.usertag.GetUserTagListService
import eu.dralania.cde.profile.service.usertag.PostUserTagService
import eu.dralania.cde.profile.service.usertag.PutUserMeUserTagService
import eu.dralania.core.rest.ApiResult
import eu.dralania.core.service.BaseService
import eu.dralania.core.service.GetPageStaticTextService
import eu.dralania.core.service.ImageUploadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestCdeApplication::class)
class ProfileTest {
    companion object {
        /**
         * A class rule, so one server instance serves every test in this class rather than a fresh
         * one per test.
         */
        @get:ClassRule @JvmStatic val backend = BackendRule("backend/dashboard.json")
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun session() = signIn()

    @After fun clearLog() = TestCdeApplication.clearEventLog()

    /** The profile shows the user's tags by category; a new tag is made and becomes the user's. */
    @Test
    fun showsTheUsersTagsAndAddsANewOne() {
        // runUntil drops a start intent whose class is not in this list, so every service the
        // profile and add-tag screens start must be named here.
        val services = RequestServices(GetUserTagCategoryListService::class.java, PutUserService::class.java, ImageUploadService::class.java,
            DeleteLoginService::class.java, GetUserMeService::class.java, GetUserMeUserTagListService::class.java,
            GetUserTagListService::class.java, PostUserTagService::class.java, PutUserMeUserTagService::class.java)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, ProfileActivity.createIntent(app)).setup().get()
        val categories = profile.view<ViewGroup>(R.id.profile_tag_categories)
        // Waiting on the row count alone is not enough: the subtitle text is checked too, so the
        // assertion below never reads a row whose subtitle is still empty.
        services.runUntil { categories.childCount == 1 && categories.getChildAt(0).view<TextView>(R.id.facilities_row_subtitle).text.isNotEmpty() }
        assertEquals("Chess", categories.getChildAt(0).view<TextView>(R.id.facilities_row_subtitle).text.toString())
        categories.getChildAt(0).performClick()

        // The add-tag screen is built from the exact intent the row click started, so it gets
        // whatever extras the profile put in it.
        val addTag = Robolectric.buildActivity(AddTagActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        val fields = addTag.view<ViewGroup>(R.id.facilities_form_fields)
        services.runUntil { fields.childCount == 2 }
        // The category shows two tag checkboxes, and only the first starts checked.
        assertEquals(listOf(true, false), (0 until 2).map { (fields.getChildAt(it) as CheckBox).isChecked })
        val actions = addTag.view<ViewGroup>(R.id.facilities_actions)
        (actions.getChildAt(0) as EditText).setText("Sailing")
        // The second action sends the typed name as a new tag, and the form gains a third checkbox
        // once that result is delivered.
        actions.getChildAt(1).performClick()
        services.runUntil { fields.childCount == 3 }
        // The third action saves the selection, and the screen finishes when the save completes.
        actions.getChildAt(2).performClick()
        services.runUntil { addTag.isFinishing }
        // User 1 keeps tag 1 and gains the new tag, numbered 3 by the server, which was selected
        // without a click. Tag 2 stays unchecked.
        assertEquals("[1,3]", backend.server.collection("users").find("1")["_tags"].toString())
    }

    /** Saving the profile keeps the signed-in user when the server takes the change with no content. */
    @Test
    fun keepsTheUserWhenTheSavedChangeComesBackEmpty() {
        // PUT users/1 is made to answer 204 with no body, which is the case this test covers.
        backend.server.on("PUT", "users/1") { BackendServer.Response(204, null) }
        val services = RequestServices(GetUserTagCategoryListService::class.java, PutUserService::class.java, ImageUploadService::class.java,
            DeleteLoginService::class.java, GetUserMeService::class.java, GetUserMeUserTagListService::class.java)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, ProfileActivity.createIntent(app)).setup().get()
        var saved: ApiResult? = null
        // The listener is added before the save starts, so the result cannot be delivered before
        // anyone is listening. A non-null value marks delivery.
        services.get(PutUserService::class.java).addListener { saved = it }
        // The save listener is invoked directly with a null view instead of through a button
        // click.
        SaveActionListener(profile).onClick(null)
        services.runUntil { saved != null }
        // The email still in the session shows that the empty answer neither replaced nor cleared
        // the user.
        assertEquals("anna@lakeview.example", SessionManager.getInstance().user?.email)
    }

    /** A password change sends the current and the new password together in one body. */
    @Test
    fun sendsAPasswordChange() {
        var sent: JsonObject? = null
        // The handler captures the request body and answers 200 with an empty JSON object.
        backend.server.on("PUT", "password") { sent = it.body; BackendServer.Response.ok(JsonObject()) }
        val services = RequestServices(PutUserPasswordService::class.java)
        var changed: ApiResult? = null
        services.get(PutUserPasswordService::class.java).addListener { changed = it }
        // The request is queued straight on the service, with no screen involved. The id 1 is
        // passed, but only the two passwords reach the body.
        BaseService.enqueueRequest(app, PutUserPasswordService::class.java, PutUserPasswordRequest(1, "pw", "new-pw"), PutUserPasswordService.pendingRequests)
        services.runUntil { changed != null }
        // The body holds the two passwords under these keys, in this order, and nothing else.
        assertEquals("""{"current_password":"pw","new_password":"new-pw"}""", sent.toString())
    }

    /** About shows the building's about page, then its documents; a document opens its file. */
    @Test
    fun showsTheAboutPageAndOpensADocument() {
        val services = RequestServices(GetPageStaticTextService::class.java, GetDocumentListService::class.java)
        val about = Robolectric.buildActivity(AboutActivity::class.java, AboutActivity.newIntent(app)).setup().get()
        val list = about.view<ViewGroup>(R.id.facilities_list)
        // The list has two sections, the about page and the documents, and the test waits until
        // each holds one row.
        services.runUntil { list.child(0).childCount == 1 && list.child(1).childCount == 1 }
        assertEquals(listOf("Lakeview Offices"), list.child(0).rowTitles())
        assertEquals(listOf("House rules"), list.child(1).rowTitles())
        list.child(1).getChildAt(0).performClick()
        // A document row starts an activity whose data is the file's URL.
        assertEquals("https://lakeview.example/rules.pdf", shadowOf(about).nextStartedActivity.dataString)
    }
}
