package com.mitanix.feature_reservation

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import app.account.AppStateRepository
import app.domain.repo.ReservationApi
import app.features.FeatureScreenTest.Companion.idleUntil
import app.mapper.reservation.ReservationProductMapper
import backend.BackendRule
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.feature_reservation.ui.view.AdditionalInfoFragment
import com.mitanix.library_logger.clearLoggedEvents
import com.mitanix.swp.StartHost
import com.mitanix.swp.startApp
import com.mitanix.swp.ui.activity.AppActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import reservation2.CreateReservationUseCase
import reservationrepository.CreateReservationProductRepository

/**
 * The reservation's additional information (destination 29) in the signed-in app: opened with the
 * request the product detail (26) leaves, it takes the product's add-on fields (a toggle opening its own),
 * creates the reservation on the backend stand-in and goes on to the success screen (27).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartHost::class)
class AdditionalInfoTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/additional-info.json")
    }

    @Before
    fun startTheApp() {
        startApp()
    }

    @After
    fun stopApp() {
        stopKoin()
        clearLoggedEvents()
    }

    /** AppActivity for the data file's user, signed in on the backend stand-in (as DashboardStartTest does). */
    private fun startSignedIn(): AppActivity {
        val body = """{"grant_type": "password", "username": "anna.novak@lakeview.example", "password": "pw"}"""
        val request = Request.Builder().url(backend.server.url() + "/en_GB/api/v7/token")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        val tokens = OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
        get<AppStateRepository>(AppStateRepository::class.java).saveValue(AppState(authState = AuthState.VERIFIED,
            tutorialState = TutorialState.FINISHED, apiToken = Token(tokens.getString("access_token"), tokens.getString("refresh_token"))))
        return Robolectric.buildActivity(AppActivity::class.java).setup().get()
    }

    @Test
    fun takesTheAddOnFieldsAndReserves() {
        val activity = startSignedIn()
        val nav = activity.getNavController()
        idleUntil { nav.currentDestination?.id == eu.dralania.cde.pragastudios.R.id.navDashboard }
        // What the product detail leaves before its action 1305: the product and the chosen time.
        val product = get<ReservationApi>(ReservationApi::class.java).getReservationProduct(9).execute().body()!!.reservations_product
        with(get<CreateReservationProductRepository>(CreateReservationProductRepository::class.java)) {
            clear()
            productLiveData.value = ReservationProductMapper.toEntity(product)
            createRequest.value = CreateReservationUseCase.Input("2030-05-06T08:00:00.000+02:00", "2030-05-06T09:00:00.000+02:00", 9)
        }
        nav.navigate(29, bundleOf("productId" to 9L, "reservationId" to -1L))
        val screen = { activity.supportFragmentManager.findFragmentById(eu.dralania.cde.pragastudios.R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!! }
        idleUntil { screen() is AdditionalInfoFragment && screen().view?.findViewById<ViewGroup>(R.id.field_container)?.findViewById<View>(1) != null }
        val fields = screen().requireView().findViewById<ViewGroup>(R.id.field_container)
        fields.findViewById<EditText>(1).setText("4")
        fields.findViewById<CompoundButton>(2).isChecked = true // catering, which asks for the diet
        fields.findViewById<EditText>(203).setText("vegan")
        screen().requireView().findViewById<View>(R.id.btn_submit).performClick()

        idleUntil { nav.currentDestination?.id == 27 && screen().view != null }
        assertTrue(screen().requireView().findViewById<TextView>(R.id.rv_recyclerview).text.startsWith("Meeting room Lake\n"))
        val reserved = backend.server.collection("reservations").records.last()
        assertEquals("""[{"id":1,"value":"4"},{"id":2,"value":true,"fields":[{"id":3,"value":"vegan"}]}]""",
            reserved["fields"].toString())
        assertEquals(1, reserved["reservations_frames"].asJsonArray.size())
    }
}
