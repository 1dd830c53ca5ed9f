/*
 * Picks one retailer out of a shared list by placeId and turns it into LiveData fields for a
 * detail screen. When the repository list changes, place is recomputed, and every derived field
 * follows it. Each resume logs a screen-view action tagged with placeId.
 */
package com.mitanix.feature_about.ui.viewmodel

import app.analytics.AboutScreens
import app.analytics.logActionResult
import com.mitanix.feature_about.AboutAction
import com.mitanix.feature_about.AboutContext
import com.mitanix.feature_about.AboutEventName
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_about.domain.entity.Retailer
import about.AboutPlaceViewModel
import io.noties.markwon.Markwon
import app.analytics.event.ActionResultType

class RetailerDetailViewModel(
    private val placeId: Long,
    placesRepository: AboutPlaceViewModel,
    private val firebaseAnalytics: FirebaseAnalytics,
    markdown: Markwon
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    /**
     * Null when the list itself is null or when no retailer has this placeId, so everything
     * derived below is null as well.
     */
    val place: LiveData<Retailer?> =
        placesRepository.list.map { list: List<Retailer>? ->
            list?.firstOrNull { it.id == placeId }
        }
    val tagsText: LiveData<String?> = place.map { it?.amenities?.joinToString { tag -> tag.name } }
    val descriptionHtml: LiveData<Spanned?> =
        place.map { it?.description?.let { d -> markdown.toMarkdown(d) } }
    /**
     * Null when place or website is null, false when the website is blank (for example "  "), and
     * true otherwise; the email and phone flags follow the same rule.
     */
    val hasWebsite: LiveData<Boolean?> = place.map { it?.website?.isBlank()?.not() }
    /**
     * Street and city are joined with no separator, leaving out any that are null, so both null
     * gives "" and the flag becomes false.
     */
    val hasAddress: LiveData<Boolean?> = place.map { it?.address?.run { listOfNotNull(street, city).joinToString("").isBlank() }?.not() }
    val hasEmail: LiveData<Boolean?> = place.map { it?.email?.isBlank()?.not() }
    val hasPhone: LiveData<Boolean?> = place.map { it?.phone?.isBlank()?.not() }


    fun logAction(action: AboutAction) {
        // Always reports EventSuccess, with placeId sent as a string and a fixed context and
        // screen.
        firebaseAnalytics.logActionResult(
            ActionResultType.EventSuccess,
            "$placeId",
            action,
            AboutContext.Amenities,
            AboutEventName,
            AboutScreens.RetailerDetail
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        // Runs the progress handling before the screen action is logged.
        super<ProgressViewModel>.onResume(owner)
        logAction(AboutAction.Screen)
    }
}
