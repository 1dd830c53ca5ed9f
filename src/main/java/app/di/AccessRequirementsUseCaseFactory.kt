/*
 * Builds an AccessRequirementsUseCase by resolving CardFormatRepository, SiteSettingsRepository
 * and UserPhotoViewModel from a Koin scope and passing them in that order.
 */
package app.di

import access.checkin.AccessRequirementsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.parking.CardFormatRepository
import app.parking.SiteSettingsRepository
import app.parking.UserPhotoViewModel

internal object AccessRequirementsUseCaseFactory {
    /**
     * Each lookup passes no qualifier and no parameters, so Koin resolves the unqualified
     * definition for that type.
     */
    fun create(scope: Scope, params: ParametersHolder): AccessRequirementsUseCase =
        AccessRequirementsUseCase(
            scope.get(CardFormatRepository::class, null, null),
            scope.get(SiteSettingsRepository::class, null, null),
            scope.get(UserPhotoViewModel::class, null, null),
        )
}
