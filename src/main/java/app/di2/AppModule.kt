package app.di2

import about.AboutPlaceViewModel
import about.AboutSection
import about.ContactsSection
import about.DocumentsSection
import about.GalleryListSection
import about.GuideListSection
import about.NullAboutSection
import about.PagedGuideListSection
import access.api.AccessUserApi
import app.account.AppStateRepository
import app.account.CustomLinkSearchRepository
import app.account.SignedInUserRepository
import app.booking.viewmodel.AuthorizedBookingLoader
import app.booking.viewmodel.AvailabilityViewModel
import app.booking.viewmodel.PagedAssetsViewModel
import app.canteen.SortedCanteenList
import app.core.service.ForumCommentService
import app.data.session.BookingApi
import app.domain.repo.ReservationApi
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
import app.reservation.ReservationProductList
import app.transport.repository.PublicTransportRepository
import app.zenmefen.ZenmeFenProvider
import canteen.CanteenApi
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessSectionRepository
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import company.CompanyListRepository
import dashboard.api.DashboardApi
import dashboard3.ContentBlockDashboardRepository
import dashboard3.DashboardReporter
import dashboard3.DashboardViewModel2
import event.EventDetail
import event.EventList
import event.remote.EventApiClient
import event.repository.EventListRepository
import forum.ForumStreamList
import forum.comment.CommentListPager
import network.ApiRequestFactory
import settings.repository.SettingsRepository

val AppModule =
    kr.b_2.b(false) {
        // Changing this one value moves DashboardRepository, DashboardViewModel2,
        // ContentBlockDashboardRepository and the card provider name together.
        val dashboardType = DashboardType.FORUM
        // Derived from the enum constant's name, so with FORUM the card provider receives the
        // string "FORUM".
        val cardProviderName = dashboardType.name

        single {
            DashboardRepository(
                dashboardType,
                e(DashboardApi::class, null, null),
                e(SignedInUserRepository::class, null, null),
                e(AppStateRepository::class, null, null),
                e(SettingsRepository::class, null, null),
                e(AccessCardList::class, null, null)
            )
        }

        single {
            // Arguments are positional and many share a type, so their order must follow the
            // constructor exactly. The five ForumStreamList entries differ only by their string
            // key, and the two SortedCanteenList entries only by their flag. Swapping two of them
            // still compiles but hands the wrong list to that slot.
            DashboardViewModel2(
                dashboardType,
                e(SignedInUserRepository::class, null, null),
                e(AppStateRepository::class, null, null),
                e(AccessCardList::class, null, null),
                e(ForumStreamList::class, hr.b_2.b("DASHBOARD"), null),
                e(ForumStreamList::class, hr.b_2.b("NEWS"), null),
                e(ForumStreamList::class, hr.b_2.b("POST"), null),
                e(ForumStreamList::class, hr.b_2.b("MARKET"), null),
                e(ForumStreamList::class, hr.b_2.b("SPECIAL_OFFER"), null),
                e(SortedCanteenList::class, null) { gr.b_2.b(false) },
                e(SortedCanteenList::class, null) { gr.b_2.b(true) },
                e(CompanyListRepository::class, null) { gr.b_2.b(0, true) },
                e(ContentBlockDashboardRepository::class, null) { gr.b_2.b(dashboardType) },
                e(SettingsRepository::class, null, null),
                e(EventListRepository::class, null, null),
                e(ZenmeFenProvider::class, null, null),
                e(PagedReservationList::class, null, null),
                e(ParkingSpotsRepository::class, null, null),
                e(PagedReservationListWithLimit::class, null, null),
                e(ActivePollSource::class, null, null),
                e(GuideListSection::class, null, null),
                e(AboutPlaceViewModel::class, null, null),
                e(MetricsListRepository::class, null, null),
                e(PublicTransportRepository::class, null, null),
                e(ParkingCardListRepository::class, null, null),
                e(AccessMessageRepository::class, null, null),
                e(AccessSectionRepository::class, null, null),
                e(InvitationListViewModel::class, null, null),
                e(DocumentsSection::class, null, null),
                e(GalleryListSection::class, null, null),
                e(AboutSection::class, null, null),
                e(ContactsSection::class, null, null),
                e(PagedGuideListSection::class, null, null),
                e(ParkingReservationListRepository::class, null, null),
                e(AuthorizedBookingLoader::class, null, null),
                e(PagedAssetsViewModel::class, null, null),
                e(DashboardReporter::class, null, null)
            )
        }

        // Each caller supplies the name, so instances are not shared between different names.
        factory { (name: String) ->
            CustomLinkSearchRepository(
                name,
                e(ApiRequestFactory::class, null, null)
            )
        }

        // Receives the dashboard type's name rather than the enum itself.
        single {
            CardProviderViewModel(
                cardProviderName,
                e(AccessUserApi::class, null, null),
                e(AccessMessageRepository::class, null, null)
            )
        }

        single {
            ReservationProductList(e(ReservationApi::class, null, null))
        }

        single {
            PagedReservationListWithLimit(e(ReservationApi::class, null, null))
        }

        single {
            AvailabilityViewModel(e(BookingApi::class, null, null))
        }

        // Callers must pass the type first and the id second, although the constructor takes the
        // id first. Reversing them breaks the destructuring, not the compile.
        factory { (type: ForumItemType, id: Long) ->
            CommentListPager(
                id,
                type,
                e(ForumCommentService::class, null, null)
            )
        }

        single {
            EventListRepository(e(EventApiClient::class, null, null))
        }

        // DashboardViewModel2 asks for both false and true, so it holds two separate lists built
        // from the same CanteenApi.
        factory { (sorted: Boolean) ->
            SortedCanteenList(
                sorted,
                e(CanteenApi::class, null, null)
            )
        }

        // One event list per EventListType, looked up by its name
        single(hr.b_2.b("EVENT_ALL")) {
            // The key string and the EventListType constant must name the same value. EventDetail
            // asks for each list by these exact keys, so renaming one side alone breaks that
            // lookup.
            EventList(
                EventListType.EVENT_ALL,
                e(EventApiClient::class, null, null)
            )
        }

        single(hr.b_2.b("TODAY")) {
            EventList(
                EventListType.TODAY,
                e(EventApiClient::class, null, null)
            )
        }

        single(hr.b_2.b("THIS_WEEK")) {
            EventList(
                EventListType.THIS_WEEK,
                e(EventApiClient::class, null, null)
            )
        }

        single(hr.b_2.b("MY_COMPANY")) {
            EventList(
                EventListType.MY_COMPANY,
                e(EventApiClient::class, null, null)
            )
        }

        single(hr.b_2.b("MY_BUILDING")) {
            EventList(
                EventListType.MY_BUILDING,
                e(EventApiClient::class, null, null)
            )
        }

        single { NullAboutSection() }

        // A new EventDetail is built per id and shares the five keyed event lists and
        // EventListRepository with every other detail. Keys passed here must match the five
        // registered above character for character.
        factory { (id: Long) ->
            EventDetail(
                id,
                e(EventApiClient::class, null, null),
                e(EventListRepository::class, null, null),
                e(EventList::class, hr.b_2.b("EVENT_ALL"), null),
                e(EventList::class, hr.b_2.b("TODAY"), null),
                e(EventList::class, hr.b_2.b("THIS_WEEK"), null),
                e(EventList::class, hr.b_2.b("MY_COMPANY"), null),
                e(EventList::class, hr.b_2.b("MY_BUILDING"), null)
            )
        }
    }
