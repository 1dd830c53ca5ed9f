package com.mitanix.feature_auth

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.account.AppStateRepository
import app.features.FeatureScreenTest.Companion.idleUntil
import backend.BackendRule
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.feature_auth.ui.view.SignInFragment
import com.mitanix.library_logger.clearLoggedEvents
import com.mitanix.swp.StartHost
import com.mitanix.swp.startApp
import com.mitanix.swp.ui.activity.AppActivity
import eu.dralania.cde.pragastudios.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The e-mail sign-in in AppActivity on the backend stand-in: the signed-out start (5), the e-mail
 * typed and "Continue", then the screen that the company check and the e-mail's status lead to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartHost::class)
class EmailSignInTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/signin.json")
    }

    @Before
    fun startTheApp() {
        startApp()
        val appState = get<AppStateRepository>(AppStateRepository::class.java)
        appState.saveValue(appState.requireState().copy(tutorialState = TutorialState.FINISHED))
    }

    @After
    fun stopApp() {
        stopKoin()
        clearLoggedEvents()
    }

    /** AppActivity on sign-in (5) with [email] typed, once the field's company check has answered, after "Continue". */
    private fun continueWith(email: String): ActivityController<AppActivity> {
        val controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        val activity = controller.get()
        val screen = { activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment }
        idleUntil { screen() is SignInFragment }
        activity.findViewById<TextView>(R.id.email_edit_text).text = email
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the check starts a second after typing stops
        idleUntil { (screen() as SignInFragment).viewModel.companyCheckState.value == false }
        activity.findViewById<View>(R.id.submit_button).performClick()
        return controller
    }

    @Test
    fun theEmailAndTheMailedCodeSignInToTheDashboard() {
        val email = "anna.novak@lakeview.example"
        val activity = continueWith(email).get()
        val nav = activity.getNavController()
        idleUntil { nav.currentDestination?.id == 10 && activity.findViewById<View>(R.id.btn_verify) != null }
        activity.findViewById<TextView>(R.id.input_code).text = backend.sentCode(email)
        activity.findViewById<View>(R.id.btn_verify).performClick()
        idleUntil { nav.currentDestination?.id == R.id.navDashboard }
    }

    /** A barred status leads to 7, a domain of two companies to the clarification (8), a new user of a company with one floor to the code (10). */
    @Test
    fun theCompanyCheckDecidesWhereContinueLeads() {
        for ((email, destination) in listOf("sam.reed@lakeview.example" to 7, "new.hire@studio.example" to 8, "new.hire@lakeview.example" to 10)) {
            val controller = continueWith(email)
            val nav = controller.get().getNavController()
            idleUntil { nav.currentDestination?.id != 5 }
            assertEquals(email, destination, nav.currentDestination?.id)
            controller.pause().stop().destroy()
        }
    }
}
