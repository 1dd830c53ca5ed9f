package com.selbevia.origo.analytics.presentation

import android.content.Context
import com.selbevia.origo.analytics.codec.DeviceUtils

/**
 * Registry of analytics instances, keeping one instance per key derived from the builder.
 */
class AnalyticsInstanceRegistry {

    companion object {
        /**
         * Keyed by the builder's app id hash. Each key holds one instance until clearInstances
         * runs.
         */
        private val instances = mutableMapOf<String, DefaultMelAnalytics>()

        /**
         * Gets all registered instances.
         */
        fun getInstances(): MutableMap<String, DefaultMelAnalytics> {
            // Returns the live map, not a copy, so callers' changes alter the registry.
            return instances
        }

        /**
         * Gets an existing instance or creates a new one.
         */
        @JvmStatic
        fun getInstance(context: Context, builder: MelBuilder, callback: ((Result<String?>) -> Unit)?): MelAnalyticsBaseApi {
            val instanceKey = DeviceUtils.appIdHash(builder)

            // For an existing key, the passed context, builder and callback are ignored and the
            // first instance is returned.
            return getInstances().getOrPut(instanceKey) {
                DefaultMelAnalytics(
                    context = context,
                    builder = builder,
                    callback = callback
                )
            }
        }

        /**
         * Removes all instances.
         */
        fun clearInstances() {
            // Only drops references. Instances already handed out keep working.
            getInstances().clear()
        }
    }
}
