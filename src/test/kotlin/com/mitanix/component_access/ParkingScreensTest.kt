/*
 * Drives the licence plate list dialog, the custom release screen, the user's reservation list and
 * the reservation screen against the parking-screens backend, each in a bare FragmentActivity
 * under Robolectric. Before each test it sets the global BuildingConfig, starts a Koin graph whose
 * Retrofit targets the server, saves a signed-in user allowed to reserve parking, and empties the
 * server's reservations. LicenseAccessView is a proxy that records each method name in moves and
 * does not navigate, so tests can check which moves a screen asked for. Bookings go through
 * CreateParkingReservationUseCase, and results are read back from the server's collections or from
 * the message channel.
 */
package com.mitanix.component_access

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager2.widget.ViewPager2
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.SignedInUserRepository
import app.account.TestPreferences
import app.auth.SignInTestApp
import app.di2.ModuleDeclaration
import app.di2.analyticsModule
import app.features.FeatureScreenTest.Companion.idleUntil
import app.storage.MessageNotifier
import app.viewmodel.factory.viewModelModule
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.AppFamily
import com.mitanix.base.domain.entity.BrandPlus
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.entity.UserPermissions
import com.mitanix.component_access.ui.view.fragment.LicensePlateDialogFragment
import com.mitanix.component_access.ui.view.fragment.ParkingCustomReleaseFragment
import com.mitanix.component_access.ui.view.fragment.ParkingUserReservationListFragment
import com.mitanix.component_access.ui.view.fragment.ParkingReservationFragment
import com.mitanix.baseapp.domain.entity.Company
import android.widget.TextView
import com.mitanix.component_access.data.json.entity.ParkingReservationJson
import access.checkin.CreateParkingReservationUseCase
import app.access.mapping.ParkingReservationMapper
import com.squareup.moshi.Moshi
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertTrue
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import com.mitanix.library_logger.clearLoggedEvents
import di.apiModule
import license.access.LicenseAccessView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.lang.reflect.Proxy

