/*
 * Builds Intents and PendingIntents that open the application's main activity, either with an
 * action and analytics extras or with a deep-link URI from DeepLinks.
 */
package app.api

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.BaseApplication
import app.util.pendingIntentFlags
import navigation.DeepLinks

fun Context.createActionPendingIntent(
    action: String? = null,
    analyticsExtras: Bundle
): PendingIntent {
    // The time in milliseconds, truncated to Int, is the request code, so PendingIntents made at
    // different moments stay distinct and do not replace each other.
    val notificationRequestCode = System.currentTimeMillis().toInt()
    val intent = Intent(this, BaseApplication.instance.activityClass).apply {
        action?.let {
            setAction(it)
        }
        putExtras(analyticsExtras)
    }
    return PendingIntent.getActivity(
        this,
        notificationRequestCode,
        intent,
        pendingIntentFlags()
    )
}

fun Context.createDeepLinkIntent(deepLink: String, bundle: Bundle? = null): Intent {
    val intent = Intent(
        this,
        BaseApplication.instance.activityClass
    )
    intent.action = Intent.ACTION_VIEW
    // CLEAR_TASK with NEW_TASK discards the existing task, so the activity starts as the new root.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    intent.data = Uri.parse(DeepLinks.buildDeepLinkUri(deepLink))
    bundle?.let {
        intent.putExtras(it)
    }
    return intent
}

fun Context.createNamedDeepLinkPendingIntent(
    deepLinkName: String,
    bundle: Bundle?
): PendingIntent {
    // With request code 0, calls whose intents differ only in extras resolve to the same
    // PendingIntent, and the flags decide whether the extras are updated.
    return PendingIntent.getActivity(
        this,
        0,
        this.createDeepLinkIntent(
            deepLinkName,
            bundle
        ),
        pendingIntentFlags()
    )
}

fun Context.createDeepLinkPendingIntent(
    deepLink: String,
    analyticsExtras: Bundle
): PendingIntent {
    return PendingIntent.getActivity(
        this,
        System.currentTimeMillis().toInt(),
        createDeepLinkIntent(deepLink, analyticsExtras),
        pendingIntentFlags()
    )
}
