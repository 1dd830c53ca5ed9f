package app.di

import org.koin.core.component.KoinComponent

/** Looks up a definition of the running Koin container from code that is not injected. */
object ServiceLocator : KoinComponent {
    inline fun <reified T : Any> get(): T = getKoin().get()
}
