package app.storage

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import app.link.CustomLink
import app.util.openUrl
import app.util.sendEmail
import com.mitanix.baseapp.domain.entity.CustomLinkBrowserType
import com.mitanix.baseapp.domain.entity.CustomLinkType
import eu.dralania.cde.pragastudios.R

/**
 * Opens a custom link of the building: a web page (in the browser, or in the app's web view), an
 * app (its launcher screen, or its store page when it is not installed), a QR code, a phone number
 * or an e-mail address. In-app screens go through [onNavigateAction]; what cannot be opened is
 * told through [onAccessMessageCallback]. The menu that shows the link is closed afterwards.
 */
object CustomLinkHandler {
    /** The web view and QR code destinations of the navigation graph. */
    private const val WEB_VIEW = 70
    private const val QR_CODE = 74

    fun handleCustomLinkClick(
        context: Context,
        customLink: CustomLink,
        onDismiss: () -> Unit,
        onAccessMessageCallback: (String) -> Unit,
        onNavigateAction: (Int, Bundle?) -> Unit
    ) {
        val url = customLink.meta?.url
        when {
            url.isNullOrBlank() && customLink.type != CustomLinkType.APP ->
                onAccessMessageCallback(context.getString(R.string.custom_link_unavailable))
            customLink.type == CustomLinkType.BROWSER ->
                if (customLink.meta?.browserType == CustomLinkBrowserType.EMBEDDED)
                    onNavigateAction(WEB_VIEW, bundleOf("webUrl" to url))
                else context.openUrl(url!!)
            customLink.type == CustomLinkType.QR || customLink.type == CustomLinkType.EXTERNAL_QR ->
                onNavigateAction(QR_CODE, bundleOf("webUrl" to url))
            customLink.type == CustomLinkType.PHONE_NUMBER ->
                start(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$url")), onAccessMessageCallback)
            customLink.type == CustomLinkType.EMAIL -> context.sendEmail(url!!)
            customLink.type == CustomLinkType.APP -> openApp(context, customLink, onAccessMessageCallback)
            else -> context.openUrl(url!!)
        }
        onDismiss()
    }

    /** The app's package is the link's key; its store page, the link's url or value. */
    private fun openApp(context: Context, customLink: CustomLink, onMessage: (String) -> Unit) {
        val launch = customLink.meta?.link?.key?.let { context.packageManager.getLaunchIntentForPackage(it) }
        val store = customLink.meta?.url ?: customLink.meta?.link?.value
        when {
            launch != null -> start(context, launch, onMessage)
            store != null -> context.openUrl(store)
            else -> onMessage(context.getString(R.string.custom_link_unavailable))
        }
    }

    private fun start(context: Context, intent: Intent, onMessage: (String) -> Unit) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            onMessage(context.getString(R.string.custom_link_unavailable))
        }
    }
}
