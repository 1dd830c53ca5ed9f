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
import tracking.logActionResult
import rendering.MarkdownRenderer
import app.metrics.MetricDetailRepository
import com.google.firebase.analytics.FirebaseAnalytics
import resources.R
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel

class MetricsDetailViewModel(
    private val repository: MetricDetailRepository,
    private val analytics: FirebaseAnalytics,
    markdown: MarkdownRenderer,
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    val detail = repository.detail()

    val descriptionText = repository.detail().map {
        // A missing description maps to null and is not rendered.
        it.description?.let { text -> markdown.render(text) }
    }

    val titleText = detail.map {
        // Uses the application context so the ViewModel holds no Activity reference.
        BaseApplication.context.getString(R.string.metric_title, it.title)
    }

    /**
     * Null and blank links both count as absent.
     */
    val hasWebLink = detail.map { !it.webLink.isNullOrBlank() }

    val hasGooglePlayLink = detail.map { !it.googlePlayLink.isNullOrBlank() }

    fun trackAction(action: AnalyticsEvent) {
        // The id is null until a detail has loaded.
        analytics.logActionResult(action = action, id = detail.value?.id?.toString(), event = MetricEvent.Metrics, type = ContentEvent.Content, screen = MetricsDetailEvent.MetricsDetail)
    }

    init {
        bindProgressSources(repository.sources())
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Reloads on each resume so returning to the screen shows fresh data.
        repository.refresh()
    }
}
