/*
 * Registers a single shared FirebaseAnalytics instance in Koin; on first creation it sets two user
 * properties, the app name and a fixed "prod" environment, before returning it.
 */
package app.di2

import app.analytics.UserProperty
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.android.ext.koin.androidContext

val analyticsModule: Module = module {

    single<FirebaseAnalytics> {
        val instance = FirebaseAnalytics.getInstance(androidContext())
        instance.setUserProperty(UserProperty.AppInfoComplex.name, BuildingConfig.appName)
        instance.setUserProperty(UserProperty.AppInfoEnvironment.name, "prod")
        instance
    }

}
