/*
 * Exposes one event's detail as LiveData derived from the repository's current value. The flags,
 * image list and rendered description are all maps over that value, and the mapped event also
 * forwards its uuid to the custom link search repository. onCreate starts a refresh and logs a
 * detail view. addToCalendar and trackAction read whatever event value is current when they are
 * called.
 */
package com.mitanix.feature_event.ui.viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.analytics.logActionResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.feature_event.EventAction
import com.mitanix.feature_event.EventContext
import com.mitanix.feature_event.EventEventName
import com.mitanix.feature_event.EventScreen
import com.mitanix.component_event.domain.entity.EventSourceType
import app.account.CustomLinkSearchRepository
import event.EventDetail
import navigation.EventNavigator
import app.util.addCalendarEvent
import io.noties.markwon.Markwon

class EventDetailViewModel(
    private val repository: EventDetail,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val customLinkFilterRepository: CustomLinkSearchRepository,
    val navigator: EventNavigator,
    markdown: Markwon
) : ViewModel(), ProgressViewModel {

    private val isLoading = MutableLiveData(false)

    /**
     * As a map, the uuid side effect runs only while eventDetail has an active observer, once per
     * repository emission, and a null event passes through unchanged.
     */
    val eventDetail = repository.valueLive.map {
        // Hands the shown event's uuid on to the custom link filters
        it?.uuid?.let { uuid -> customLinkFilterRepository.setCustomLinkEntityUuid(uuid) }
        it
    }

    val linkFilters = customLinkFilterRepository.list

    /**
     * Mapped from repository.valueLive rather than eventDetail, so rendering does not wait on
     * eventDetail being observed; null when there is no event or no description.
     */
    val markdownText = repository.valueLive.map {
        it?.description?.let { description -> markdown.toMarkdown(description) }
    }

    val hasSubtitle = eventDetail.map {
        // True only for a non-blank phone; a null event or null phone falls to false through the
        // elvis.
        it?.phone?.isNotBlank() ?: false
    }

    val hasDescription = eventDetail.map {
        it?.email?.isNotBlank() ?: false
    }

    val hasFacebookLink = eventDetail.map {
        it?.url?.isNotBlank() == (it?.source == EventSourceType.FACEBOOK)
    }

    val hasNonFacebookLink = eventDetail.map {
        it?.url?.isNotBlank() == (it?.source != EventSourceType.FACEBOOK)
    }

    val hasLinkUrl = eventDetail.map {
        // True whenever the event carries any gps value, and false for a null event.
        it?.gps != null
    }

    val images = eventDetail.map {
        // Keeps only elements that are Image, dropping nulls and other types; yields null, not an
        // empty list, when there is no event or no image list.
        it?.images?.filterIsInstance<Image>()
    }

    init {
        // Both repositories' loading LiveData are handed to observeSources once per ViewModel
        // instance.
        observeSources(repository.loading, customLinkFilterRepository.loading)
    }

    fun addToCalendar(context: Context) {
        // Every field is read from eventDetail.value at call time, so absent fields reach
        // addCalendarEvent as null.
        context.addCalendarEvent(
            eventDetail.value?.dateFrom?.millis,
            eventDetail.value?.dateTo?.millis,
            eventDetail.value?.name,
            eventDetail.value?.description,
            eventDetail.value?.placeName
        )
    }

    fun trackAction(action: EventAction) {
        firebaseAnalytics.logActionResult(
            id = eventDetail.value?.id?.toString(),
            action = action,
            context = EventContext,
            eventName = EventEventName,
            screen = EventScreen.EventDetail
        )
    }

    override val progress: MutableLiveData<Boolean>
        get() = isLoading

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The refresh is only started here, so the logged id comes from whatever event value is
        // present beforehand and may be null.
        repository.refresh()
        firebaseAnalytics.logActionResult(
            id = eventDetail.value?.id?.toString(),
            action = EventAction.ShowDetail,
            context = EventContext,
            eventName = EventEventName,
            screen = EventScreen.EventDetail
        )
    }
}
