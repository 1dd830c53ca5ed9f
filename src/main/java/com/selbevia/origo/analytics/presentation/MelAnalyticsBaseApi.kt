/*
 * Declares the API an analytics backend implements for timing events, handling stored data and
 * managing super properties; only track has a body, and it does nothing unless overridden.
 */
package com.selbevia.origo.analytics.presentation

import com.selbevia.origo.analytics.error.MelEventTrackException

abstract class MelAnalyticsBaseApi {

    @Throws(MelEventTrackException::class)
    abstract fun timeEvent(eventName: String)
    abstract fun clearAllData()
    abstract fun syncEvents()
    abstract fun deleteExpiredData()
    abstract fun setEnabled(enabled: Boolean)

    /**
     * JvmOverloads gives Java callers a two-argument track, with shouldTrack defaulting to true.
     */
    @JvmOverloads
    @Throws(MelEventTrackException::class)
    open fun track(eventName: String, map: Map<String, Any?>?, shouldTrack: Boolean = true) {
        // no op
    }

    @Throws(MelEventTrackException::class)
    abstract fun registerSuperProperties(map: Map<String, Any?>)

    @Throws(MelEventTrackException::class)
    abstract fun unregisterSuperProperty(propertyName: String)
    abstract fun unregisterAllSuperProperties()
}
