/*
 * Backs the guide detail screen. details emits the repository's guide and also hands the guide's
 * link to the custom link repository, whose list is exposed as links. description is mapped from
 * details, and LiveData map transformations only run while they are observed. init passes both
 * repositories' loading streams to observeSources, and every resume refreshes the guide.
 */
package com.mitanix.feature_about.ui.viewmodel

import about.GuideDetailSection
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.account.CustomLinkSearchRepository
import app.analytics.AboutScreens
import app.analytics.logActionResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_about.domain.entity.GuideImageInfo
import com.mitanix.feature_about.AboutAction
import com.mitanix.feature_about.AboutEventName
import io.noties.markwon.Markwon
import navigation.AboutNavigator

class GuideDetailViewModel(
    private val repository: GuideDetailSection,
    markdown: Markwon,
    private val customLinkFilterRepository: CustomLinkSearchRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
    val navigator: AboutNavigator
) : ViewModel(), ProgressViewModel {

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    // Passes the guide's link to the custom link repository before emitting the guide
    val details: LiveData<GuideImageInfo?> = repository
        .valueLive
        .map { info -> info?.link?.let(customLinkFilterRepository::setCustomLinkEntityUuid); info }

    /**
     * Because this is chained off details, observing description alone still pushes the link to
     * the custom link repository.
     */
    val description: LiveData<Spanned?> = details
        .map { info -> info?.description?.let(markdown::toMarkdown) }

    val links = customLinkFilterRepository.list

    init {
        observeSources(
            repository.loading,
            customLinkFilterRepository.loading
        )
    }

    /**
     * Only logs the analytics event. Nothing navigates here, even though the navigator is
     * available.
     */
    fun openFeedback() {
        firebaseAnalytics.logActionResult(
            action = AboutAction.OpenFeedback,
            eventName = AboutEventName,
            screen = AboutScreens.GuideDetail
        )
    }

    /**
     * The parent onResume runs first. Refreshing on every resume reloads the guide each time the
     * screen comes back into view.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        repository.refresh()
    }
}
