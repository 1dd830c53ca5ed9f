package app.di2

import app.analytics.UserProperty
import br.BeanDefinition
import br.KoinDefinition
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import dr.SingleInstanceFactory
import fr.Module
import ir.ScopeRegistry
import kr.module
import org.koin.core.definition.Kind
import pq.androidContext

/**
 * Each definition below is registered as a root-scope singleton and only created eagerly when the
 * module is flagged for creation at start.
 */
val analyticsModule: Module = module {

    val l1 = BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            FirebaseAnalytics::class,
            null,
            {
                // User properties are set once, when the singleton is first created, so every
                // later event carries the complex name and the "prod" environment.
                val instance = FirebaseAnalytics.getInstance(androidContext())
                instance.setUserProperty(UserProperty.AppInfoComplex.name, BuildingConfig.complexName)
                instance.setUserProperty(UserProperty.AppInfoEnvironment.name, "prod")
                instance
            },
            Kind.Singleton,
            emptyList()
    )

    val instanceFactory5 = SingleInstanceFactory(l1)
    indexPrimaryType(instanceFactory5)
    if (_createdAtStart) {
        prepareForCreationAtStart(instanceFactory5)
    }
    KoinDefinition(this, instanceFactory5)

}
