package app.di2

import app.markdown.MarkdownRenderer
import app.widget.createMarkdownRenderer
import br.BeanDefinition
import br.KoinDefinition
import dr.SingleInstanceFactory
import fr.Module
import ir.ScopeRegistry
import kr.module
import org.koin.core.definition.Kind
import pq.androidContext

val configModule: Module = module {

    val l1 = BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            MarkdownRenderer::class,
            null,
            { createMarkdownRenderer(androidContext()) },
            Kind.Singleton,
            emptyList()
    )

    // A single renderer is built from the application context and shared by all callers.
    val instanceFactory5 = SingleInstanceFactory(l1)
    indexPrimaryType(instanceFactory5)
    // Created eagerly only when the module is flagged for start.
    if (_createdAtStart) {
        prepareForCreationAtStart(instanceFactory5)
    }
    KoinDefinition(this, instanceFactory5)

}
