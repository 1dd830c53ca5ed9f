/*
 * Base Application that registers an ActivityLifecycleTracker in onCreate and maps ON_START and
 * ON_STOP lifecycle events to the overridable onEnterForeground and onEnterBackground hooks. These
 * events arrive only once the application is added as an observer to some Lifecycle.
 */
package com.mitanix.base.morty.base.app

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import lifecycle.ActivityLifecycleTracker

abstract class CoreApplication : Application(), LifecycleEventObserver  {

    /**
     * Starts true before any event arrives; an override of either hook must call super, or this
     * flag stops updating.
     */
    private var isInForeground = true
    open fun onEnterBackground() {
        isInForeground = false
    }

    open fun onEnterForeground() {
        isInForeground = true
    }


    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            Lifecycle.Event.ON_START -> onEnterForeground()
            Lifecycle.Event.ON_STOP -> onEnterBackground()
            else -> {
                // Do nothing
            }
        }
    }
}
