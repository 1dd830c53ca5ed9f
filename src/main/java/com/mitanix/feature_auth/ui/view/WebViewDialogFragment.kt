/*
 * Shows a dialog whose Compose content hosts an Android WebView that loads the view model's URL,
 * with a toolbar button to dismiss it. Navigation requests go through one WebViewClient. In SSO
 * mode it waits for an /sso redirect that carries a uuid, posts the uuid as a fragment result and
 * navigates up. Otherwise it lets web and other schemes load and turns intent URLs into a web
 * fallback load or drops them.
 */
package com.mitanix.feature_auth.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.analytics.AnalyticsScreen
import app.analytics.EventLevel
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.feature_auth.ui.viewmodel.WebViewViewModel
import com.mitanix.feature_auth.R
import com.mitanix.feature_auth.databinding.FragmentWebViewDialogBinding
import java.net.URISyntaxException
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class WebViewDialogFragment : BaseDialogFragment<FragmentWebViewDialogBinding>(R.layout.fragment_web_view_dialog) {

    /**
     * The arguments Bundle, when present, becomes the view model's parameter; without arguments an
     * empty parameter list is passed.
     */
    override val viewModel: WebViewViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { dismiss() }

        binding.composeView.setContent {
            WebViewContent()
        }
    }

    @Composable
    private fun WebViewContent() {
        // The factory builds the WebView once. The update block then calls loadUrl with
        // viewModel.url after creation and on each later update call.
        AndroidView(factory = { context ->
            WebView(context).apply {
                // The client field is declared below but is set when the fragment is constructed,
                // so it is ready before the factory runs.
                webViewClient = this@WebViewDialogFragment.webViewClient // Use the custom client
                // A missing useCustomUserAgent key reads as false, which keeps the default user
                // agent.
                if (requireArguments().getBoolean("useCustomUserAgent")) {
                    settings.userAgentString = "DemoBrowser/1.0"
                }
                // Enable common settings
                settings.javaScriptEnabled = true
                settings.loadWithOverviewMode = true
                settings.useWideViewPort = true
                settings.setSupportZoom(true)
                settings.domStorageEnabled = true
                settings.builtInZoomControls = true
                clearFormData() // Clear the form data.
            }
        }, update = { webView -> webView.loadUrl(viewModel.url) }) // Load the URL.
    }
     /**
      * Returning true stops the WebView from loading the request itself; returning false lets it
      * load.
      */
     private val webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (viewModel.isSsoWebView) {
                // SSO flow: hand the uuid back once the /sso redirect is reached
                val uuid = request?.url?.getQueryParameter("uuid")
                if (request?.url?.path?.contains("/sso") == true && uuid != null) {
                    parentFragmentManager.setFragmentResult("webViewDialog", bundleOf("ssoUuidResult" to uuid))
                    findNavController().navigateUp()
                    return true
                }
            } else {
                // Regular page: only intent URLs are handled here
                val scheme = request?.url?.scheme
                when (scheme) {
                    "http", "https" -> {
                        // Let the WebView handle web URLs
                        return false
                    }
                    "intent" -> {
                        // Handle intent URLs - try to extract fallback URL
                        try {
                            // Intent URLs never launch another app: each branch, including a parse
                            // failure, returns true.
                            val intentUri = Intent.parseUri(request!!.url.toString(), Intent.URI_INTENT_SCHEME)
                            val fallbackUrl = intentUri.getStringExtra("browser_fallback_url")
                            // The scheme is lowercased, so HTTPS also matches. Fallbacks with any
                            // other scheme are not loaded.
                            if (fallbackUrl != null && Uri.parse(fallbackUrl).scheme?.lowercase() in setOf("http", "https")) {
                                // Load the fallback URL in the WebView
                                view?.loadUrl(fallbackUrl)
                                return true
                            }
                            // If no web fallback URL, ignore the intent
                            return true
                        } catch (e: URISyntaxException) {
                            // Invalid intent URL, ignore it
                            return true
                        }
                    }
                    else -> {
                        // Let the WebView handle all other schemes
                        return false
                    }
                }
            }
            // Reached only in SSO mode when the request is not the /sso redirect.
            return false
        }
    }
    override val screenInfo: AnalyticsScreen = EventLevel.WebViewDialog

    companion object
}
