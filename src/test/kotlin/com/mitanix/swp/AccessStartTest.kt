package com.mitanix.swp

import app.features.FeatureScreenTest.Companion.idleUntil
import app.parking.CardProviderViewModel
import backend.BackendRule
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_logger.clearLoggedEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start of a signed-in user whose settings enable access: App loads the building's card
 * provider (hid) and checks whether this phone is blacklisted for it, on the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartHost::class)
class AccessStartTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/access-start.json")
    }

    @Before
    fun startTheApp() {
        // The access library keeps the configuration of its first start in this process (other tests start it); App
        // starts it, and loads the card providers, only where it has none, as in a new process.
        DralaniaAccess::class.java.getDeclaredField("accessConfig").set(null, null)
        startApp()
    }

    @After
    fun stopApp() {
        stopKoin()
        clearLoggedEvents()
        // Nor is it left started for later tests, whose sign-out would stop its start-up, which throws (README).
        DralaniaAccess::class.java.getDeclaredField("accessConfig").set(null, null)
    }

    /** Runs [step]; the access start-up's throw, which needs a hidden string (README), escapes to the main looper. */
    private fun pastTheAccessStart(step: () -> Unit) = try { step() } catch (hidden: UnsupportedOperationException) {}

    @Test
    fun loadsTheCardProvidersAndFindsThePhoneBlacklisted() {
        val hid = get<CardProviderViewModel>(CardProviderViewModel::class.java, named("hid"))
        pastTheAccessStart { startSignedIn(backend) }
        pastTheAccessStart { idleUntil { hid.valueLive.value != null } }
        idleUntil { hid.valueLive.value != null }
        assertEquals(true, hid.valueLive.value)
    }
}
