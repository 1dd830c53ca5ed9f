/*
 * Singleton callback that accepts a nullable Dashboard and does nothing with it.
 */
package com.mitanix.feature_dashboard.ui.view

import app.weather.Dashboard

internal object IgnoreResultAction : (Dashboard?) -> Unit {

    override fun invoke(weather: Dashboard?) {
        // NoOp
    }
}
