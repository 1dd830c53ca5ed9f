/*
 * Builds one Koin module that registers the app's repositories, loaders and view models, mostly by
 * passing the current scope and the request's parameters to a factory object's create method. Two
 * loops add keyed definitions: a pair of dashboard singletons for every DashboardType constant,
 * and one CardProviderViewModel for every name in BuildingConfig.cardProviders. Instances are
 * resolved lazily, so declaration order does not matter; a dependency only has to be registered in
 * the loaded graph by the time its dependent is first requested. Qualified definitions are found
 * only by requests that pass the same type and the same name.
 */
package app.di2

import about.AboutPlaceViewModel
import about.AboutSection
import about.ContactsSection
import about.DocumentsSection
import about.GalleryListSection
import about.GuideListSection
import about.PagedGuideListSection
import access.api.AccessUserApi
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.booking.viewmodel.AuthorizedBookingLoader
import app.booking.viewmodel.PagedAssetsViewModel
import app.canteen.SortedCanteenList
import app.invite.InvitationListViewModel
import app.metrics.MetricsListRepository
import app.parking.AccessCardList
import app.parking.CardProviderViewModel
import app.parking.ParkingCardListRepository
import app.parking.ParkingReservationListRepository
import app.parking.ParkingSpotsRepository
import app.poll.source.ActivePollSource
import app.reservation.PagedReservationList
import app.reservation.PagedReservationListWithLimit
import app.transport.repository.PublicTransportRepository
import app.zenmefen.ZenmeFenProvider
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessSectionRepository
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import company.CompanyListRepository
import dashboard.api.DashboardApi
import dashboard3.ContentBlockDashboardRepository
import dashboard3.DashboardReporter
import dashboard3.DashboardWidgetRepository
import event.repository.EventListRepository
import forum.ForumStreamList
import org.koin.core.module.dsl.new
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import settings.repository.SettingsRepository

