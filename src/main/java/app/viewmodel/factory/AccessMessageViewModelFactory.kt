package app.viewmodel.factory

import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_access.data.repository.AccessMessageRepository
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import app.navigation.AccessMessageMapper
import db.AccessConfig
import home.HomeViewModel
import home.menu.HomeMenuViewModel
import settings.repository.SettingsRepository

internal object AccessMessageViewModelFactory {
    /**
     * Returns a HomeViewModel and ignores the second parameter, so all nine dependencies,
     * including homeMenuViewModel, come from scope. Each lookup passes two nulls, and a null or
     * wrongly typed result throws at its non-null cast.
     */
    val createViewModel: (jr.a_2, gr.a_2) -> HomeViewModel = { scope, _ ->
        HomeViewModel(
            appStateRepository = scope.e(
                AppStateRepository::class,
                null,
                null
            ) as AppStateRepository,
            accessMessageMapper = scope.e(
                AccessMessageMapper::class,
                null,
                null
            ) as AccessMessageMapper,
            analytics = scope.e(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
            accessConfig = scope.e(AccessConfig::class, null, null) as AccessConfig,
            accessMessageRepository = scope.e(
                AccessMessageRepository::class,
                null,
                null
            ) as AccessMessageRepository,
            settingsRepository = scope.e(
                SettingsRepository::class,
                null,
                null
            ) as SettingsRepository,
            signedInUserRepository = scope.e(
                SignedInUserRepository::class,
                null,
                null
            ) as SignedInUserRepository,
            siteListRepository = scope.e(
                SiteListRepository::class,
                null,
                null
            ) as SiteListRepository,
            homeMenuViewModel = scope.e(HomeMenuViewModel::class, null, null) as HomeMenuViewModel
        )
    }
}
