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
import event.EventDetail
import event.EventList
import app.event.api.EventApiClient
import event.repository.EventListRepository
import forum.comment.CommentListPager
import org.koin.core.qualifier.named
import org.koin.dsl.module
import reservationrepository.CreateReservationProductRepository
import reservationrepository.ReservationFramesRepository
import reservationrepository.ReservationProductRepository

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

        // The reservation request that the product detail fills and the additional information
        // screen sends.
        single { CreateReservationProductRepository() }

        // A product's detail and its frames, for one product detail screen each. The product
        // detail also passes whether a reservation is being changed, which the product ignores.
        factory { (productId: Long) ->
            ReservationProductRepository(productId, get(ReservationApi::class, null, null))
        }

        factory { (productId: Long) ->
            ReservationFramesRepository(productId, get(ReservationApi::class, null, null))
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

        single {
            EventListRepository(get(EventApiClient::class, null, null))
        }

        // DashboardWidgetRepository asks for both false and true, so it holds two separate lists built
        // from the same CanteenApi.
        factory { (sorted: Boolean) ->
            SortedCanteenList(
                sorted,
                get(CanteenApi::class, null, null)
            )
        }

        // One event list per EventListType, looked up by its name (EVENT_ALL, TODAY and THIS_WEEK
        // are in ModuleDeclaration)
        single(named("MY_COMPANY")) {
            // The key string and the EventListType constant must name the same value. EventDetail
            // asks for each list by these exact keys, so renaming one side alone breaks that
            // lookup.
            EventList(
                EventListType.MY_COMPANY,
                get(EventApiClient::class, null, null)
            )
        }

        single(named("MY_BUILDING")) {
            EventList(
                EventListType.MY_BUILDING,
                get(EventApiClient::class, null, null)
            )
        }

        single { NullAboutSection() }

        // A new EventDetail is built per id and shares the five keyed event lists and
        // EventListRepository with every other detail. Keys passed here must match the five
        // registered character for character.
        factory { (id: Long) ->
            EventDetail(
                id,
                get(EventApiClient::class, null, null),
                get(EventListRepository::class, null, null),
                get(EventList::class, named("EVENT_ALL"), null),
                get(EventList::class, named("TODAY"), null),
                get(EventList::class, named("THIS_WEEK"), null),
                get(EventList::class, named("MY_COMPANY"), null),
                get(EventList::class, named("MY_BUILDING"), null)
            )
        }
    }
