package di

import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.TestPreferences
import app.auth.SignInTestApp
import backend.BackendRule
import license.access.LicenseAccessView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.error.NoDefinitionFoundException
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The modules App starts: each definition is created, and none asks for a type that no module defines. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class KoinModulesTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/signin.json")
    }

    @After
    fun stopApp() = stopKoin()

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionFindsWhatItAsksFor() {
        val context: Context = ApplicationProvider.getApplicationContext()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // Robolectric has no Android keystore for the start's EncryptedSharedPreferences.
        val koin = startKoin {
            androidContext(context)
            modules(koinModules() + module { single { TestPreferences.open(context) } })
        }.koin

        // A screen hands its arguments as a Bundle; a definition that needs other arguments or
        // keys fails otherwise, which its callers supply. Only a missing definition counts here.
        val missing = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().mapNotNull { definition ->
            runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) { parametersOf(Bundle()) } }
                .exceptionOrNull()?.let { error -> generateSequence(error) { it.cause }.firstOrNull { it is NoDefinitionFoundException } }
                ?.let { "${definition.primaryType.simpleName}: ${it.message}" }
        }
        assertEquals(emptyList<String>(), missing)
    }
}
