/*
 * Lists the Koin modules App starts with and defines startModule, which provides WorkManager, the
 * encrypted preferences and one AppNavigator. Definitions resolve lazily by type, so a module may
 * get what a later module in the list declares. The navigator is registered under twenty interface
 * types through binds, and asking Koin for any of them returns that same instance. The bare name
 * AppModule is the imported app.di2 one; the other AppModule needs its full name.
 */
package di

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.work.WorkManager
import app.di2.AppModule
import app.di2.ModuleDeclaration
import app.di2.analyticsModule
import app.di2.configModule
import app.di2.networkModule
import app.navigation.AccessMessageMapper
import app.dashboard.DashboardNavigator
import app.navigation.AppNavigator
import app.navigation.ReservationService
import license.access.LicenseAccessView
import app.viewmodel.factory.viewModelModule
import navigation.AboutNavigator
import navigation.AuthTokenStore
import booking.view.BookingView
import navigation.CanteenRepository
import navigation.DestinationNavigator
import navigation.EventNavigator
import navigation.ForumRepository
import navigation.IntentFactory
import navigation.ItemListener
import navigation.NavigationHost
import navigation.ProfileNavigator
import navigation.ReportNavigator
import navigation.ReservationRepository
import screen.ScreenCallbacks
import navigation.ScreenNavigator
import navigation.TutorialPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

/** The modules App starts Koin with. */
fun koinModules(): List<Module> = listOf(
    analyticsModule,
    configModule,
    networkModule,
    apiModule,
    startModule,
    ModuleDeclaration.appModule,
    AppModule,
    app.di.AppModule.getModule(),
    viewModelModule,
)

/** What the other modules take from the platform, and the navigator the screens are handed. */
val startModule = module {
    // WorkManager keeps its own process-wide instance, and this single hands that instance out.
    single { WorkManager.getInstance(androidContext()) }

    // The app's settings and caches, encrypted with a key of the Android keystore.
    single {
        // The cast registers the single under EncryptedSharedPreferences, so callers must ask for
        // that type; a request for plain SharedPreferences finds nothing. Renaming the file would
        // leave stored values behind in the old file.
        EncryptedSharedPreferences.create(
            androidContext(),
            "secure_preferences",
            MasterKey.Builder(androidContext()).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ) as EncryptedSharedPreferences
    }

    // One navigator serves every screen: the activity observes its channel.
    single { AppNavigator() } binds arrayOf(
        NavigationHost::class,
        AccessMessageMapper::class,
        DashboardNavigator::class,
        LicenseAccessView::class,
        IntentFactory::class,
        ReservationService::class,
        AuthTokenStore::class,
        AboutNavigator::class,
        BookingView::class,
        CanteenRepository::class,
        DestinationNavigator::class,
        EventNavigator::class,
        ForumRepository::class,
        ScreenCallbacks::class,
        ItemListener::class,
        ProfileNavigator::class,
        ReservationRepository::class,
        ScreenNavigator::class,
        TutorialPreferences::class,
        ReportNavigator::class,
    )
}
