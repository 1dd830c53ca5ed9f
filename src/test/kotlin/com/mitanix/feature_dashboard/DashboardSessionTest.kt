/*
 * Creates the dashboard's view model for a user whose saved state is VERIFIED, though the session
 * backend file holds no token the server takes. It waits until moves holds openDestination702,
 * then checks that the saved auth state has fallen back to ANONYMOUS. The BuildingConfig fields
 * are set first, so they are already in place when the view model is created.
 */
package com.mitanix.feature_dashboard

import app.account.AppStateRepository
import app.auth.SignInTestApp
import app.dashboard.DashboardNavigator
import app.features.FeatureScreenTest
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.BrandPlus
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The dashboard checks the user's session as it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class DashboardSessionTest : FeatureScreenTest({ backend }, DashboardNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/session.json")
    }

    @Test
    fun aUserTheServerNoLongerKnowsIsSignedOutToTheSignIn() {
        // BuildingConfig is a shared object, so each flag this test relies on is set here rather
        // than left at whatever an earlier test in the same process set.
        BuildingConfig.brandPlus = BrandPlus(null, null, false, false, false)
        BuildingConfig.accessFeatureAvailable = false
        BuildingConfig.accessGoogleWalletFeatureAvailable = false
        BuildingConfig.isSampleApp = false
        BuildingConfig.buildingName = "Lakeview"
        val appState = get<AppStateRepository>(AppStateRepository::class.java)
        // Signed in on this device, but with no token the server takes.
        appState.saveValue(AppState(authState = AuthState.VERIFIED))

        // Getting the view model from Koin is the only thing that starts the session check here,
        // so the instance does not need to be kept.
        get<DashboardViewModel>(DashboardViewModel::class.java)

        // The navigation entry is awaited before the state is read, so the assertion below runs
        // only after the sign-out path has reached navigation.
        idleUntil { "openDestination702" in moves }
        assertEquals(AuthState.ANONYMOUS, appState.requireState().authState)
    }
}
