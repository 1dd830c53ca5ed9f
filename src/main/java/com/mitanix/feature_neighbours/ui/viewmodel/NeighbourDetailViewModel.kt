/*
 * Exposes one company from the forum repository to a detail screen, deriving a Markdown-rendered
 * description and field-presence flags as LiveData mapped from that same company source. Each
 * resume logs a detail-view event and then asks the repository to refresh, so the description and
 * flags update through their mappings when new data arrives.
 */
package com.mitanix.feature_neighbours.ui.viewmodel

import app.analytics.logActionResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import neighbours.ForumScope
import io.noties.markwon.Markwon
import app.tracking2.ContentTracking
import app.tracking2.NeighbourContext
import app.tracking2.NeighboursScreen
import app.tracking2.TrackingEvent

class NeighbourDetailViewModel(
    private val repository: ForumScope,
    private val firebaseAnalytics: FirebaseAnalytics,
    markdown: Markwon
): ViewModel(), ProgressViewModel
{
    override val progress = MutableLiveData(false)

    val listState = repository.listState

    val company = repository.company
    // Null when the company has no content; otherwise the content goes through Markwon's
    // toMarkdown.
    val description = repository.company.map { it.content?.let(markdown::toMarkdown) }
    val hasDescriptionField = company.map { !it.phone.isNullOrBlank() }
    val hasWebsiteField = company.map { !it.url.isNullOrBlank() }
    val hasPhoneField = company.map { !it.email.isNullOrBlank() }
    val hasEmailField = company.map { !it.facebook.isNullOrBlank() }
    val hasAddressField = company.map { !it.linkedin.isNullOrBlank() }

    init {
        observeSources(listState)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // This is logged before the refresh, so the id comes from the company value already held,
        // which may still be null on first open.
        trackAction(TrackingEvent.DetailView)

        repository.refresh()
    }

    // The id is null while company has no value; the context, event name and screen are the same
    // for every action.
    fun trackAction(action: TrackingEvent) {
        // The first and the last parameter keep their defaults
        firebaseAnalytics.logActionResult(id = company.value?.id?.toString(), action = action,
            context = NeighbourContext.Neighbour, eventName = ContentTracking.Content,
            screen = NeighboursScreen.NeighboursDetail)
    }

}
