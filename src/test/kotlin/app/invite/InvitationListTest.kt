/*
 * Reads the invitation list through InvitationListViewModel and InviteApi from the server of a
 * class-wide BackendRule. setUp initialises a test WorkManager and the logger. tearDown only
 * clears logged events, because no Koin is started here. fetchList is called directly on the test
 * thread, and its result is taken apart into two invitations: one with a guest and an end time,
 * and one with no end.
 */
package app.invite

import com.mitanix.library_logger.clearLoggedEvents
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import org.junit.After
import org.junit.Before
import backend.BackendRule
import com.mitanix.component_invite.domain.entity.GuestStatusType
import invite.InviteApi
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

// The invitations list of the invite screens, read from the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InvitationListTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/invitations.json")
    }

    /**
     * Built per test instance on the rule's server URL. The logger and InviteApi share it.
     */
    private val retrofit = Retrofit.Builder().baseUrl("${backend.server.url()}/en_GB/api/v1/")
        .addConverterFactory(MoshiConverterFactory.create()).build()

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        DralaniaLogger.init(context, retrofit.create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
    }

    @After
    fun tearDown() {
        // The logger's database lasts the whole test run: drop what the calls logged.
        clearLoggedEvents()
    }

    @Test
    fun invitationsWithTheirGuestsAndTimes() {
        val api = retrofit.create(InviteApi::class.java)
        // fetchList may return null, which the !! turns into a test failure. The result
        // destructures into the two invitations the fixture holds in this order.
        val (visit, open) = InvitationListViewModel(api).fetchList()!!

        val guest = visit.guests!!.single()
        // Comparing one pair checks the id and the status in a single assertion.
        assertEquals("g-1" to GuestStatusType.ARRIVED, guest.id to guest.status)
        assertEquals(DateTime.parse("2026-12-18T10:00:00Z").millis, visit.dateInterval!!.endMillis)
        // Without an end the invitation has no interval.
        assertNull(open.dateInterval)
    }
}
