package app.di

import access.checkin.AccessRequirementsUseCase
import app.di.params.ParametersHolder
import app.di.scope.Scope
import app.parking.CardFormatRepository
import app.parking.SiteSettingsRepository
import app.parking.UserPhotoViewModel

internal object ReportPresenterFactory {
    /**
     * Builds an AccessRequirementsUseCase from two repositories and a UserPhotoViewModel, resolved
     * in that order; any failed lookup aborts construction.
     */
    fun create(scope: Scope, params: ParametersHolder): AccessRequirementsUseCase =
        AccessRequirementsUseCase(
            scope.resolve(CardFormatRepository::class, null, null) as CardFormatRepository,
            scope.resolve(SiteSettingsRepository::class, null, null) as SiteSettingsRepository,
            scope.resolve(UserPhotoViewModel::class, null, null) as UserPhotoViewModel,
        )
}
