/*
 * Checks that the environment screen shows its rooms only on one Wi-Fi network, faking the
 * connection through Robolectric shadows, and that it handles a refused scanner login and a vote
 * with no scan. joinWifi swaps the reported connection and broadcasts the change; the test then
 * waits on the room list, a toast and a dialog. The backend loads from backend/community.json and
 * signIn runs first.
 */
package eu.dralania.cde

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentPagerAdapter
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import backend.BackendRule
import eu.dralania.cde.environment.activity.EnvironmentActivity
import eu.dralania.cde.environment.service.GetTemperatureCheckUserVoteService
import eu.dralania.cde.environment.service.GetWorkspaceMeetingRoomListService
import eu.dralania.cde.environment.service.PostTemperatureVotingService
import eu.dralania.cde.pragastudios.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EnvironmentTest {
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule("backend/community.json")
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun session() = signIn()

    /**
     * Reports a completed connection to the given SSID through the shadow WifiManager, then
     * broadcasts CONNECTIVITY_ACTION from the activity so its receiver reads it again; idling the
     * main looper delivers the broadcast before the caller asserts. SSIDs are passed quoted, as
     * WifiInfo reports named networks.
     */
    private fun EnvironmentActivity.joinWifi(ssid: String) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
        sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsTheRoomsOnTheBuildingsWifiButTheScannerRefusesItsLicence() {
        val services = RequestServices(GetWorkspaceMeetingRoomListService::class.java, GetTemperatureCheckUserVoteService::class.java,
            PostTemperatureVotingService::class.java)
        val activity = Robolectric.buildActivity(EnvironmentActivity::class.java, EnvironmentActivity.newIntent(app)).setup().get()
        val pager = activity.view<ViewPager>(R.id.activity_workplace_pager)
        activity.joinWifi("\"Guest\"")
        assertEquals(View.VISIBLE, activity.view<View>(R.id.activity_workplace_wrong_wifi_layout).visibility)
        assertEquals(View.GONE, pager.visibility)

        activity.joinWifi("\"-\"")
        // rooms stays null until the room list request answers on the right network.
        services.runUntil { activity.rooms != null }
        assertEquals(View.VISIBLE, pager.visibility)
        // Vega has no sensors. Orion is picked, but the scanner's licence server refuses its login.
        assertEquals(listOf("Orion"), activity.rooms.map { it.name })
        assertEquals("Orion", activity.title.toString())
        // The toast follows a later login attempt, so it is waited for rather than asserted at
        // once.
        services.runUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.enviroment_login_phillips_error) }

        shadowOf(activity).clickMenuItem(R.id.menu_activity_environment_filter)
        // The filter opens a dialog listing the rooms; item 0, the only one, is clicked and Orion
        // stays selected.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        assertEquals("Orion", activity.selectedRoom.name)

        // Without a scanned temperature there is nothing to vote from.
        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        // instantiateItem returns the fragment the pager already holds for position 1, so its view
        // is the one on screen; action 1 there asks to vote and is refused with the no-scan
        // message.
        val page = (pager.adapter as FragmentPagerAdapter).instantiateItem(pager, 1) as androidx.fragment.app.Fragment
        page.requireView().view<ViewGroup>(R.id.facilities_actions).getChildAt(1).performClick()
        assertEquals(app.getString(R.string.enviroment_error_no_scan), page.requireView().view<TextView>(R.id.facilities_form_text).text.toString())
    }
}
