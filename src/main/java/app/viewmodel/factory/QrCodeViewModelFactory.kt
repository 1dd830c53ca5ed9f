/*
 * Builds the QR code view model with a web URL that may be absent.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.feature_auth.ui.viewmodel.QrCodeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class QrCodeViewModelFactory {
    fun create(scope: Scope, parameters: ParametersHolder): QrCodeViewModel {
        // getOrNull tolerates a missing Bundle, which leaves webUrl null, as a missing key does
        // too.
        val params: Bundle? = parameters.getOrNull<Bundle>()
        return QrCodeViewModel(
            webUrl = params?.getString("webUrl")
        )
    }
}
