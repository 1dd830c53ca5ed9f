/*
 * Builds the web view view model from a Bundle that must be passed.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.feature_auth.ui.viewmodel.WebViewViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WebViewViewModelFactory {

    fun create(scope: Scope, parameters: ParametersHolder): WebViewViewModel {
        val (params: Bundle) = parameters

        // A missing "webUrl" throws at the !!, while a missing isSsoWebView flag reads as false.
        return WebViewViewModel(
            webUrl = params.getString("webUrl")!!,
            isSsoWebView = params.getBoolean("isSsoWebView"))
    }
}