/** The plate list dialog and the parking reservation screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
// Its own sandbox (shared with the other parking screens test): clients and messages that other tests leave in statics do not reach it.
@Config(application = SignInTestApp::class, instrumentedPackages = ["parkingscreens"])
class ParkingScreensTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/parking-screens.json")
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The moves the screens ask the navigator (AppNavigator in the app) for. */
    private val moves = mutableListOf<String>()

    @Before
    fun startApp() {
        // BuildingConfig is global and keeps its values between tests in the process, so every
        // field set here is set again before each test.
        BuildingConfig.cardProviders = emptyList()
        BuildingConfig.isSampleApp = false
        BuildingConfig.appFamily = AppFamily.SWP
        BuildingConfig.brandPlus = BrandPlus(null, null, false, false, false)
        BuildingConfig.splashScreenType = "default"
        // The same zone that the tests use below to work out tomorrow.
        BuildingConfig.timezone = "Europe/Prague"
        val retrofit = Retrofit.Builder().baseUrl(backend.server.url() + "/en_GB/api/v7/")
            .addConverterFactory(MoshiConverterFactory.create()).build()
        startKoin {
            androidContext(context)
            modules(analyticsModule, apiModule, ModuleDeclaration.appModule, app.di.AppModule.getModule(), viewModelModule, module {
                single { TestPreferences.open(context) }
                single { retrofit }
                // Each call adds the method's name to moves and returns null, so no navigation
                // happens.
                single { Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LicenseAccessView::class.java)) { _, method, _ -> moves += method.name; null } as LicenseAccessView }
            })
        }
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // The logger sends through the same Retrofit, so its calls reach the test server.
        DralaniaLogger.init(context, retrofit.create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-7" }
        // The signed-in user is 7 with uuid u-7 in company c-1 and may reserve parking; u-7 is
        // also the user uuid that the bookings below use.
        get<SignedInUserRepository>(SignedInUserRepository::class.java)
            .saveValue(User(7, "u-7", "anna@lakeview.example", "Anna", "Novak", company = Company(1, "c-1", "Lakeview", null, null, null, null, null, null, null, null, null, null, null),
                permissions = UserPermissions(appParkingReservation = true), virtualCardRequestStatus = null))
        // The class's server keeps records between tests, so clearing reservations makes each test
        // start with none and keeps the single() reads below valid.
        backend.server.collection("parking/users/{user_uuid}/reservations").records.clear()
        // Runs the work the save posted before any screen opens.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stopApp() {
        stopKoin()
        // The logger's database lasts the whole run: drop what the calls logged.
        clearLoggedEvents()
    }

    /**
     * Every dialog gets a new activity, and the pairs become its arguments bundle.
     */
    private fun <T : DialogFragment> show(dialog: T, vararg args: Pair<String, Any?>): T {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        return dialog.apply {
            arguments = bundleOf(*args)
            showNow(activity.supportFragmentManager, null)
        }
    }

    /**
     * Reads the default flag directly from the server's plate record.
     */
    private fun isDefault(uuid: String) = backend.server.collection("parking/license-plates").find(uuid).get("default").asBoolean

    @Test
    fun thePlateListOpensOnTheGivenPlateAndMakesItPrimary() {
        // Opened on plate p-2, the dialog should show both plates with p-2 on the second page.
        val dialog = show(LicensePlateDialogFragment(), "licensePlateId" to "p-2")
        val pager = dialog.requireView().findViewById<ViewPager2>(R.id.view_pager_license_plates)
        // Both plates must load before the page is checked.
        idleUntil { pager.adapter?.itemCount == 2 }
        assertEquals(1, pager.currentItem)
        // ViewPager2's first child is its inner RecyclerView, and position 1 holds p-2's page.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        page.findViewById<View>(R.id.txt_license_plate).performClick()
        // Runs the click's posted work so the action sheet is showing.
        shadowOf(Looper.getMainLooper()).idle()
        // The plate's action sheet: make it the primary vehicle.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_save).performClick()
        // Polled because the change reaches the server asynchronously.
        idleUntil { isDefault("p-2") }
        assertEquals(false, isDefault("p-1"))
        idleUntil { MessageNotifier.channel.value?.first == context.getString(R.string.license_plate_saved) }
        // The sheet closes once the plate is saved.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
    }

    /** Books the spot for the time through the use case that the reservation screen runs. */
    private fun book(from: DateTime, to: DateTime): CreateParkingReservationUseCase.CreateReservationResult {
        // The callback sets this, and idleUntil runs the main looper until it does.
        var result: CreateParkingReservationUseCase.CreateReservationResult? = null
        get<CreateParkingReservationUseCase>(CreateParkingReservationUseCase::class.java)
            .execute(CreateParkingReservationUseCase.Input("u-7", "s-12", from, to)) { result = it }
        idleUntil { result != null }
        return result!!
    }

    @Test
    fun aSpotIsBookedOnceAndItsHolderReleasesTheChosenDays() {
        // Midnight tomorrow in the configured zone, so 08:00 to 17:00 is a working day on a single
        // date.
        val tomorrow = DateTime.now(DateTimeZone.forID("Europe/Prague")).plusDays(1).withTimeAtStartOfDay()
        assertTrue(book(tomorrow.plusHours(8), tomorrow.plusHours(17)) is CreateParkingReservationUseCase.CreateReservationResult.Success)
        // The spot is held for that day now.
        assertTrue(book(tomorrow.plusHours(9), tomorrow.plusHours(10)) is CreateParkingReservationUseCase.CreateReservationResult.Error)

        // Setup cleared the collection, so the only record is the booking just made.
        val record = backend.server.collection("parking/users/{user_uuid}/reservations").records.single()
        // The server record goes through the same JSON entity and mapper as an API response would,
        // so the screen gets the reservation in the app's own form.
        val reservation = ParkingReservationMapper.fromJson(Moshi.Builder().build().adapter(ParkingReservationJson::class.java).fromJson(record.toString())!!)
        // Tapped, as a user does: out of touch mode the send button holds focus, and disabling it for the release moves focus
        // to the calendar's first selectable day, which on a weekend is the next Sunday, whose scroll into view never settles.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val screen = ParkingCustomReleaseFragment().apply { arguments = bundleOf("parkingReservation" to reservation) }
        // commitNow creates the view before the next lines read it.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // The days chosen in the calendar: tomorrow alone (the picker gives UTC midnights).
        val day = DateTime(DateTimeZone.UTC).plusDays(1).withTimeAtStartOfDay().millis
        // Sets the range on the view model directly instead of tapping days; a single day is given
        // as the pair (day, day).
        screen.viewModel.updateSelectedRange(day to day)
        screen.requireView().findViewById<View>(R.id.btn_send_invitation).performClick()
        // Confirms the release in the dialog that the send button opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_positive).performClick()
        idleUntil { MessageNotifier.channel.value?.first == context.getString(R.string.parking_reservation_released) }
        // Hiding the loading state was the only navigator call; the screen asked for no other
        // move.
        assertEquals(listOf("hideLoading"), moves)
        // Released for the day: another booking of the spot then goes through.
        assertTrue(book(tomorrow.plusHours(9), tomorrow.plusHours(10)) is CreateParkingReservationUseCase.CreateReservationResult.Success)
    }

    @Test
    fun theUsersReservationsAreListedAndOneIsCancelledFromItsSheet() {
        val tomorrow = DateTime.now(DateTimeZone.forID("Europe/Prague")).plusDays(1).withTimeAtStartOfDay()
        // Books tomorrow from 08:00 to 12:00, which gives the list its one reservation.
        assertTrue(book(tomorrow.plusHours(8), tomorrow.plusHours(12)) is CreateParkingReservationUseCase.CreateReservationResult.Success)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val screen = ParkingUserReservationListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // One reservation row and the load-more row.
        idleUntil { list.adapter?.itemCount == 2 }
        // Lays the list out in a phone-sized frame so that the rows' view holders exist.
        list.layout(0, 0, 1080, 1920)
        // The row's info text begins with the reservation's plate.
        val plate = backend.server.collection("parking/users/{user_uuid}/reservations").records.single().get("license_plate").asString
        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.txt_info).text.startsWith(plate))
        // Tapping the row opens its sheet, and idling lets the sheet show.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Delete in the sheet opens a confirmation dialog, which the next line accepts.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete_reservation_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_positive).performClick()
        // The test is done once the server holds no reservation.
        idleUntil { backend.server.collection("parking/users/{user_uuid}/reservations").records.isEmpty() }
    }

    @Test
    fun aFreeSpotIsReservedFromTheReservationScreen() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val screen = ParkingReservationFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // The company's free spot for the coming hour is chosen first.
        val spot = screen.requireView().findViewById<TextView>(R.id.parking_spot_select)
        val reserve = screen.requireView().findViewById<View>(R.id.btn_reserve)
        // The spot label and the enabled button must both be ready before the tap.
        idleUntil { spot.text.toString() == "12" && reserve.isEnabled }
        reserve.performClick()
        // Once the booking succeeds, the screen asks the navigator for the finished screen.
        idleUntil { "openParkingReservationFinished" in moves }
        // The reservation sits on s-12, the spot whose label reads 12.
        assertEquals("s-12", backend.server.collection("parking/users/{user_uuid}/reservations").records.single().get("spot_uuid").asString)
    }
}
