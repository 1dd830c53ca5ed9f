/*
 * Tests the amenities map and filter fragments by running the Play services map through engine(),
 * which builds a java.lang.reflect.Proxy for each delegate interface the map library calls.
 * loadPlaces() refreshes AboutPlaceViewModel and waits for its list. showMap() then shows the map
 * fragment, installs proxies into BitmapDescriptorFactory and CameraUpdateFactory, and passes
 * onMapReady a GoogleMap around a proxy delegate. Map assertions read the markers list that the
 * proxy fills. The filter tests tap chips and wait on the count text and on the view model's
 * filtered places.
 */
package com.mitanix.feature_about

import android.os.IInterface
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import about.AboutPlaceViewModel
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.feature_about.ui.view.AmenitiesFilterFragment
import com.mitanix.feature_about.ui.view.AmenitiesMapFragment
import navigation.AboutNavigator
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The amenities map (40) and its filter (41) on the backend stand-in's places. */
@RunWith(RobolectricTestRunner::class)
// Its own sandbox: Play services read the manifest's version once per sandbox, on whichever thread asks first (in the
// shared one GeofencingServiceTest's Play services thread), and keep it; a read that found none failed every map here.
@Config(application = SignInTestApp::class, instrumentedPackages = ["amenities"])
class AmenitiesTest : FeatureScreenTest({ backend }, AboutNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/amenities.json")
    }

    /** The markers on the map (it is cleared before each new set). */
    private val markers = mutableListOf<MarkerOptions>()

    /** The map engine of Play services, which Robolectric lacks: each call answers a default; markers are kept until cleared. */
    private fun <T> engine(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        if (method.name == "addMarker") markers += args[0] as MarkerOptions
        if (method.name == "clear") markers.clear()
        // Defaults depend on the declared return type: false, 0 and 0f for primitives, an
        // ObjectWrapper around a new object for wrapped handles, and LatLng(0.0, 0.0) for
        // positions.
        val returned = method.returnType
        // Any other type gives null, except that hashCode and equals are answered by identity, so
        // each proxy is equal only to itself and keeps a stable hash.
        when {
            returned == Boolean::class.javaPrimitiveType -> false
            returned == Int::class.javaPrimitiveType -> 0
            returned == Float::class.javaPrimitiveType -> 0f
            returned == IObjectWrapper::class.java -> ObjectWrapper.wrap(Any())
            returned == LatLng::class.java -> LatLng(0.0, 0.0)
            method.name == "asBinder" -> null
            // A method that returns another delegate interface gets a fresh proxy of that type, so
            // calls made on the returned delegate also get defaults instead of failing on null.
            returned.isInterface && IInterface::class.java.isAssignableFrom(returned) -> engine(returned)
            else -> if (method.name == "hashCode") System.identityHashCode(proxy) else if (method.name == "equals") proxy === args[0] else null
        }
    })

    @Before
    fun building() {
        BuildingConfig.buildingName = "Lakeview Offices" // as App sets them
        // These are the building's coordinates, and the first test expects the building marker at
        // latitude 50.08.
        BuildingConfig.buildingGpsLat = 50.08
        BuildingConfig.buildingGpsLng = 14.42
    }

    private fun loadPlaces() = koin.get<AboutPlaceViewModel>().apply {
        refresh()
        // The wait ensures the places are loaded before a map is shown, since showMap itself waits
        // only for markers.
        idleUntil { list.value != null }
    }

    private fun showMap(placeId: Long) = show(AmenitiesMapFragment().apply { arguments = bundleOf("placeId" to placeId) }).also {
        // Both factories get proxy delegates before onMapReady, because the library's factories
        // fail when used before they are initialized, and drawing markers or moving the camera
        // goes through them.
        BitmapDescriptorFactory.zza(engine(zzi::class.java))
        CameraUpdateFactory.zza(engine(ICameraUpdateFactoryDelegate::class.java))
        it.onMapReady(GoogleMap(engine(IGoogleMapDelegate::class.java))) // as Play services hands the map over
        // markers is filled only by the proxy's addMarker, so this wait ends once the fragment has
        // drawn.
        idleUntil { markers.isNotEmpty() }
    }

    @Test
    fun theMapShowsThePlacesAndTheBuilding() {
        loadPlaces()
        showMap(0)
        // The building marker is the last of the four, so its z-index and latitude are read from
        // markers.last().
        assertEquals(4, markers.size)
        assertEquals(1f, markers.last().zIndex) // the building, over the places
        assertEquals(50.08, markers.last().position.latitude, 0.0)
    }

    @Test
    fun aPlaceOpenedFromTheDashboardIsSelectedWithItsContactsAndTheMenuOpensTheFilter() {
        loadPlaces()
        // Opening with placeId 2 preselects that place, so its category title and address show
        // without any tap.
        val view = showMap(2).requireView()
        assertEquals("Food", view.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals("Lake Rd 12/3", view.findViewById<TextView>(R.id.txt_address).text.toString())
        // The contacts toggle reveals the contacts block. This place has a phone but no email, so
        // only the call icon is visible.
        view.findViewById<View>(R.id.image_view_action_show_contacts).performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layout_contacts).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.img_call).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.img_email).visibility)
        val activity = view.context as androidx.appcompat.app.AppCompatActivity
        // The filter action is fired by passing a RoboMenuItem with its id to onMenuItemSelected,
        // which dispatches it to the fragments' options-item handling. It must record exactly one
        // navigator move.
        activity.onMenuItemSelected(0, org.robolectric.fakes.RoboMenuItem(R.id.action_filter))
        assertEquals(listOf("openDestination1405"), moves)
    }

    @Test
    fun theFilterAppliesTheChosenCategoryAndGoesBackToTheMap() {
        val view = show(AmenitiesFilterFragment()).requireView()
        val chips = view.findViewById<ChipGroup>(R.id.chip_group_categories)
        // The chips are added after the places load, one per category, and there are two
        // categories.
        idleUntil { chips.childCount == 2 }
        // The chip order is not assumed; the Food chip is found by its text.
        val food = (0 until 2).map { chips.getChildAt(it) as Chip }.first { it.text == "Food" }
        food.performClick()
        val count = view.findViewById<TextView>(R.id.tv_number_of_selected_items)
        // Checking Food narrows the count to two places, the same two that the final wait expects
        // in filteredPlaces.
        idleUntil { count.text == "2 places" }
        // Saving records the move back to the map and leaves the view model filtered to the Food
        // places.
        view.findViewById<View>(R.id.btn_save).performClick()
        assertEquals(listOf("openDestination1406"), moves)
        idleUntil { koin.get<AboutPlaceViewModel>().filteredPlaces.value?.map { it.title }?.toSet() == setOf("Lake Cafe", "Bistro") }
    }

    @Test
    fun selectAllChecksEveryCategoryAndClearingShowsEveryPlace() {
        val view = show(AmenitiesFilterFragment()).requireView()
        val chips = view.findViewById<ChipGroup>(R.id.chip_group_categories)
        idleUntil { chips.childCount == 2 }
        val count = view.findViewById<TextView>(R.id.tv_number_of_selected_items)
        view.findViewById<View>(R.id.btn_select_all).performClick()
        idleUntil { (0 until 2).all { (chips.getChildAt(it) as Chip).isChecked } }
        // With every category checked, all 3 places are counted.
        idleUntil { count.text == "3 places" }
        view.findViewById<View>(R.id.btn_clear).performClick()
        idleUntil { (0 until 2).none { (chips.getChildAt(it) as Chip).isChecked } }
        // With no category checked, the count still reads 3, so an empty selection is expected to
        // count every place.
        assertEquals("3 places", count.text.toString())
    }
}
