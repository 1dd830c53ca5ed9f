// Stand-in for Firebase Analytics, a host service that cannot be had here. It sends nothing: it
// records what the app gives it (events with their parameters, the user id and the user
// properties) so that the app runs and a test can read what was logged.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    /** An event as logged: its name and a copy of its parameters. */
    data class LoggedEvent(val name: String, val params: Map<String, Any?>)

    val events = mutableListOf<LoggedEvent>()
    val userProperties = mutableMapOf<String, String?>()
    var userId: String? = null
        private set

    fun logEvent(name: String, params: Bundle?) {
        val copy = params?.keySet()?.associateWith { @Suppress("DEPRECATION") params.get(it) } ?: emptyMap()
        synchronized(events) { events.add(LoggedEvent(name, copy)) }
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    object Param {
        const val SCREEN_CLASS = "screen_class"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
