package com.mitanix.feature_dashboard

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.access.command.CardState
import app.access.command.LogWriter
import app.access.command.SdkConfig
import app.account.SignedInUserRepository
import app.account.AppStateRepository
import com.mitanix.baseapp.domain.entity.PreferenceKey
import app.parking.AccessCardList
import app.parking.AccessRoleListViewModel
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.component_access.domain.entity.AccessCardType
import eu.dralania.cde.pragastudios.R
import app.auth.SignInTestApp
import app.dashboard.DashboardNavigator
import app.features.FeatureScreenTest
import accessapi.AccessApi
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.entity.UserPermissions
import com.mitanix.feature_dashboard.ui.view.DashboardFragment
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.domain.entity.SdkAccessCard
import com.mitanix.library_access_hid.HidAccessManager
import com.mitanix.library_access.manager.ApiManager
import com.mitanix.library_access.manager.BadgeListCallback
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardProvider
import license.access.LicenseAccessView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.repository.SettingsRepository

/**
 * The dashboard's access cards: the pager above the dashboard shows the user's cards as the backend stand-in
 * lists them. The access library keeps the API client of its first start, so these tests get a sandbox of their own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DashboardAccessCardsTest.HidApp::class, instrumentedPackages = ["accessdashboard"])
class DashboardAccessCardsTest : FeatureScreenTest({ backend }, DashboardNavigator::class.java, LicenseAccessView::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/dashboard-cards.json")
    }

    /** The building's card provider is HID (App reads it from the build before the modules are declared). */
    class HidApp : SignInTestApp() {
        override fun onCreate() {
            super.onCreate()
            BuildingConfig.cardProviders = listOf("hid")
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The signed-in user with virtual cards, the building's settings with access on, and the access library started. */
    @Before
    fun signIn() {
        BuildingConfig.isSampleApp = false
        BuildingConfig.snowingEnabled = false
        BuildingConfig.accessGoogleWalletFeatureAvailable = false
        BuildingConfig.buildingName = "Lakeview"
        BuildingConfig.appVersion = "1.0"
        BuildingConfig.appVersionCode = 1
        BuildingConfig.accessFeatureAvailable = false
        DralaniaAccess.initAccessLibrary(
            koin.get<AccessApi>(), SdkConfig(emptyList(), true, emptyList(), "Lakeview", "1.0", 1),
            LogWriter { _, _, _, _ -> }, context.getSharedPreferences("access", Context.MODE_PRIVATE),
            "Lakeview", "access", 0, 0, 0, 0, 0, 0, 0, { "u-1" }, { "anna@lakeview.example" },
        )
        BuildingConfig.accessFeatureAvailable = true
        // The user opens doors over Bluetooth (the test device has no NFC).
        koin.get<AppStateRepository>().writeFlag(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED, true)
        koin.get<SignedInUserRepository>().saveValue(User(1, "u-1", "anna@lakeview.example", "Anna", "Novak", verified = true,
            permissions = UserPermissions(virtualCardAccess = true), virtualCardRequestStatus = null))
        val settings = koin.get<SettingsRepository>()
        settings.refresh()
        idleUntil { settings.valueState.value?.accessEnabled == true }
    }

    /**
     * The dashboard, once its access card pager shows the user's cards, the card's own check has answered (it caches the
     * badges it loaded, then sets the card state over any held before) and the user's access roles, which the card's refresh
     * loads, have come (the card reads them only when its state changes, and without them shows that access is not granted);
     * the virtual card's format as listed.
     */
    private fun showDashboard(): CardFormatNewJson {
        val pager = show(DashboardFragment()).requireView().findViewById<ViewPager2>(R.id.accessCardPager)
        val roles = koin.get<AccessRoleListViewModel>().getRolesLiveData()
        idleUntil { pager.isVisible && (pager.adapter?.itemCount ?: 0) > 0 && DralaniaAccess.loadBadgesCache() != null && roles.value == true }
        return (koin.get<AccessCardList>().list.value!!.single() as AccessCardType.Virtual).cardFormatJson
    }

    /** The reader SDK holds the card of [format] in [state], with badge b-1 from the API. */
    private fun holdCard(format: CardFormatNewJson, state: (BadgeDataJson) -> CardState) {
        var loaded: List<BadgeDataJson>? = null
        ApiManager.loadBadgeList(CardProvider.hid, object : BadgeListCallback {
            override fun onBadgesLoaded(badges: List<BadgeDataJson>) { loaded = badges }
            override fun onEmpty() {}
            override fun onError(errorCode: Int?) {}
        })
        idleUntil { loaded != null }
        HidAccessManager.updateCardState(format, state(loaded!!.first { it.id == "b-1" }))
    }

    private fun waitFor(text: String) =
        compose.waitUntil(60_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theDashboardShowsTheUsersVirtualCardWhichOpensItsDetails() {
        val format = showDashboard()
        holdCard(format) { CardState.Generated(SdkAccessCard("10000001", true, null, null), it) }
        waitFor("10000001")
        compose.onNodeWithText("10000001").performClick()
        idleUntil { "openCardWithFormat" in moves }
        assertEquals(listOf("openCardWithFormat", "b-1", format, null), calls.last { it.first() == "openCardWithFormat" })
    }

    @Test
    fun aCardWhoseCardsAreAllInactiveWaitsForActivation() {
        val format = showDashboard()
        holdCard(format) { badge -> CardState.Generated(SdkAccessCard("10000001", true, null, null), badge.copy(cards = badge.cards!!.map { it.copy(state = CardStatusType.inactive) })) }
        waitFor(context.getString(R.string.cardPendingTitle))
        compose.onNodeWithText(context.getString(R.string.mainActionLabel)).assertExists()
    }
}
