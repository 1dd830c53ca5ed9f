package app.viewmodel.factory

import access.checkin.LicensePlateEditUseCase
import access.checkin.LicensePlateUseCase
import android.os.Bundle
import app.parking.ParkingCardListRepository
import com.mitanix.component_access.domain.entity.LicensePlate
import com.mitanix.component_access.ui.viewmodel.AddLicensePlateViewModel
import settings.repository.SettingsRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Provides a lambda-based factory for creating [AddLicensePlateViewModel]
 * with its dependencies resolved from a scope.
 */
internal object AddLicensePlateViewModelFactory {
    /**
     * Creates an [AddLicensePlateViewModel] using the given scope and parameters.
     *
     * @param scope Scope for dependency resolution.
     * @param params Parameters holding the optional arguments bundle.
     */
    val createViewModel: (Scope, ParametersHolder) -> AddLicensePlateViewModel = { scope, params ->
        // Extract optional bundle
        val bundle = params.getOrNull<Bundle>(Bundle::class)

        // Read the LicensePlate safely; default to null if missing or wrong type
        val licensePlate = bundle?.getSerializable("licensePlate") as? LicensePlate

        // Read "preselect active" flag; default to false
        val preselect = bundle?.getBoolean("preselectActive") == true

        // Resolve ViewModel dependencies from the scope
        AddLicensePlateViewModel(
            selectedLicensePlateItem = licensePlate,
            preselectActive = preselect,
            settingsRepository = scope.get(SettingsRepository::class, null, null),
            listRepository = scope.get(ParkingCardListRepository::class, null, null),
            addLicensePlateUseCase = scope.get(LicensePlateUseCase::class, null, null),
            editLicensePlateUseCase = scope.get(LicensePlateEditUseCase::class, null, null)
        )
    }
}
