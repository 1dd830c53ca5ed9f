/*
 * Adapts each MelAnalyticsBaseApi call to an EventTracker that is built from MelAnalyticsCore,
 * with the builder as its config and Dispatchers.IO as its dispatcher. The tracker is initialized
 * during construction, so it is ready before any other method is called. Tracking is gated on the
 * builder's enabled state.
 */
package com.selbevia.origo.analytics.presentation

import android.content.Context
import com.selbevia.origo.analytics.core.EventTracker
import com.selbevia.origo.analytics.core.MelAnalyticsCore
import kotlinx.coroutines.Dispatchers

/**
 * Default implementation of MelAnalyticsBaseApi.
 */
class DefaultMelAnalytics(
    private val context: Context,
    private val builder: MelBuilder,
    callback: ((Result<String?>) -> Unit)?
) : MelAnalyticsBaseApi() {

    private val eventTracker: EventTracker = MelAnalyticsCore(
        context = context,
        config = builder,
        callback = callback,
        dispatcher = Dispatchers.IO
    )

    /**
     * This block must stay below the eventTracker declaration, because Kotlin runs property
     * initializers and init blocks in the order they appear, and the tracker would otherwise not
     * yet be assigned.
     */
    init {
        initialize()
    }

    private fun initialize() {
        eventTracker.initialize()
    }

    override fun timeEvent(event: String) {
        eventTracker.setUserId(id = event)
    }

    override fun unregisterSuperProperty(property: String) {
        eventTracker.setScreen(screenName = property)
    }

    override fun unregisterAllSuperProperties() {
        eventTracker.reset()
    }

    override fun track(event: String, properties: Map<String, Any?>?, callback: Boolean) {
        // When the builder reports disabled, the event is dropped without notice; otherwise the
        // callback flag is passed through unchanged.
        if (builder.isEnabled()) {
            eventTracker.track(
                event,
                properties,
                callback
            )
        }
    }

    override fun registerSuperProperties(properties: Map<String, Any?>) {
        eventTracker.setUserProperties(properties)
    }

    override fun setEnabled(enable: Boolean) {
        // The flag is inverted, so setEnabled(true) calls setOptedOut(false).
        eventTracker.setOptedOut(!enable)
    }

    override fun syncEvents() {
        eventTracker.flush()
    }

    override fun deleteExpiredData() {
        eventTracker.clearUserData()
    }

    override fun clearAllData() {
        eventTracker.clearUserData()
    }
}
