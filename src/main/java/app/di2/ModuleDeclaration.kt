package app.di2

//-LATER import about.AboutPlaceViewModel
//-LATER import about.AboutSection
//-LATER import about.ContactsSection
//-LATER import about.DocumentsSection
//-LATER import about.GalleryListSection
//-LATER import about.GuideListSection
//-LATER import about.PagedGuideListSection
import access.api.AccessUserApi
import app.account.AppStateRepository
import app.account.SignedInUserRepository
//-LATER import app.booking.viewmodel.AuthorizedBookingLoader
//-LATER import app.booking.viewmodel.PagedAssetsViewModel
//-LATER import app.canteen.SortedCanteenList
import app.invite.InvitationListViewModel
//-LATER import app.metrics.MetricsListRepository
//-LATER import app.parking.AccessCardList
import app.parking.CardProviderViewModel
//-LATER import app.parking.ParkingCardListRepository
//-LATER import app.parking.ParkingReservationListRepository
//-LATER import app.parking.ParkingSpotsRepository
//-LATER import app.poll.source.ActivePollSource
//-LATER import app.reservation.PagedReservationList
//-LATER import app.reservation.PagedReservationListWithLimit
//-LATER import app.transport.repository.PublicTransportRepository
//-LATER import app.zenmefen.ZenmeFenProvider
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessSectionRepository
//-LATER import com.mitanix.feature_dashboard.data.repository.DashboardRepository
//-LATER import company.CompanyListRepository
//-LATER import dashboard.api.DashboardApi
//-LATER import dashboard3.ContentBlockDashboardRepository
import dashboard3.DashboardReporter
//-LATER import dashboard3.DashboardViewModel2
//-LATER import event.repository.EventListRepository
//-LATER import forum.ForumStreamList
import org.koin.core.module.dsl.new
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import settings.repository.SettingsRepository

