package app.viewmodel.factory

import android.os.Bundle
import authentication.AuthTokenStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.ui.viewmodel.ParkingReservationFinishedViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingReservationViewModel
import com.mitanix.feature_auth.ui.viewmodel.CodeVerificationViewModel
import com.mitanix.feature_auth.ui.viewmodel.ForbiddenEmailViewModel
import com.mitanix.feature_auth.ui.viewmodel.SignUpSuccessViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockDetailViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockListViewModel
import com.mitanix.feature_destination.ui.viewmodel.DestinationTransportViewModel
import com.mitanix.feature_destination.ui.viewmodel.DestinationTravelViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.SpecialOfferPermissionViewModel
import dashboard3.CategoryDashboardRepository
import dashboard3.ContentBlockDetailRepository
import app.dashboard.DashboardNavigator
import destination.DestinationIdListLoader
import destination.DestinationIdTertiaryListLoader
import destination.DestinationListLoader
import destination.DestinationSettingsRepository
import destinationnavigation.DestinationNavigator
import license.access.LicenseAccessView
import app.link.LinkTarget
import app.data.provider.LogoutUseCase
import markdown.MarkdownRenderer
import app.net.api.EnableNotificationUseCase
import notificationconfig.NotificationConfigRepository
import app.parking.BookableSpotsRepository
import app.parking.ParkingCardListRepository
import app.parking.ParkingSpotListLoader
import app.photoupload.PhotoUploadViewModel
import app.photoupload.ProfileEditor
import profilenavigation.ProfileNavigator
import app.account.AppStateRepository
import app.account.CustomLinkSearchRepository
import app.account.SignedInUserRepository
import access.checkin.CreateParkingReservationUseCase
import settings.repository.SettingsRepository
import app.auth.steps.AppStateResetAction
import app.auth.steps.CodeVerificationAction
import app.auth.steps.ResendCodeStep

// Creates the feature view models; those that need screen arguments get the Bundle as parameter 0.
val viewModelModule: fr.a_2 = kr.b_2.b(false) {
    viewModel {
        ForbiddenEmailViewModel(
            e(AuthTokenStore::class, null, null),
        )
    }

    viewModel {
        SignUpSuccessViewModel(
            e(AuthTokenStore::class, null, null),
            e(SettingsRepository::class, null, null),
        )
    }

    viewModel {
        SpecialOfferPermissionViewModel(
            e(ProfileNavigator::class, null, null),
            e(NotificationConfigRepository::class, null, null),
            e(EnableNotificationUseCase::class, null, null),
            e(SignedInUserRepository::class, null, null),
            e(AppStateRepository::class, null, null),
        )
    }

    // The Bundle at parameter 0 is required. A missing "destinationId" throws at the !! instead of
    // building a view model without a destination.
    viewModel { parameters ->
        val bundle: Bundle = parameters.a(0, Bundle::class)
        DestinationTransportViewModel(
            bundle.getString("destinationId")!!,
            e(DestinationListLoader::class, null, null),
            e(DestinationIdTertiaryListLoader::class, null) {
                // This reads the same "destinationId" key again, so renaming the key means
                // changing both reads together.
                gr.b_2.b(bundle.getString("destinationId")!!)
            },
            e(DestinationSettingsRepository::class, null, null),
            e(DestinationNavigator::class, null, null),
        )
    }

    // This has the same contract as the transport view model: a non-null Bundle that holds
    // "destinationId".
    viewModel { parameters ->
        val bundle: Bundle = parameters.a(0, Bundle::class)
        DestinationTravelViewModel(
            bundle.getString("destinationId")!!,
            e(DestinationListLoader::class, null, null),
            e(DestinationIdListLoader::class, null) {
                gr.b_2.b(bundle.getString("destinationId")!!)
            },
            e(DestinationSettingsRepository::class, null, null),
            e(DestinationNavigator::class, null, null),
        )
    }

    viewModel {
        MyProfileViewModel(
            e(PhotoUploadViewModel::class, null, null),
            e(AppStateRepository::class, null, null),
            e(SettingsRepository::class, null, null),
            e(ProfileNavigator::class, null, null),
            e(LogoutUseCase::class, null, null),
            e(ProfileEditor::class, null, null),
            e(SignedInUserRepository::class, null, null),
        )
    }

    // Both the Bundle and its keys are optional here. With no Bundle, the block id falls back to 0
    // and the dashboard type to MAINBOARD. A "dashboardType" value that is not a DashboardType
    // also becomes MAINBOARD because of the safe cast.
    viewModel { parameters ->
        val bundle: Bundle? = parameters.a(0, Bundle::class)
        ContentBlockDetailViewModel(
            e(ContentBlockDetailRepository::class, null) {
                gr.b_2.b(
                    bundle?.getLong("contentBlockId") ?: 0L,
                    bundle?.getSerializable("dashboardType") as? DashboardType
                        ?: DashboardType.MAINBOARD,
                )
            },
            e(FirebaseAnalytics::class, null, null),
            e(CustomLinkSearchRepository::class, null) {
                // The enum constant's name is passed, which is the string "ContentBlock" rather
                // than the constant itself.
                gr.b_2.b(LinkTarget.ContentBlock.name)
            },
            e(DashboardNavigator::class, null, null),
            e(MarkdownRenderer::class, null, null),
        )
    }

    // Both keys are mandatory. The hard cast throws if "dashboardType" is absent, and the !!
    // throws if "category" is absent.
    viewModel { parameters ->
        val bundle: Bundle = parameters.a(0, Bundle::class)
        ContentBlockListViewModel(
            e(DashboardNavigator::class, null, null),
            bundle.getSerializable("dashboardType") as DashboardType,
            bundle.getString("category")!!,
            e(CategoryDashboardRepository::class, null) {
                // The second read of "category" has no !!, but by this point the constructor
                // argument above has already failed on a missing key.
                gr.b_2.b(
                    bundle.getString("category"),
                    bundle.getSerializable("dashboardType") as DashboardType,
                )
            },
            e(FirebaseAnalytics::class, null, null),
        )
    }

    // "userEmail" must be present, or the !! throws before the view model exists.
    viewModel { parameters ->
        val bundle: Bundle = parameters.a(0, Bundle::class)
        CodeVerificationViewModel(
            bundle.getString("userEmail")!!,
            e(AuthTokenStore::class, null, null),
            e(CodeVerificationAction::class, null, null),
            e(ResendCodeStep::class, null, null),
            e(SettingsRepository::class, null, null),
            e(AppStateResetAction::class, null, null),
            e(AppStateRepository::class, null, null),
        )
    }

    // The reservation is optional. It is null when there is no Bundle, no "parkingReservation"
    // key, or a value that is not a ParkingReservation.
    viewModel { parameters ->
        val bundle: Bundle? = parameters.a(0, Bundle::class)
        ParkingReservationViewModel(
            bundle?.getSerializable("parkingReservation") as? ParkingReservation,
            e(AppStateRepository::class, null, null),
            e(LicenseAccessView::class, null, null),
            e(CreateParkingReservationUseCase::class, null, null),
            e(ParkingCardListRepository::class, null, null),
            e(SignedInUserRepository::class, null, null),
            e(BookableSpotsRepository::class, null, null),
            e(SettingsRepository::class, null, null),
            e(ParkingSpotListLoader::class, null, null),
        )
    }

    viewModel {
        ParkingReservationFinishedViewModel(
            e(LicenseAccessView::class, null, null),
        )
    }
}
