/*
 * Registers each backend service interface with Koin as a single, built by calling create on the
 * Retrofit another module provides. Koin builds a single on its first request and reuses it after
 * that. So the order of these lines doesn't matter, and no service is created before something
 * asks for it. The log API is the exception: it gets a Retrofit of its own with a Moshi converter.
 */
package di

import access.api.AccessUserApi
import access.api.ParkingApi
import accessapi.AccessApi
import app.about.api.AboutApi
import app.api.BackendSetting
import app.api.BaseAuthApi
import app.api2.ProfileApi
import app.core.service.ForumCommentService
import app.core.service.MarketService
import app.core.service.NewsService
import app.core.service.OfferService
import app.core.service.PostService
import app.core.service.StreamService
import app.data.session.BookingApi
import app.destination.DestinationApi
import app.domain.repo.ReservationApi
import app.model.source.AuthApi
import app.report.ReportAPI
import app.settings.api.ForumLocalStore
import app.transport.api.TransportApi
import app.tutorial.api.TutorialConfigService
import app.ui.state.PollApi
import canteen.CanteenApi
import app.event.api.EventApiClient
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.library_logger.api.LogApi
import dashboard.api.DashboardApi
import invite.InviteApi
import metrics.MetricsApi
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.create
import status.ForumStatusSource

/** The backend's services, each built from the app's Retrofit (networkModule). */
val apiModule = module {
    // get<Retrofit>() resolves when the service is first created; without a Retrofit definition,
    // any request for these services fails.
    single { get<Retrofit>().create<BaseAuthApi>() }
    single { get<Retrofit>().create<AuthApi>() }
    single { get<Retrofit>().create<ForumLocalStore>() }
    single { get<Retrofit>().create<ProfileApi>() }
    single { get<Retrofit>().create<AboutApi>() }
    single { get<Retrofit>().create<BookingApi>() }
    single { get<Retrofit>().create<DestinationApi>() }
    single { get<Retrofit>().create<ReservationApi>() }
    single { get<Retrofit>().create<TransportApi>() }
    single { get<Retrofit>().create<TutorialConfigService>() }
    single { get<Retrofit>().create<PollApi>() }
    single { get<Retrofit>().create<StreamService>() }
    single { get<Retrofit>().create<MarketService>() }
    single { get<Retrofit>().create<PostService>() }
    single { get<Retrofit>().create<OfferService>() }
    single { get<Retrofit>().create<NewsService>() }
    single { get<Retrofit>().create<ForumCommentService>() }
    single { get<Retrofit>().create<CanteenApi>() }
    single { get<Retrofit>().create<DashboardApi>() }
    single { get<Retrofit>().create<EventApiClient>() }
    single { get<Retrofit>().create<ForumStatusSource>() }
    single { get<Retrofit>().create<InviteApi>() }
    single { get<Retrofit>().create<MetricsApi>() }
    single { get<Retrofit>().create<PhotoUploadApi>() }
    single { get<Retrofit>().create<AccessApi>() }
    single { get<Retrofit>().create<AccessUserApi>() }
    single { get<Retrofit>().create<ParkingApi>() }
    single { get<Retrofit>().create<ReportAPI>() }

    // The event logger's API lives on its own host.
    single {
        // This is built without client(), so Retrofit gives it its own default OkHttpClient
        // instead of the shared Retrofit's client setup. Retrofit also requires the base URL's
        // path to end with a slash.
        Retrofit.Builder()
            .baseUrl(BackendSetting.baseUrl("https://logging.service.example/api/v1/"))
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
            .create<LogApi>()
    }
}