object ModuleDeclaration {
    /**
     * The module builder runs its declaration block immediately, and appModule is initialised when
     * ModuleDeclaration is first accessed, so both loops read the enum constants and the provider
     * names once, at that moment, not at each lookup.
     */
    val appModule = module {
        // One repository and one view model per dashboard type, qualified by class name and type name
        DashboardType::class.java.enumConstants?.forEach { type ->
            single(named(DashboardRepository::class.java.simpleName + type.name)) {
                // The qualifier joins the class simple name and the constant name with no
                // separator, so a constant named A is registered as "DashboardRepositoryA";
                // callers must build the same string, and an unqualified request for
                // DashboardRepository matches none of these. enumConstants is null for a non-enum
                // class, and the safe call then skips both registrations.
                DashboardRepository(
                    type,
                    get(DashboardApi::class, null, null),
                    get(SignedInUserRepository::class, null, null),
                    get(AppStateRepository::class, null, null),
                    get(SettingsRepository::class, null, null),
                    get(AccessCardList::class, null, null)
                )
            }
            // The type is captured per iteration, so each qualified view model gets its own
            // constant. The other arguments come from the graph when the instance is first
            // requested.
            single(named(DashboardWidgetRepository::class.java.simpleName + type.name)) {
                // Its qualifier follows the same pattern, so each type gets its own singleton.
                // Forum lists are resolved by the names declared with single(named(...)) further
                // down, and both type and name must match; a misspelled name fails only when this
                // singleton is first built. The content block repository is a factory definition,
                // so each widget repository gets a fresh one built for its own type. For the
                // canteen and company lists, a parameter reaches the instance only if their
                // definition creates one per request, since a single keeps its first parameters.
                DashboardWidgetRepository(
                    type,
                    get(SignedInUserRepository::class, null, null),
                    get(AppStateRepository::class, null, null),
                    get(AccessCardList::class, null, null),
                    get(ForumStreamList::class, named("DASHBOARD"), null),
                    get(ForumStreamList::class, named("NEWS"), null),
                    get(ForumStreamList::class, named("POST"), null),
                    get(ForumStreamList::class, named("MARKET"), null),
                    get(ForumStreamList::class, named("SPECIAL_OFFER"), null),
                    get(SortedCanteenList::class, null) { parametersOf(false) },
                    get(SortedCanteenList::class, null) { parametersOf(true) },
                    get(CompanyListRepository::class, null) { parametersOf(0, true) },
                    get(ContentBlockDashboardRepository::class, null) { parametersOf(type) },
                    get(SettingsRepository::class, null, null),
                    get(EventListRepository::class, null, null),
                    get(ActivePollSource::class, null, null),
                    get(PagedReservationList::class, null, null),
                    get(ParkingReservationListRepository::class, null, null),
                    get(PagedReservationListWithLimit::class, null, null),
                    get(MetricsListRepository::class, null, null),
                    get(GuideListSection::class, null, null),
                    get(PagedGuideListSection::class, null, null),
                    get(PublicTransportRepository::class, null, null),
                    get(ZenmeFenProvider::class, null, null),
                    get(ParkingSpotsRepository::class, null, null),
                    get(AccessMessageRepository::class, null, null),
                    get(AccessSectionRepository::class, null, null),
                    get(InvitationListViewModel::class, null, null),
                    get(DocumentsSection::class, null, null),
                    get(GalleryListSection::class, null, null),
                    get(AboutSection::class, null, null),
                    get(ContactsSection::class, null, null),
                    get(AboutPlaceViewModel::class, null, null),
                    get(ParkingCardListRepository::class, null, null),
                    get(PagedAssetsViewModel::class, null, null),
                    get(AuthorizedBookingLoader::class, null, null),
                    get(DashboardReporter::class, null, null)
                )
            }
        }
        // Each single here hands it, the request's ParametersHolder, to create, but a single is
        // built only once, so just the parameters of the first request take effect and those of
        // later requests are ignored.
        single { HomeMenuViewModelFactory.create(this, it) }
        single { DashboardReporterFactory.create(this, it) }
        single { SettingsRepositoryFactory.create(this, it) }
        single { TutorialRepositoryDefinition.create(this, it) }
        single { PagedGuideListSectionDefinition.create(this, it) }
        single { ContactsSectionFactory.create(this, it) }
        single { DocumentsSectionFactory.create(this, it) }
        single { GuideListSectionDefinition.create(this, it) }
        single { GalleryListSectionDefinition.create(this, it) }
        single { AboutSectionFactory.create(this, it) }
        // A factory definition runs create on every request, so each caller gets a new instance
        // and the parameters passed with that request are used each time; definitions that depend
        // on per-request arguments need this form rather than single.
        factory { GuideDetailSectionDefinition.create(this, it) }
        factory { CategoryDashboardRepositoryDefinition.create(this, it) }
        factory { ContentBlockDashboardRepositoryFactory.create(this, it) }
        factory { ContentBlockDetailRepositoryFactory.create(this, it) }
        factory { CanteenDetailRepositoryFactory.create(this, it) }
        single { CompanyDetailRepositoryFactory.create(this, it) }
        single { ForumCategoryFactory.create(this, it) }
        factory { LunchMenuListFactory.create(this, it) }
        factory { CompanyListRepositoryFactory.create(this, it) }
        factory { ForumScopeFactory.create(this, it) }
        single { PagedReservationListFactory.create(this, it) }
        single { HomeCacheFactory.create(this, it) }
        single { ParkingReservationListRepositoryFactory.create(this, it) }
        factory { ReservationDetailFactory.create(this, it) }
        // new(::InvitationListViewModel) builds the instance from its constructor reference,
        // resolving every constructor argument with an unqualified get, so each argument type
        // needs an unqualified definition. The widget repositories above all receive this same
        // shared instance.
        single { new(::InvitationListViewModel) }
        single { SitesBookingLoaderDefinition.create(this, it) }
        single { PagedAssetsViewModelDefinition.create(this, it) }
        single { AuthorizedBookingLoaderDefinition.create(this, it) }
        factory { BookingDetailViewModel2Definition.create(this, it) }
        factory { AssetDetailViewModelDefinition.create(this, it) }
        factory { AssetInstancesViewModelDefinition.create(this, it) }
        factory { OccupancyViewModelFactory.create(this, it) }
        single { DestinationListLoaderFactory.create(this, it) }
        single { DestinationSettingsRepositoryFactory.create(this, it) }
        factory { DestinationIdSecondaryListLoaderFactory.create(this, it) }
        factory { DestinationIdTertiaryListLoaderFactory.create(this, it) }
        factory { DestinationIdListLoaderFactory.create(this, it) }
        single { PagedCanteenListFactory.create(this, it) }
        single { ForumStoreFactory.create(this, it) }
        single { InvitationEditorViewModelFactory.create(this, it) }
        single { RecentGuestsStoreFactory.create(this, it) }
        single { ContactSuggestionsViewModelFactory.create(this, it) }
        single { CompanySettingsLoaderFactory.create(this, it) }
        single { AccessCardListFactory.create(this, it) }
        single { AccessMessageRepositoryFactory.create(this, it) }
        single { new(::AccessSectionRepository) }
        single { ActivePollSourceDefinition.create(this, it) }
        single { PublicPollSourceDefinition.create(this, it) }
        single { PublicTransportRepositoryDefinition.create(this, it) }
        single { AboutPlaceViewModelDefinition.create(this, it) }
        single { ZenmeFenProviderDefinition.create(this, it) }
        single { MetricsListRepositoryFactory.create(this, it) }
        single { AvailableCardsViewModelDefinition.create(this, it) }
        single { ParkingSpotsRepositoryFactory.create(this, it) }
        factory { MetricDetailRepositoryFactory.create(this, it) }
        factory { PagedGallerySectionFactory.create(this, it) }
        // Named singles are separate instances even when their factories return the same type; the
        // widget repository resolves the DASHBOARD, NEWS, POST, MARKET and SPECIAL_OFFER entries
        // by these exact strings.
        single(named("FORUM_ALL")) { AllForumListFactory.create(this, it) }
        single(named("NEWS")) { NewsListFactory.create(this, it) }
        single(named("SPECIAL_OFFER")) { SpecialOfferListFactory.create(this, it) }
        single(named("POST")) { PostListFactory.create(this, it) }
        single(named("MARKET")) { MarketListFactory.create(this, it) }
        single(named("DASHBOARD")) { DashboardForumItemFactory.create(this, it) }
        factory { ForumItemSourceFactory.create(this, it) }
        // The same applies to the five EventList singletons (MY_COMPANY and MY_BUILDING are in
        // AppModule): each qualifier is its own shared instance, and lookups must use the exact
        // name.
        single(named("EVENT_ALL")) { EventAllListFactory.create(this, it) }
        // TODAY and THIS_WEEK are bare names in the same qualifier namespace as every other named
        // definition; Koin keys a definition by type and name together, so the same name on a
        // different type does not clash.
        single(named("TODAY")) { EventTodayListFactory.create(this, it) }
        single(named("THIS_WEEK")) { EventThisWeekListFactory.create(this, it) }
        // AppStateRepository and SignedInUserRepository, declared here, are required by both
        // dashboard definitions above; lazy resolution lets those earlier definitions refer to
        // them.
        single { AppStateRepositoryDefinition.create(this, it) }
        single { SiteListRepositoryDefinition.create(this, it) }
        single { SignedInUserRepositoryDefinition.create(this, it) }
        single { UserPhotoViewModelDefinition.create(this, it) }
        single { BookableSpotsRepositoryFactory.create(this, it) }
        single { PlasticCardListRepositoryDefinition.create(this, it) }
        single { CurrentAgreementViewModelFactory.create(this, it) }
        single { AgreementLoadViewModelFactory.create(this, it) }
        single { ContactListStoreFactory.create(this, it) }
        single { NotificationConfigRepositoryFactory.create(this, it) }
        single { ParkingCardListRepositoryFactory.create(this, it) }
        single { ParkingSpotListLoaderFactory.create(this, it) }
        single { CustomLinkRepositoryFactory.create(this, it) }
        single { AccessRoleListViewModelFactory.create(this, it) }
        single { SiteSettingsRepositoryFactory.create(this, it) }
        single { CardFormatRepositoryFactory.create(this, it) }
        single { ElevatorRoleRepositoryFactory.create(this, it) }
        single { AvailableElevatorRoleRepositoryFactory.create(this, it) }

        // One instance per configured card provider, qualified by the provider name
        BuildingConfig.cardProviders.forEach { cardProvider ->
            single(named(cardProvider)) {
                // The provider name serves both as the qualifier and as the first constructor
                // argument, so each instance knows which provider it serves and is found with
                // named(provider). An empty provider list registers nothing.
                // AccessMessageRepository is a single, so every provider instance shares the same
                // repository object.
                CardProviderViewModel(
                    cardProvider,
                    get(AccessUserApi::class, null, null),
                    get(AccessMessageRepository::class, null, null)
                )
            }
        }
    }
}
