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
//-LATER import app.navigation.AppNavigator
import app.viewmodel.factory.viewModelModule
import navigation.NavigationHost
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
    single { WorkManager.getInstance(androidContext()) }

    // The app's settings and caches, encrypted with a key of the Android keystore.
    single {
        EncryptedSharedPreferences.create(
            androidContext(),
            "secure_preferences",
            MasterKey.Builder(androidContext()).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ) as EncryptedSharedPreferences
    }

    // One navigator serves every screen: the activity observes its channel.
    //-LATER single { AppNavigator() } binds arrayOf(
        //-LATER NavigationHost::class,
        //-LATER AccessMessageMapper::class,
    //-LATER )
}
