/*
 * Builds an IssueCardDialogViewModel from a card format serialized into the Bundle passed as the
 * first Koin parameter, plus five dependencies resolved from the scope. The LicenseAccessView
 * instance is the one supplied as dashboardNavigator.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.ui.viewmodel.IssueCardDialogViewModel
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import license.access.LicenseAccessView
import settings.repository.SettingsRepository

object IssueCardDialogViewModelFactory {

    fun createIssueCardDialogViewModel(scope: Scope, params: ParametersHolder): IssueCardDialogViewModel {
        // getSerializable returns null when cardFormat is absent, and casting that null to a
        // non-null CardFormatNewJson throws, as does an entry of another type. Either way,
        // creation fails before any dependency is resolved.
        val cardFormat = params.elementAt<Bundle>(0, Bundle::class).getSerializable("cardFormat") as CardFormatNewJson
        val signedInUserRepository: SignedInUserRepository = scope.get(SignedInUserRepository::class, null, null)
        val settingsRepository: SettingsRepository = scope.get(SettingsRepository::class, null, null)
        val appStateRepository: AppStateRepository = scope.get(AppStateRepository::class, null, null)
        val accessMessageRepository: AccessMessageRepository = scope.get(AccessMessageRepository::class, null, null)
        val licenseAccessView: LicenseAccessView = scope.get(LicenseAccessView::class, null, null)
        // Named arguments fix which resolved instance goes to which parameter.
        return IssueCardDialogViewModel(
            cardFormat = cardFormat,
            signInUserRepository = signedInUserRepository,
            settingsRepository = settingsRepository,
            appStateRepository = appStateRepository,
            accessMessageRepository = accessMessageRepository,
            dashboardNavigator = licenseAccessView
        )
    }
}
