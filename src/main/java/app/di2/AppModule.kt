package app.di2

import about.NullAboutSection
import app.account.CustomLinkSearchRepository
import app.api.BaseAuthApi
import app.booking.viewmodel.AvailabilityViewModel
import app.canteen.SortedCanteenList
import app.core.service.ForumCommentService
import app.data.session.BookingApi
import app.domain.repo.ReservationApi
import app.reservation.PagedReservationListWithLimit
import app.reservation.ReservationProductList
import canteen.CanteenApi
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.component_forum.domain.entity.ForumItemType
//-LATER import event.EventDetail
//-LATER import event.EventList
//-LATER import app.event.api.EventApiClient
//-LATER import app.event.repository.EventListRepository
import forum.comment.CommentListPager
//-LATER import network.ApiRequestFactory
import org.koin.core.qualifier.named
import org.koin.dsl.module

val AppModule =
    module(false) {
        // Each caller supplies the name, so instances are not shared between different names.
        factory { (name: String) ->
            CustomLinkSearchRepository(
                name,
                get(BaseAuthApi::class, null, null)
            )
        }

        single {
            ReservationProductList(get(ReservationApi::class, null, null))
        }

        single {
            PagedReservationListWithLimit(get(ReservationApi::class, null, null))
        }

        single {
            AvailabilityViewModel(get(BookingApi::class, null, null))
        }

        // Callers must pass the type first and the id second, although the constructor takes the
        // id first. Reversing them breaks the destructuring, not the compile.
        factory { (type: ForumItemType, id: Long) ->
            CommentListPager(
                id,
                type,
                get(ForumCommentService::class, null, null)
            )
        }

        //-LATER single {
            //-LATER EventListRepository(get(EventApiClient::class, null, null))
        //-LATER }

        // DashboardViewModel2 asks for both false and true, so it holds two separate lists built
        // from the same CanteenApi.
        factory { (sorted: Boolean) ->
            SortedCanteenList(
                sorted,
                get(CanteenApi::class, null, null)
            )
        }

        // One event list per EventListType, looked up by its name (EVENT_ALL, TODAY and THIS_WEEK
        // are in ModuleDeclaration)
        //-LATER single(named("MY_COMPANY")) {
            //-LATER // The key string and the EventListType constant must name the same value. EventDetail
            //-LATER // asks for each list by these exact keys, so renaming one side alone breaks that
            //-LATER // lookup.
            //-LATER EventList(
                //-LATER EventListType.MY_COMPANY,
                //-LATER get(EventApiClient::class, null, null)
            //-LATER )
        //-LATER }

        //-LATER single(named("MY_BUILDING")) {
            //-LATER EventList(
                //-LATER EventListType.MY_BUILDING,
                //-LATER get(EventApiClient::class, null, null)
            //-LATER )
        //-LATER }

        single { NullAboutSection() }

        // A new EventDetail is built per id and shares the five keyed event lists and
        // EventListRepository with every other detail. Keys passed here must match the five
        // registered character for character.
        //-LATER factory { (id: Long) ->
            //-LATER EventDetail(
                //-LATER id,
                //-LATER get(EventApiClient::class, null, null),
                //-LATER get(EventListRepository::class, null, null),
                //-LATER get(EventList::class, named("EVENT_ALL"), null),
                //-LATER get(EventList::class, named("TODAY"), null),
                //-LATER get(EventList::class, named("THIS_WEEK"), null),
                //-LATER get(EventList::class, named("MY_COMPANY"), null),
                //-LATER get(EventList::class, named("MY_BUILDING"), null)
            //-LATER )
        //-LATER }
    }
