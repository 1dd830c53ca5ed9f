/*
 * Serves the lunch menu widget's list, passing each incoming intent with its menu extras to
 * CanteenWidgetFactory.
 */
package com.mitanix.feature_canteen.data

import android.content.Intent
import android.widget.RemoteViewsService
import app.canteen2.CanteenWidgetFactory

class LunchMenuWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return CanteenWidgetFactory(applicationContext, intent)
    }
}
