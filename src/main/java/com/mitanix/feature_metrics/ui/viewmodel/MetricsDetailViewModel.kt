/*
 * Exposes one metric detail from MetricDetailRepository as LiveData and derives display values
 * from it. These are Markdown-rendered description text, a formatted title, and flags for
 * non-blank web and Play links. Analytics actions go to Firebase tagged with the current detail's
 * id. Repository loading is wired through observeSources at construction, and every onResume asks
 * the repository to refresh.
 */
package com.mitanix.feature_metrics.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.BaseApplication
import app.analytics.event.AnalyticsEvent
import app.analytics.event.ContentEvent
import app.analytics.event.MetricEvent
import app.analytics.event.MetricsDetailEvent
import app.analytics.logActionResult
import io.noties.markwon.Markwon
import app.metrics.MetricDetailRepository
import metrics.MetricDetail
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_metrics.R
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel

class MetricsDetailViewModel(
    private val repository: MetricDetailRepository,
    private val analytics: FirebaseAnalytics,
    markdown: Markwon,
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    val detail = repository.valueLive

    /**
     * Yields null when there is no detail or no description.
     */
    val descriptionText = repository.valueLive.map {
        it?.description?.let { text -> markdown.toMarkdown(text) }
    }

    /**
     * A null detail passes a null name into the title format string.
     */
    val titleText = detail.map<MetricDetail?, String> {
        BaseApplication.instance.getString(R.string.metric_title, it?.name)
    }

    /**
     * False for a null detail, a null link or a whitespace-only link.
     */
    val hasWebLink = detail.map { !it?.link.isNullOrBlank() }

    val hasGooglePlayLink = detail.map { !it?.playstoreLink.isNullOrBlank() }

    fun trackAction(action: AnalyticsEvent) {
        // The id is null when no detail has loaded yet.
        analytics.logActionResult(action = action, id = detail.value?.id?.toString(), context = MetricEvent.Metrics, eventName = ContentEvent.Content, screen = MetricsDetailEvent.MetricsDetail)
    }

    init {
        observeSources(repository.loading)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Refresh runs on every resume, not just the first.
        super.onResume(owner)
        repository.refresh()
    }
}
