/*
 * Feeds an amenities map with a list of retailer items and tracks the one the user picks.
 * amenityItems is rebuilt from the filtered places whenever the about data, the filtered places or
 * the site locations emit, and each rebuild appends one pseudo item for the building. The UI
 * writes a marker/retailer pair into selectedItem, and every text and availability LiveData below
 * is mapped from that pair, so all of them turn null or false together when the selection is
 * cleared. On resume the site locations are refreshed; on destroy the about data is cleared.
 */
package com.mitanix.feature_about.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import app.analytics.AboutScreens
import app.analytics.logActionResult
import com.google.android.gms.maps.model.Marker
import app.BaseApplication
import app.link.Gps
import app.account.LocationRepository

import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.NewLocation
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_about.domain.entity.PlaceIconType
import com.mitanix.component_about.domain.entity.AboutAmenity
import com.mitanix.component_about.domain.entity.Address
import com.mitanix.component_about.domain.entity.Retailer

import about.AboutPlaceViewModel
import about.AboutSection

import com.mitanix.feature_about.R

import com.mitanix.feature_about.AboutAction
import com.mitanix.feature_about.AboutContext
import com.mitanix.feature_about.AboutEventName

import navigation.AboutNavigator

public class AmenitiesMapViewModel(
    initSelectedPlaceId: Long,
    private val aboutNavigator: AboutNavigator,
    private val placesRepository: AboutPlaceViewModel,
    private val aboutRepository: AboutSection,
    private val sitesLocationRepository: LocationRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
) : ViewModel(), ProgressViewModel {

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Holds no value until one of the sources added in init emits, and those sources are only
     * observed while this LiveData has an active observer.
     */
    public val amenityItems: MediatorLiveData<List<Retailer>> = MediatorLiveData()
    /**
     * A null value means nothing is selected; every mapper and getter reads only the Retailer half
     * of the pair.
     */
    public val selectedItem: MutableLiveData<Pair<Marker, Retailer>?> = MutableLiveData()
    public val sheetExpanded: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * This is the repository's own LiveData object, so any value it publishes reaches this view
     * model directly.
     */
    val sites: MutableLiveData<List<NewLocation>?> = sitesLocationRepository.list

    /**
     * The title comes from the first amenity's name, not from Retailer.title; for the building
     * item that is the my-building string.
     */
    val titleText: LiveData<String?> = selectedItem.map(TitleMapper)

    val subtitleText: LiveData<String?> = selectedItem.map(SubtitleMapper)

    val addressText: LiveData<String?> = selectedItem.map(AddressFormatMapper)

    // Whether the selected item has a phone number
    val phoneAvailable: LiveData<Boolean> = selectedItem.map(PhonePresentMapper)

    // Whether the selected item has an e-mail address
    val emailAvailable: LiveData<Boolean> = selectedItem.map(EmailPresentMapper)

    // Whether the selected item has a description
    val descriptionAvailable: LiveData<Boolean> = selectedItem.map(DescriptionPresentMapper)

    // Whether the selected item has a website
    val websiteAvailable: LiveData<Boolean> = selectedItem.map(WebsitePresentMapper)
    val selectedPlaceId: Long = initSelectedPlaceId

    /**
     * These getters read the current selection once and do not observe it; each returns null when
     * nothing is selected.
     */
    val selectedRetailer: Retailer?
        get() = selectedItem.value?.second

    val selectedDescription: String?
        get() = selectedItem.value?.second?.description

    val selectedWebsite: String?
        get() = selectedItem.value?.second?.website

    val selectedEmail: String?
        get() = selectedItem.value?.second?.email

    val selectedPhone: String?
        get() = selectedItem.value?.second?.phone

    /**
     * Each source triggers a full rebuild whatever value it emits, so the building item also picks
     * up new site coordinates and building details.
     */
    init {
        amenityItems.addSource(aboutRepository.valueLive) { refreshItems() }
        amenityItems.addSource(placesRepository.filteredPlaces) { refreshItems() }
        amenityItems.addSource(sites) { refreshItems() }
    }

    /**
     * Build a pseudo item representing the building from BuildingConfig and the first site location,
     * optionally enriched with About.building details.
     */
    private fun buildMyBuildingItem(): Retailer {
        val title = BuildingConfig.buildingName
        // Each coordinate falls back to BuildingConfig separately when sites is null or empty.
        val lat = sites.value?.firstOrNull()?.gpsLat ?: BuildingConfig.buildingGpsLat
        val lng = sites.value?.firstOrNull()?.gpsLng ?: BuildingConfig.buildingGpsLng
        val gps = Gps(lat, lng)
        val amenities = listOf(AboutAmenity(id = -1L, name = BaseApplication.instance.getString(R.string.amenities_my_building), null, PlaceIconType.OTHER))
        // The id -1L sets the pseudo item apart from the retailers loaded from the repository.
        val item = Retailer(
            id = -1L,
            title = title,
            subtitle = null,
            logoUrl = null,
            gps = gps,
            amenities = amenities,
            icon = PlaceIconType.MY_BUILDING,
        )

        // Building details from the about data, where present, override the configured name and
        // add a description and address.
        val building = aboutRepository.valueLive.value?.building
        if (building != null) {
            building.name?.let { item.title = it }
            building.description?.let { item.description = it }
            building.address?.let {
                item.address = Address(it)
            }
        }
        return item
    }

    private fun refreshItems() {
        // Copies the filtered places so appending the building never changes the repository's
        // list; with no places yet, the list holds only the building item.
        val items = placesRepository.filteredPlaces.value?.toMutableList() ?: mutableListOf()
        // Append the My Building pseudo item
        items.add(buildMyBuildingItem())
        amenityItems.value = items
    }

    public fun dismissSelection() {
        // The close action is logged before the selection is cleared and the map moves on to the
        // filter (1405, its only move), which comes back to a new map once saved.
        firebaseAnalytics.logActionResult(action = AboutAction.Close, context = AboutContext.Amenities, eventName = AboutEventName, screen = AboutScreens.AmenitiesMap)
        // Clearing the selection drives every mapped text to null and every availability flag to
        // false.
        selectedItem.value = null
        aboutNavigator.openDestination1405()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Resets the about data so that stale building details are not left behind.
        aboutRepository.setValue(null)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Fresh locations arrive through sites, which then triggers refreshItems.
        sitesLocationRepository.refresh()
    }

    private object TitleMapper : (Pair<Marker, Retailer>?) -> String? {
        override fun invoke(input: Pair<Marker, Retailer>?): String? = input?.second?.amenities?.firstOrNull()?.name
    }

    private object SubtitleMapper : (Pair<Marker, Retailer>?) -> String? {
        override fun invoke(input: Pair<Marker, Retailer>?): String? = input?.second?.subtitle
    }

    private object AddressFormatMapper : (Pair<Marker, Retailer>?) -> String? {
        override fun invoke(value: Pair<Marker, Retailer>?): String? {
            // Without an address, the mapped text is null rather than empty.
            val a = value?.second?.address ?: return null
            val combined = buildString {
                append(a.street)
                append(" ")
                append(a.descNumber ?: "")
            }
            // For example, street "Main", descNumber "12" and orientNumber "3" give "Main 12/3". A
            // missing descNumber leaves a trailing space, as in "Main ".
            return a.orientNumber?.let { ico -> "$combined/$ico" } ?: combined
        }
    }

    // Phone presence
    private object PhonePresentMapper : (Pair<Marker, Retailer>?) -> Boolean {
        override fun invoke(value: Pair<Marker, Retailer>?): Boolean {
            val phone = value?.second?.phone
            // Only null or "" count as absent, so a blank string such as " " still reports a phone
            // number.
            return !phone.isNullOrEmpty()
        }
    }

    // E-mail presence
    private object EmailPresentMapper : (Pair<Marker, Retailer>?) -> Boolean {
        override fun invoke(value: Pair<Marker, Retailer>?): Boolean {
            val email = value?.second?.email
            return !email.isNullOrEmpty()
        }
    }

    // Website presence
    private object WebsitePresentMapper : (Pair<Marker, Retailer>?) -> Boolean {
        override fun invoke(value: Pair<Marker, Retailer>?): Boolean {
            val web = value?.second?.website
            return !web.isNullOrEmpty()
        }
    }

    // Description presence
    private object DescriptionPresentMapper : (Pair<Marker, Retailer>?) -> Boolean {
        override fun invoke(value: Pair<Marker, Retailer>?): Boolean {
            val desc = value?.second?.description
            return !desc.isNullOrEmpty()
        }
    }
}
