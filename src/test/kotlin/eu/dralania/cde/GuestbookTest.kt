/*
 * Drives the guestbook screens under Robolectric against a fixture backend that one class rule
 * serves to both tests, and signs in before each test. The first test goes from the invitation
 * list to one invitation's detail, saves a new name, opens its visitors and deletes it, checking
 * the server's invitation records after each write. The second test checks that a new invitation
 * without a guest is refused on the form, and that it is sent once a guest is added.
 */
package eu.dralania.cde

import android.app.Application
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import eu.dralania.cde.guestbook.activity.InvitationDetailActivity
import eu.dralania.cde.guestbook.activity.InvitationListActivity
import eu.dralania.cde.guestbook.activity.VisitorListActivity
import eu.dralania.cde.guestbook.service.*
import eu.dralania.cde.pragastudios.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class GuestbookTest {
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule("backend/community.json")
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each read builds a new RequestServices; each test reads it once into a local so
     * that every wait uses the same object.
     */
    private val services get() = RequestServices(GetInvitationListService::class.java, PostInvitationService::class.java,
        PutInvitationService::class.java, DeleteInvitationService::class.java)
    /**
     * Also a getter, so each assertion reads the server's records as they are at that moment.
     */
    private val invitations get() = backend.server.collection("guestbook/invitation").records

    @Before fun session() = signIn()

    @Test
    fun listsInvitationsThenChangesOneShowsItsVisitorsAndCancelsIt() {
        val services = services
        val list = Robolectric.buildActivity(InvitationListActivity::class.java, InvitationListActivity.listIntent(app)).setup().get()
        val rows = list.view<ViewGroup>(R.id.facilities_list)
        // Rows arrive only after the list request answers, so the click waits for at least one
        // row.
        services.runUntil { rows.childCount > 0 }
        // If no row has that title, indexOf gives -1, getChildAt returns null and the click fails
        // the test.
        rows.getChildAt(rows.rowTitles().indexOf("Audit")).performClick()
        // This intent is kept and used twice, because the first detail screen finishes after
        // saving.
        val opened = shadowOf(list).nextStartedActivity

        val detail = Robolectric.buildActivity(InvitationDetailActivity::class.java, opened).setup().get()
        val fields = detail.view<ViewGroup>(R.id.facilities_form_fields)
        // Field 4 of the form lists the invitation's visitors by title.
        assertEquals(listOf("Jan Dvorak"), fields.child(4).rowTitles())
        (fields.getChildAt(0) as EditText).setText("Yearly audit")
        detail.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        // The detail screen finishes only after the save has gone through, so the check below sees
        // the stored name.
        services.runUntil { detail.isFinishing }
        // The row titled "Audit" is therefore the record with id 1.
        assertEquals("Yearly audit", invitations.first { it["id"].asInt == 1 }["name"].asString)

        val again = Robolectric.buildActivity(InvitationDetailActivity::class.java, opened).setup().get()
        // Action 1 opens the visitor list, and action 2 below deletes the invitation.
        again.view<ViewGroup>(R.id.facilities_actions).getChildAt(1).performClick()
        val visitors = Robolectric.buildActivity(VisitorListActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
        assertEquals(listOf("Jan Dvorak"), visitors.view<ViewGroup>(R.id.facilities_list).rowTitles())
        again.view<ViewGroup>(R.id.facilities_actions).getChildAt(2).performClick()
        services.runUntil { again.isFinishing }
        // Deleting removes the record from the collection entirely.
        assertNull(invitations.firstOrNull { it["id"].asInt == 1 })
    }

    @Test
    fun invitesAGuestOnlyWithTheWholeInvitation() {
        val services = services
        // A null invitation opens an empty form for a new one.
        val detail = Robolectric.buildActivity(InvitationDetailActivity::class.java, InvitationDetailActivity.newIntent(app, null)).setup().get()
        val fields = detail.view<ViewGroup>(R.id.facilities_form_fields)
        (fields.getChildAt(0) as EditText).setText("Interview")
        (fields.getChildAt(1) as EditText).setText("2030-05-07 10:00")
        (fields.getChildAt(2) as EditText).setText("2030-05-07 11:00")
        val send = detail.view<ViewGroup>(R.id.facilities_actions).getChildAt(0)
        send.performClick()
        // With only the name and the two times filled in, the form shows the incomplete error,
        // which includes the expected date pattern.
        assertEquals(app.getString(R.string.guestbook_error_incomplete, "yyyy-MM-dd HH:mm"), detail.view<TextView>(R.id.facilities_form_text).text.toString())

        (fields.getChildAt(5) as EditText).setText("Eva Kral")
        (fields.getChildAt(6) as EditText).setText("eva@example.com")
        // Child 7 adds the guest typed into fields 5 and 6 to the invitation.
        fields.getChildAt(7).performClick()
        send.performClick()
        services.runUntil { detail.isFinishing }
        // The newly sent invitation is the last record, and it carries its guest inside the
        // "visits" array.
        val sent = invitations.last()
        assertEquals(1, sent["user_id"].asInt)
        assertEquals("eva@example.com", sent.getAsJsonArray("visits")[0].asJsonObject["email"].asString)
    }
}
