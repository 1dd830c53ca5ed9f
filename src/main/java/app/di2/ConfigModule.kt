package app.di2

import app.widget.TextViewHelper
import io.noties.markwon.Markwon
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.android.ext.koin.androidContext

val configModule: Module = module {

    // A single renderer is built from the application context and shared by all callers.
    // Created eagerly only when the module is flagged for start.
    single<Markwon> { TextViewHelper.createMarkdownRenderer(androidContext()) }

}
