package com.mitanix.feature_dashboard

import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import app.auth.SignInTestApp
import app.dashboard.DashboardNavigator
import app.features.FeatureScreenTest
import app.weather.WidgetContent
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The mainboard's widgets: the dashboard the backend configures, filled from each widget's source. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class MainboardWidgetsTest : FeatureScreenTest({ backend }, DashboardNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/mainboard.json")
    }

    @Test
    fun aGuestSeesTheConfiguredWidgetsThatNeedNoSignInWithTheirItems() {
        // As App sets them for a building without access control.
        BuildingConfig.accessFeatureAvailable = false
        BuildingConfig.accessGoogleWalletFeatureAvailable = false
        BuildingConfig.isSampleApp = false
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val viewModel = get<MainboardViewModel>(MainboardViewModel::class.java, null) {
            parametersOf(bundleOf("dashboardType" to DashboardType.MAINBOARD, "showToolbar" to true))
        }
        viewModel.dashboardData.observe(screen) {}
        screen.lifecycle.addObserver(viewModel)
        viewModel.logScreenViewAndRefresh()

        // The dashboard is rebuilt as its widgets' sources finish loading.
        idleUntil { viewModel.widgetData.value.orEmpty().values.flatten().size == 2 }
        assertEquals("Good morning", viewModel.dashboardData.value?.salutation)
        // Unknown names are dropped, parking counts need a signed-in user, and the access
        // messages the mainboard adds have nothing to show.
        val shown = viewModel.widgetData.value!!
        assertEquals(listOf(WidgetTypeJson.NEWS, WidgetTypeJson.COMPANIES), shown.keys.map { it.widgetType })
        assertEquals("Lift service", (shown.values.first().single() as WidgetContent.NewsItem).value.forumItem?.name)
        assertEquals("Acme", (shown.values.last().single() as WidgetContent.CompanyItem).value.name)
    }
}
