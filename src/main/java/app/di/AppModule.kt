package app.di

import org.koin.core.module.Module

object AppModule {
    @JvmStatic
    fun getModule(): Module {
        // Returns the same value on every call, built once when AppModule is first initialized.
        return module
    }

    // The use cases and actions of the app: each lookup builds a new instance from its factory.
    private val module = org.koin.dsl.module {
        //-LATER factory { AnalyticsBinderFactory.create(this, it) }
        //-LATER factory { AnalyticsBridgeFactory.create(this, it) }
        //-LATER factory { AnalyticsCacheFactory.create(this, it) }
        //-LATER factory { AnalyticsDataSourceFactory.create(this, it) }
        //-LATER factory { AnalyticsFeedFactory.create(this, it) }
        //-LATER factory { AnalyticsGatewayFactory.create(this, it) }
        //-LATER factory { AnalyticsOnlyFactory.create(this, it) }
        //-LATER factory { AnalyticsRepositoryFactory.create(this, it) }
        //-LATER factory { AnalyticsServiceFactory.create(this, it) }
        //-LATER factory { AnalyticsStoreFactory.create(this, it) }
        //-LATER factory { AnalyticsSyncStoreFactory.create(this, it) }
        //-LATER factory { AnalyticsTrackerFactory.create(this, it) }
        //-LATER factory { AnalyticsWithStoreFactory.create(this, it) }
        //-LATER factory { CacheBindingFactory.create(this, it) }
        //-LATER factory { ClientFactory.create(this, it) }
        //-LATER factory { ConfigManagerFactory.create(this, it) }
        //-LATER factory { CreateInviteFactory.create(this, it) }
        //-LATER factory { DataPipelineFactory.create(this, it) }
        factory { DependencyOnlyFactory.create(this, it) }
        //-LATER factory { EditInviteFactory.create(this, it) }
        //-LATER factory { EncryptedPrefsStoreFactory.create(this, it) }
        //-LATER factory { EventTrackerFactory.create(this, it) }
        //-LATER factory { InviteEditorFactory.create(this, it) }
        //-LATER factory { InviteTrackerFactory.create(this, it) }
        //-LATER factory { JobSchedulerFactory.create(this, it) }
        //-LATER factory { LoggerFactory.create(this, it) }
        //-LATER factory { MainSyncUseCaseFactory.create(this, it) }
        //-LATER factory { MarketTopicsFactory.create(this, it) }
        //-LATER factory { ModelFactory.create(this, it) }
        //-LATER factory { ObserverFactory.create(this, it) }
        //-LATER factory { ProfileManagerFactory.create(this, it) }
        //-LATER factory { ProfileTrackerFactory.create(this, it) }
        //-LATER factory { ProviderFactory.create(this, it) }
        //-LATER factory { ReportPresenterFactory.create(this, it) }
        //-LATER factory { ScreenFactory.create(this, it) }
        //-LATER factory { ServiceWrapperFactory.create(this, it) }
        //-LATER factory { SessionTrackerFactory.create(this, it) }
        //-LATER factory { SessionUseCaseFactory.create(this, it) }
        //-LATER factory { SettingsStoreFactory.create(this, it) }
        //-LATER factory { SyncCoordinatorFactory.create(this, it) }
        //-LATER factory { TopicsProviderFactory.create(this, it) }
        //-LATER factory { TopicsSourceFactory.create(this, it) }
        //-LATER factory { TrackingServiceFactory.create(this, it) }
        //-LATER factory { UserSessionFactory.create(this, it) }
        //-LATER factory { WorkSchedulerFactory.create(this, it) }
        //-LATER factory { WorkTopicsComponentFactory.create(this, it) }
        //-LATER factory { WorkTopicsFactory.create(this, it) }
        //-LATER factory { WorkerFactory.create(this, it) }
    }
}