object ModuleDeclaration {
    /**
     * Definitions here are only instantiated on first request, not when the module is loaded.
     */
    val appModule = module {
        // One repository and one view model per dashboard type, qualified by class name and type name
        //-LATER DashboardType::class.java.enumConstants?.forEach { type ->
            //-LATER single(named(DashboardRepository::class.java.simpleName + type.name)) {
                //-LATER DashboardRepository(
                    //-LATER type,
                    //-LATER get(DashboardApi::class, null, null),
                    //-LATER get(SignedInUserRepository::class, null, null),
                    //-LATER get(AppStateRepository::class, null, null),
                    //-LATER get(SettingsRepository::class, null, null),
                    //-LATER get(AccessCardList::class, null, null)
                //-LATER )
            //-LATER }
            //-LATER // The type is captured per iteration, so each qualified view model gets its own
            //-LATER // constant. The other arguments come from the graph when the instance is first
            //-LATER // requested.
            //-LATER single(named(DashboardViewModel2::class.java.simpleName + type.name)) {
                //-LATER // Arguments are positional and many share a type, so their order must follow the
                //-LATER // constructor exactly. The five ForumStreamList entries differ only by their string
                //-LATER // key, and the two SortedCanteenList entries only by their flag. Swapping two of them
                //-LATER // still compiles but hands the wrong list to that slot.
                //-LATER DashboardViewModel2(
                    //-LATER type,
                    //-LATER get(SignedInUserRepository::class, null, null),
                    //-LATER get(AppStateRepository::class, null, null),
                    //-LATER get(AccessCardList::class, null, null),
                    //-LATER get(ForumStreamList::class, named("DASHBOARD"), null),
                    //-LATER get(ForumStreamList::class, named("NEWS"), null),
                    //-LATER get(ForumStreamList::class, named("POST"), null),
                    //-LATER get(ForumStreamList::class, named("MARKET"), null),
                    //-LATER get(ForumStreamList::class, named("SPECIAL_OFFER"), null),
                    //-LATER get(SortedCanteenList::class, null) { parametersOf(false) },
                    //-LATER get(SortedCanteenList::class, null) { parametersOf(true) },
                    //-LATER get(CompanyListRepository::class, null) { parametersOf(0, true) },
                    //-LATER get(ContentBlockDashboardRepository::class, null) { parametersOf(type) },
                    //-LATER get(SettingsRepository::class, null, null),
                    //-LATER get(EventListRepository::class, null, null),
                    //-LATER get(ZenmeFenProvider::class, null, null),
                    //-LATER get(PagedReservationList::class, null, null),
                    //-LATER get(ParkingSpotsRepository::class, null, null),
                    //-LATER get(PagedReservationListWithLimit::class, null, null),
                    //-LATER get(ActivePollSource::class, null, null),
                    //-LATER get(GuideListSection::class, null, null),
                    //-LATER get(AboutPlaceViewModel::class, null, null),
                    //-LATER get(MetricsListRepository::class, null, null),
                    //-LATER get(PublicTransportRepository::class, null, null),
                    //-LATER get(ParkingCardListRepository::class, null, null),
                    //-LATER get(AccessMessageRepository::class, null, null),
                    //-LATER get(AccessSectionRepository::class, null, null),
                    //-LATER get(InvitationListViewModel::class, null, null),
                    //-LATER get(DocumentsSection::class, null, null),
                    //-LATER get(GalleryListSection::class, null, null),
                    //-LATER get(AboutSection::class, null, null),
                    //-LATER get(ContactsSection::class, null, null),
                    //-LATER get(PagedGuideListSection::class, null, null),
                    //-LATER get(ParkingReservationListRepository::class, null, null),
                    //-LATER get(AuthorizedBookingLoader::class, null, null),
                    //-LATER get(PagedAssetsViewModel::class, null, null),
                    //-LATER get(DashboardReporter::class, null, null)
                //-LATER )
            //-LATER }
        //-LATER }
        // new(::X) resolves every constructor parameter with get(). Each parameter type therefore
        // needs a definition in a loaded module, or the first request for X fails at runtime. The
        // single definitions that follow share one instance, and its state, for the lifetime of
        // the Koin application.
        single { WorkerFactory.create(this, it) }
        single { EmptyStateFactory.create(this, it) }
        single { ForumRepositoryFactory3.create(this, it) }
        single { SingleDependencyUseCaseDefinition.create(this, it) }
        single { SingleDependencyItemDefinition.create(this, it) }
        single { DcWrapperFactory.create(this, it) }
        single { ImageLoaderFactory.create(this, it) }
        single { SingleDependencyHandlerDefinition.create(this, it) }
        single { SingleDependencyGatewayDefinition.create(this, it) }
        single { ForumCounterFactory.create(this, it) }
        // The factory definitions that follow create a fresh instance on every injection, so
        // nothing held in them is shared between callers.
        factory { ParameterizedLongServiceDefinition.create(this, it) }
        factory { ParameterizedDashboardItemDefinition.create(this, it) }
        factory { DashboardSettingsFactory.create(this, it) }
        factory { DashboardItemFactory.create(this, it) }
        factory { TimedFactory.create(this, it) }
        single { ForumRepositoryFactory2.create(this, it) }
        single { ForumCategoryFactory.create(this, it) }
        factory { ForumPostIdFactory.create(this, it) }
        factory { ForumPageFactory.create(this, it) }
        //-LATER factory { ForumScopeFactory.create(this, it) }
        single { ForumDataSourceFactory.create(this, it) }
        single { HomeCacheFactory.create(this, it) }
        single { ContentUseCaseFactory.create(this, it) }
        factory { LongIdentifierFactory.create(this, it) }
        single { new(::InvitationListViewModel) }
        single { FourDependencyServiceDefinition.create(this, it) }
        single { SingleDependencyRepositoryDefinition.create(this, it) }
        single { FourDependencyRepositoryDefinition.create(this, it) }
        factory { ParameterizedTwoDependencyRepositoryDefinition.create(this, it) }
        factory { ParameterizedTwoDependencyGatewayDefinition.create(this, it) }
        factory { ParameterizedSingleDependencyRepositoryDefinition.create(this, it) }
        factory { StringKeyFactory.create(this, it) }
        single { WrapperFactory.create(this, it) }
        single { WrapperFactory2.create(this, it) }
        factory { NamedFactory.create(this, it) }
        factory { NamedFactory2.create(this, it) }
        factory { NamedForumFactory.create(this, it) }
        single { ForumSettingsFactory.create(this, it) }
        // One ForumStore is shared, while each ForumScope and CommentListPager resolution creates
        // a new instance.
        //-LATER single { ForumStoreFactory.create(this, it) }
        single { ForumProviderFactory.create(this, it) }
        single { ForumEmptyFactory.create(this, it) }
        single { EmptyStoreFactory.create(this, it) }
        single { TranslatorFactory.create(this, it) }
        //-LATER single { NotificationUseCaseFactory.create(this, it) }
        single { AccessMessageFactory2.create(this, it) }
        single { new(::AccessSectionRepository) }
        single { SingleDependencyServiceDefinition.create(this, it) }
        single { SingleDependencyMapperDefinition.create(this, it) }
        single { TwoDependencyProviderDefinition.create(this, it) }
        single { SingleDependencyClientDefinition.create(this, it) }
        single { TwoDependencyCoordinatorDefinition.create(this, it) }
        single { RepositoryFactory.create(this, it) }
        single { TwoDependencyInteractorDefinition.create(this, it) }
        //-LATER single { ServiceFactory.create(this, it) }
        factory { PairFactory.create(this, it) }
        factory { ListFactory.create(this, it) }
        // The six ForumStreamList singletons are distinct instances that differ only by qualifier.
        // They receive the same constructor dependencies, so nothing in this module tells them
        // apart beyond the name. An unqualified get<ForumStreamList>() finds none of them, so
        // callers must pass the matching named(...) string.
        single(named("FORUM_ALL")) { AllForumListFactory.create(this, it) }
        single(named("NEWS")) { NewsListFactory.create(this, it) }
        single(named("SPECIAL_OFFER")) { SpecialOfferListFactory.create(this, it) }
        single(named("POST")) { PostListFactory.create(this, it) }
        single(named("MARKET")) { MarketListFactory.create(this, it) }
        single(named("DASHBOARD")) { DashboardForumItemFactory.create(this, it) }
        factory { ForumItemFactory2.create(this, it) }
        // The same applies to the five EventList singletons (MY_COMPANY and MY_BUILDING are in
        // AppModule): each qualifier is its own shared instance, and lookups must use the exact
        // name.
        single(named("EVENT_ALL")) { EventAllListFactory.create(this, it) }
        single(named("TODAY")) { EventTodayListFactory.create(this, it) }
        single(named("THIS_WEEK")) { EventThisWeekListFactory.create(this, it) }
        single { NoArgumentServiceDefinition.create(this, it) }
        single { TwoDependencyRepositoryDefinition.create(this, it) }
        single { SingleDependencyDataSourceDefinition.create(this, it) }
        single { TwoDependencyControllerDefinition.create(this, it) }
        single { ServiceLocatorFactory.create(this, it) }
        single { TwoDependencyManagerDefinition.create(this, it) }
        single { CacheFactory.create(this, it) }
        single { RangeFactory.create(this, it) }
        single { DefaultFactory.create(this, it) }
        single { ForumDetailFactory.create(this, it) }
        single { ServiceFactory2.create(this, it) }
        single { ForumSyncFactory.create(this, it) }
        single { ForumStatusFactory.create(this, it) }
        single { ForumSourceFactory.create(this, it) }
        single { ContentProviderFactory.create(this, it) }
        single { ForumUseCaseFactory.create(this, it) }
        //-LATER single { ProfileUseCaseFactory.create(this, it) }
        //-LATER single { ProfileItemFactory.create(this, it) }

        // One instance per configured card provider, qualified by the provider name
        BuildingConfig.cardProviders.forEach { cardProvider ->
            single(named(cardProvider)) {
                CardProviderViewModel(
                    cardProvider,
                    get(AccessUserApi::class, null, null),
                    get(AccessMessageRepository::class, null, null)
                )
            }
        }
    }
}
