package com.mitanix.feature_dashboard.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.BaseApplication
import app.account.CustomLinkSearchRepository
import app.analytics.AnalyticsAction
import app.analytics.events.ContentBlockEvent
import app.analytics.logActionResult
import app.dashboard.DashboardNavigator
import app.link.CustomLink
import app.storage.CustomLinkHandler
import app.storage.MessageNotifier
import app.weather.ContentBlock
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import dashboard3.ContentBlockDetailRepository
import io.noties.markwon.Markwon

/**
 * A content block of a dashboard (destination 52): its photos, text, contacts, attachments and
 * custom links. The block is taken from the dashboard's loaded list and loaded again on each
 * return to the screen; its custom links are looked up by its uuid.
 */
class ContentBlockDetailViewModel(
    private val repository: ContentBlockDetailRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val customLinkRepository: CustomLinkSearchRepository,
    private val dashboardNavigator: DashboardNavigator,
    private val markwon: Markwon,
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    val item: LiveData<ContentBlock?> = repository.valueLive.map { block ->
        customLinkRepository.setCustomLinkEntityUuid(block?.uuid)
        block
    }

    /** The block's photos, for the gallery in the header. */
    val listItems: LiveData<List<Image>?> = item.map { it?.photos }

    /** The block's body, rendered from markdown. */
    val text = item.map { block -> block?.body?.let(markwon::toMarkdown) }

    val filters: LiveData<List<CustomLink>?> = customLinkRepository.list

    /**
     * Opens a custom link: in the browser or app it names, or on the graph's web view (70) or QR
     * code (74) screen; a link whose url names a web page in the app opens the web view.
     */
    val customLinkListener = object : CustomLinkListener {
        override fun onLinkSelected(link: CustomLink) = CustomLinkHandler.handleCustomLinkClick(BaseApplication.instance, link, {},
            MessageNotifier::showMessage) { id, args ->
            val url = args?.getString("webUrl")
            if (id == 74) dashboardNavigator.openWebPage(url) else url?.let(dashboardNavigator::openText)
        }

        override fun onLinkHostRecognized(host: String) = dashboardNavigator.openText(host)
    }

    init {
        observeSources(repository.loading, customLinkRepository.loading)
    }

    fun trackAction(actionEvent: AnalyticsAction) = firebaseAnalytics.logActionResult(
        id = item.value?.id?.toString(), action = actionEvent, screen = ContentBlockEvent.ContentBlockDetail
    )

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        repository.refresh()
    }

    /** What the screen's custom link views report. */
    interface CustomLinkListener {
        fun onLinkSelected(link: CustomLink)
        fun onLinkHostRecognized(host: String)
    }
}
