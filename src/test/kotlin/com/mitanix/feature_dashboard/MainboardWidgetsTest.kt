package com.mitanix.feature_dashboard

import androidx.activity.ComponentActivity
import app.dashboard.DashboardNavigator
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import app.weather.WidgetContent
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import dashboard3.DashboardViewModel2
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.get
import org.junit.runner.RunWith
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
        BuildingConfig.accessFeatureAvailable = false // as App sets it for a building without access
        BuildingConfig.accessGoogleWalletFeatureAvailable = false
        BuildingConfig.isSampleApp = false
        val dashboard = get<DashboardRepository>(DashboardRepository::class.java, named("DashboardRepositoryMAINBOARD"))
        val widgets = get<DashboardViewModel2>(DashboardViewModel2::class.java, named("DashboardViewModel2MAINBOARD"))
        widgets.observeWidgets(Robolectric.buildActivity(ComponentActivity::class.java).setup().get())

        val loaded = dashboard.fetchValue()
        assertEquals("Good morning", loaded.salutation)
        widgets.updateWidgets(loaded.widgets.toMutableList())
        // The dashboard is rebuilt as its widgets' sources finish loading.
        idleUntil { widgets.getDashboardWidgets().value.orEmpty().values.flatten().size == 2 }

        // Unknown names are dropped, parking counts need a signed-in user, and the access
        // messages the mainboard adds have nothing to show.
        val shown = widgets.getDashboardWidgets().value!!
        assertEquals(listOf(WidgetTypeJson.NEWS, WidgetTypeJson.COMPANIES), shown.keys.map { it.widgetType })
        assertEquals("Lift service", (shown.values.first().single() as WidgetContent.NewsItem).value.forumItem?.name)
        assertEquals("Acme", (shown.values.last().single() as WidgetContent.CompanyItem).value.name)
    }
}
