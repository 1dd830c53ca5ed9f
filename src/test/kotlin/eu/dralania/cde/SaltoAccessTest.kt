/*
 * Checks that a signed-in user with no lock key is offered a get-key action, and that pressing it
 * stores the key the server created both in the app's settings and in the running HCE manager. The
 * screen's fetch and post go through RequestServices, and the final assertions compare against the
 * key read back from the server's user 1.
 */
package eu.dralania.cde

import android.app.Application
import android.view.ViewGroup
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import app.common.base.util.AppUtils
import backend.BackendRule
import eu.dralania.cde.access.activity.AccessSaltoActivity
import eu.dralania.cde.access.service.GetAccessSaltoCardService
import eu.dralania.cde.access.service.PostAccessSaltoCardService
import eu.dralania.cde.pragastudios.R
import internal.shared.app.salto.hce.SaltoHceManager
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SaltoAccessTest {
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule("backend/dashboard.json")
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** A user without a lock key asks for one; the phone then opens the doors with it. */
    @Test
    fun getsALockKeyAndStartsTheDoorCard() {
        signIn()
        val services = RequestServices(GetAccessSaltoCardService::class.java, PostAccessSaltoCardService::class.java)
        val screen = Robolectric.buildActivity(AccessSaltoActivity::class.java, AccessSaltoActivity.createIntent(app)).setup().get()
        val actions = screen.view<ViewGroup>(R.id.facilities_actions)
        // Waits for the single action the screen shows to a user without a key.
        services.runUntil { actions.childCount == 1 }
        assertEquals(app.getString(R.string.access_salto_action_get_key), (actions.getChildAt(0) as Button).text.toString())
        actions.getChildAt(0).performClick()
        // The HCE manager starts running only after the posted card request returns, so this wait
        // also covers the post.
        services.runUntil { SaltoHceManager.getInstance().isRunning }
        // The key is read back from the server's record rather than written into the test, so any
        // key the server generates passes.
        val key = backend.server.collection("users").find("1")["_salto_binary_key"].asString
        assertEquals(key, AppUtils.getSaltoBinaryKey(app))
        assertEquals(key, SaltoHceManager.getInstance().binaryKey)
    }
}
