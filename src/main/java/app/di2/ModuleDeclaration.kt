package app.di2

import app.account.AccountLocationRepository
import app.account.AppStateRepository
import app.account.CompanyDetailRepository
import app.account.CustomLinkRepository
import app.account.CustomLinkSearchRepository
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import app.auth.agreement.AgreementLoadViewModel
import app.auth.agreement.ContactListStore
import app.auth.agreement.CurrentAgreementViewModel
import app.booking.viewmodel.AssetDetailViewModel
import app.booking.viewmodel.AssetInstancesViewModel
import app.booking.viewmodel.AuthorizedBookingLoader
import app.booking.viewmodel.AvailabilityViewModel
import app.booking.viewmodel.BookingDetailViewModel2
import app.booking.viewmodel.OccupancyViewModel
import app.booking.viewmodel.PagedAssetsViewModel
import app.booking.viewmodel.SitesBookingLoader
import app.canteen.LunchMenuList
import app.canteen.PagedCanteenList
import app.canteen.SortedCanteenList
import app.canteen2.CanteenDetailRepository
import app.invite.CompanySettingsLoader
import app.invite.ContactSuggestionsViewModel
import app.invite.InvitationEditorViewModel
import app.invite.InvitationListViewModel
import app.invite.RecentGuestsStore
import app.metrics.MetricDetailRepository
import app.metrics.MetricsListRepository
import app.parking.AccessCardList
import app.parking.AccessRoleListViewModel
import app.parking.AvailableCardsViewModel
import app.parking.BookableSpotsRepository
import app.parking.CardFormatRepository
import app.parking.CardProviderViewModel
import app.parking.LocationRepository
import app.parking.ParkingCardListRepository
import app.parking.ParkingReservationListRepository
import app.parking.ParkingSpotListLoader
import app.parking.ParkingSpotsRepository
import app.parking.PlasticCardListRepository
import app.parking.SiteSettingsRepository
import app.parking.UserPhotoViewModel
import app.poll.source.ActivePollSource
import app.poll.source.PublicPollSource
import app.reservation.PagedReservationList
import app.reservation.PagedReservationListWithLimit
import app.reservation.ReservationDetail
import app.reservation.ReservationProductList
import app.transport.repository.PublicTransportRepository
import app.zenmefen.ZenmeFenProvider
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessSectionRepository
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import dashboard3.CategoryDashboardRepository
import dashboard3.ContentBlockDashboardRepository
import dashboard3.ContentBlockDetailRepository
import dashboard3.DashboardReporter
import dashboard3.DashboardViewModel2
import about.AboutPlaceViewModel
import about.ContactsSection
import about.ContentDetailLoader
import about.DocumentsSection
import about.GalleryListSection
import about.GuideDetailSection
import about.GuideListSection
import about.NullAboutSection
import about.PagedGallerySection
import about.PagedGuideListSection
import destination.DestinationIdListLoader
import destination.DestinationIdSecondaryListLoader
import destination.DestinationIdTertiaryListLoader
import destination.DestinationListLoader
import destination.DestinationSettingsRepository
import event.EventDetail
import event.EventList
import event.repository.EventListRepository
import forum.ForumStreamList
import forum.comment.CommentListPager
import forum.comment.ForumItemSource
import forum.store.ForumScope
import forum.store.ForumStore
import home.menu.HomeMenuViewModel
import settings.repository.SettingsRepository
import tutorial.repository.TutorialRepository
import company.CompanyListRepository
import content.ContentListLoader
import content.ContentLoader
import content.ContentSourceLoader
import elevator.AvailableElevatorRoleRepository
import elevator.ElevatorAccessRoleRepository
import elevator.ElevatorRoleRepository
import elevator.NotificationConfigRepository
import org.koin.core.module.dsl.new
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ModuleDeclaration {
    /**
     * Definitions here are only instantiated on first request, not when the module is loaded.
     */
    val appModule = module {
        // One repository and one view model per dashboard type, qualified by class name and type name
        DashboardType::class.java.enumConstants?.forEach { type ->
            single(named(DashboardRepository::class.java.simpleName + type.name)) { DashboardRepository(type, get()) }
            // The type is captured per iteration, so each qualified view model gets its own
            // constant. The second argument comes from the graph when the instance is first
            // requested.
            single(named(DashboardViewModel2::class.java.simpleName + type.name)) { DashboardViewModel2(type, get()) }
        }
        // new(::X) resolves every constructor parameter with get(). Each parameter type therefore
        // needs a definition in a loaded module, or the first request for X fails at runtime. The
        // single definitions that follow share one instance, and its state, for the lifetime of
        // the Koin application.
        single { new(::HomeMenuViewModel) }
        single { new(::DashboardReporter) }
        single { new(::SettingsRepository) }
        single { new(::TutorialRepository) }
        single { new(::PagedGuideListSection) }
        single { new(::ContentDetailLoader) }
        single { new(::NullAboutSection) }
        single { new(::ContactsSection) }
        single { new(::DocumentsSection) }
        single { new(::GuideListSection) }
        single { new(::GalleryListSection) }
        // The factory definitions that follow create a fresh instance on every injection, so
        // nothing held in them is shared between callers.
        factory { new(::GuideDetailSection) }
        factory { new(::CategoryDashboardRepository) }
        factory { new(::ContentBlockDashboardRepository) }
        factory { new(::ContentBlockDetailRepository) }
        factory { new(::ContentListLoader) }
        factory { new(::ContentSourceLoader) }
        // This is a single, unlike the neighbouring content loaders, which are factories. Every
        // consumer shares one ContentLoader.
        single { new(::ContentLoader) }
        factory { new(::CanteenDetailRepository) }
        single { new(::CompanyDetailRepository) }
        single { new(::AccountLocationRepository) }
        factory { new(::LunchMenuList) }
        factory { new(::CompanyListRepository) }
        factory { new(::ForumScope) }
        single { new(::PagedReservationList) }
        single { new(::LocationRepository) }
        single { new(::ParkingReservationListRepository) }
        factory { new(::ReservationDetail) }
        single { new(::InvitationListViewModel) }
        single { new(::ReservationProductList) }
        single { new(::PagedReservationListWithLimit) }
        single { new(::AvailabilityViewModel) }
        single { new(::SitesBookingLoader) }
        single { new(::PagedAssetsViewModel) }
        single { new(::AuthorizedBookingLoader) }
        factory { new(::BookingDetailViewModel2) }
        factory { new(::AssetDetailViewModel) }
        factory { new(::AssetInstancesViewModel) }
        factory { new(::OccupancyViewModel) }
        single { new(::DestinationListLoader) }
        single { new(::DestinationSettingsRepository) }
        factory { new(::DestinationIdSecondaryListLoader) }
        factory { new(::DestinationIdTertiaryListLoader) }
        factory { new(::DestinationIdListLoader) }
        single { new(::PagedCanteenList) }
        // One ForumStore is shared, while each ForumScope and CommentListPager resolution creates
        // a new instance.
        single { new(::ForumStore) }
        single { new(::InvitationEditorViewModel) }
        single { new(::RecentGuestsStore) }
        single { new(::ContactSuggestionsViewModel) }
        single { new(::CompanySettingsLoader) }
        single { new(::AccessCardList) }
        single { new(::AccessMessageRepository) }
        single { new(::AccessSectionRepository) }
        factory { new(::CommentListPager) }
        single { new(::EventListRepository) }
        factory { new(::SortedCanteenList) }
        single { new(::ActivePollSource) }
        single { new(::PublicPollSource) }
        single { new(::PublicTransportRepository) }
        single { new(::AboutPlaceViewModel) }
        single { new(::ZenmeFenProvider) }
        single { new(::MetricsListRepository) }
        single { new(::AvailableCardsViewModel) }
        single { new(::ParkingSpotsRepository) }
        factory { new(::MetricDetailRepository) }
        factory { new(::PagedGallerySection) }
        // The six ForumStreamList singletons are distinct instances that differ only by qualifier.
        // They receive the same constructor dependencies, so nothing in this module tells them
        // apart beyond the name. An unqualified get<ForumStreamList>() finds none of them, so
        // callers must pass the matching named(...) string.
        single(named("FORUM_ALL")) { new(::ForumStreamList) }
        single(named("NEWS")) { new(::ForumStreamList) }
        single(named("SPECIAL_OFFER")) { new(::ForumStreamList) }
        single(named("POST")) { new(::ForumStreamList) }
        single(named("MARKET")) { new(::ForumStreamList) }
        single(named("DASHBOARD")) { new(::ForumStreamList) }
        factory { new(::ForumItemSource) }
        // The same applies to the five EventList singletons: each qualifier is its own shared
        // instance, and lookups must use the exact name.
        single(named("EVENT_ALL")) { new(::EventList) }
        single(named("TODAY")) { new(::EventList) }
        single(named("THIS_WEEK")) { new(::EventList) }
        single(named("MY_COMPANY")) { new(::EventList) }
        single(named("MY_BUILDING")) { new(::EventList) }
        factory { new(::EventDetail) }
        single { new(::AppStateRepository) }
        single { new(::SiteListRepository) }
        single { new(::SignedInUserRepository) }
        single { new(::UserPhotoViewModel) }
        single { new(::BookableSpotsRepository) }
        single { new(::PlasticCardListRepository) }
        single { new(::CurrentAgreementViewModel) }
        single { new(::AgreementLoadViewModel) }
        single { new(::ContactListStore) }
        single { new(::ElevatorAccessRoleRepository) }
        single { new(::NotificationConfigRepository) }
        single { new(::ParkingCardListRepository) }
        single { new(::ParkingSpotListLoader) }
        single { new(::CustomLinkRepository) }
        single { new(::AccessRoleListViewModel) }
        single { new(::SiteSettingsRepository) }
        single { new(::CardFormatRepository) }
        single { new(::ElevatorRoleRepository) }
        single { new(::AvailableElevatorRoleRepository) }
        factory { new(::CustomLinkSearchRepository) }

        // One instance per configured card provider, qualified by the provider name
        BuildingConfig.cardProviders2.forEach { cardProvider ->
            single(named(cardProvider)) { CardProviderViewModel(cardProvider, get()) }
        }
    }
}
