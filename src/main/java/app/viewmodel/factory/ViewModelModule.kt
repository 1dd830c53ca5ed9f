package app.viewmodel.factory

import access.checkin.CreateParkingReservationUseCase
import android.os.Bundle
import app.account.AppStateRepository
import app.account.CustomLinkSearchRepository
import app.account.SignedInUserRepository
import app.auth.steps.AppStateResetAction
import app.auth.steps.CodeVerificationAction
import app.auth.steps.ResendCodeStep
import app.dashboard.DashboardNavigator
import app.data.provider.LogoutUseCase
import app.link.LinkTarget
import app.net.api.EnableNotificationUseCase
import app.parking.BookableSpotsRepository
import app.parking.ParkingCardListRepository
import app.parking.ParkingSpotListLoader
import app.photoupload.PhotoUploadViewModel
import app.photoupload.ProfileEditor
import navigation.AuthTokenStore
import canteen.CanteenItemState
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.viewmodel.InternetConnectionErrorViewModel
import com.mitanix.baseapp.ui.viewmodel.OfflineScreenViewModel
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.ui.viewmodel.AccessCameraDialogViewModel
import com.mitanix.component_access.ui.viewmodel.AccessPinDialogViewModel
import com.mitanix.component_access.ui.viewmodel.AddLicensePlateViewModel
import com.mitanix.component_access.ui.viewmodel.AlertsListViewModel
//-LATER import com.mitanix.component_access.ui.viewmodel.IssueCardDialogViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingCustomReleaseViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingReservationFinishedViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingReservationViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingUserReservationListViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import com.mitanix.component_access.ui.viewmodel.PlasticCardDialogViewModel
import com.mitanix.component_access.ui.viewmodel.PlasticCardViewModel
import com.mitanix.component_access.ui.viewmodel.SetNewAccessPinDialogViewModel
import com.mitanix.component_access.ui.viewmodel.SettingsCardDialogViewModel
import com.mitanix.component_access.ui.viewmodel.SingleBadgeViewModel
import com.mitanix.component_access.ui.viewmodel.UpdatedAppViewModel
import com.mitanix.component_access.ui.viewmodel.VirtualCardDialogViewModel
import com.mitanix.component_access.ui.viewmodel.VirtualCardViewModel
import com.mitanix.component_access.ui.viewmodel.WalletCardDialogViewModel
import com.mitanix.component_gallery.ui.viewmodel.GalleryViewModel
import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel
import com.mitanix.component_transport.ui.viewmodel.PublicTransportViewModel
import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel
import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel
import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel
import com.mitanix.feature_about.ui.viewmodel.BuildingInfoViewModel
import com.mitanix.feature_about.ui.viewmodel.GalleryListViewModel
import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel
import com.mitanix.feature_about.ui.viewmodel.GuideListViewModel
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel
import com.mitanix.feature_about.ui.viewmodel.RetailerListViewModel
import com.mitanix.feature_auth.ui.viewmodel.BuildingClarificationViewModel
import com.mitanix.feature_auth.ui.viewmodel.CodeVerificationViewModel
import com.mitanix.feature_auth.ui.viewmodel.ForbiddenEmailViewModel
import com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel
import com.mitanix.feature_auth.ui.viewmodel.QrCodeViewModel
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import com.mitanix.feature_auth.ui.viewmodel.SignUpSuccessViewModel
import com.mitanix.feature_auth.ui.viewmodel.SignUpViewModel
import com.mitanix.feature_auth.ui.viewmodel.TermsAndConditionsViewModel
import com.mitanix.feature_auth.ui.viewmodel.WebViewViewModel
import com.mitanix.feature_booking.ui.viewmodel.BookingAssetDetailViewModel
import com.mitanix.feature_booking.ui.viewmodel.BookingAssetListViewModel
import com.mitanix.feature_booking.ui.viewmodel.BookingDetailViewModel
import com.mitanix.feature_booking.ui.viewmodel.BookingListViewModel
import com.mitanix.feature_booking.ui.viewmodel.BookingSuccessViewModel
import com.mitanix.feature_canteen.ui.viewmodel.CanteenDetailViewModel
import com.mitanix.feature_canteen.ui.viewmodel.CanteenListViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockDetailViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockListViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.ProfileMainboardViewModel
import com.mitanix.feature_destination.ui.viewmodel.DestinationAccessViewModel
import com.mitanix.feature_destination.ui.viewmodel.DestinationDetailViewModel
import com.mitanix.feature_destination.ui.viewmodel.DestinationListViewModel
import com.mitanix.feature_destination.ui.viewmodel.DestinationRiskActionDetailViewModel
import com.mitanix.feature_destination.ui.viewmodel.DestinationRiskActionListViewModel
import com.mitanix.feature_destination.ui.viewmodel.DestinationTransportViewModel
import com.mitanix.feature_destination.ui.viewmodel.DestinationTravelViewModel
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel
import com.mitanix.feature_event.ui.viewmodel.EventListViewModel
import com.mitanix.feature_event.ui.viewmodel.EventListsViewModel
import com.mitanix.feature_forum.ui.viewmodel.CreateEditForumItemViewModel
import com.mitanix.feature_forum.ui.viewmodel.ForumDetailViewModel
import com.mitanix.feature_forum.ui.viewmodel.ForumListViewModel
import com.mitanix.feature_forum.ui.viewmodel.ForumListsViewModel
import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestFinishedViewModel
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestViewModel
import com.mitanix.feature_metrics.ui.viewmodel.MetricsDetailViewModel
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourDetailViewModel
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListViewModel
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListsViewModel
import com.mitanix.feature_poll.ui.viewmodel.PollListViewModel
import com.mitanix.feature_profile.ui.viewmodel.EditMyProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyReservationListViewModel
import com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel
import com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.SpecialOfferPermissionViewModel
import com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
//-LATER import com.mitanix.feature_reservation.ui.viewmodel.AdditionalInfoViewModel
import com.mitanix.feature_reservation.ui.viewmodel.EditReservationViewModel
import com.mitanix.feature_reservation.ui.viewmodel.ProductDetailViewModel
import com.mitanix.feature_reservation.ui.viewmodel.ProductListViewModel
import com.mitanix.feature_reservation.ui.viewmodel.ReservationSuccessViewModel
import com.mitanix.feature_tutorial.ui.viewmodel.NewTutorialViewModel
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel
import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel
import dashboard3.CategoryDashboardRepository
import dashboard3.ContentBlockDetailRepository
import destination.DestinationIdListLoader
import destination.DestinationIdTertiaryListLoader
import destination.DestinationListLoader
import destination.DestinationSettingsRepository
import navigation.DestinationNavigator
import home.HomeViewModel
import kotlin.jvm.internal.Lambda
import license.access.LicenseAccessView
import io.noties.markwon.Markwon
import notification.NotificationConfigRepository
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import navigation.ProfileNavigator
import settings.repository.SettingsRepository
//-LATER import wallet2.WalletCardViewModel

// Registers every view model as a factory definition in the root scope of the given module.
private class ViewModelModule : Lambda<Unit>(1), (Module) -> Unit {
	/**
	 * Koin calls this once per module it builds. The class extends Lambda with arity 1 to match
	 * this one-argument invoke, so INSTANCE can be passed wherever a (Module) -> Unit is expected.
	 */
	override fun invoke(module: Module) {
		configure(module)
	}

	/**
	 * Every definition below is declared with factory and no qualifier. Each type therefore gets
	 * exactly one unnamed binding, and every lookup runs its definition again to build a fresh
	 * instance. No instance is cached here. How long a view model lives depends on whatever holds
	 * the resolved object, not on this module. Registering a second unqualified factory for a type
	 * already listed here gives two definitions under the same key.
	 */
	fun configure(module: Module) {

		// The binding key comes from the declared type argument of the Definition, HomeViewModel.
		// It does not come from the factory object's name, so callers must ask for HomeViewModel
		// to reach this definition. The same applies to every pair below.
		val def: Definition<HomeViewModel> = AccessMessageViewModelFactory.createViewModel
		// factory only stores the lambda. Nothing is constructed and no dependency is looked up
		// until something resolves HomeViewModel. So the order of these calls does not matter for
		// resolving dependencies between view models, and a missing dependency only shows up when
		// that type is first requested.
		module.factory(definition = def)

		val def2: Definition<TutorialViewModel> = { TutorialViewModelDefinition.create(this, it) }
		module.factory(definition = def2)


		val def3: Definition<NewTutorialViewModel> = NewTutorialViewModelFactory.instance
		module.factory(definition = def3)


		val def4: Definition<BuildingClarificationViewModel> = { BuildingClarificationViewModelFactory.createBuildingClarificationViewModel(this, it) }
		module.factory(definition = def4)


		// "userEmail" must be present, or the !! throws before the view model exists.
		val def5: Definition<CodeVerificationViewModel> = { parameters ->
			val bundle: Bundle = parameters.elementAt(0, Bundle::class)
			CodeVerificationViewModel(
				bundle.getString("userEmail")!!,
				get(AuthTokenStore::class, null, null),
				get(CodeVerificationAction::class, null, null),
				get(ResendCodeStep::class, null, null),
				get(SettingsRepository::class, null, null),
				get(AppStateResetAction::class, null, null),
				get(AppStateRepository::class, null, null),
			)
		}
		module.factory(definition = def5)


		val def6: Definition<PrivacyPolicyViewModel> = { PrivacyPolicyViewModelFactory().create(this, it) }
		module.factory(definition = def6)


		val def7: Definition<TermsAndConditionsViewModel> = { TermsAndConditionsViewModelFactory.create(this, it) }
		module.factory(definition = def7)

		val def8: Definition<SignInViewModel> = SignInViewModelFactory.createViewModel
		module.factory(definition = def8)


		val def9: Definition<SignUpViewModel> = { SignUpViewModelFactory.createSignUpViewModel(this, it) }
		module.factory(definition = def9)


		val def10: Definition<ForbiddenEmailViewModel> = {
			ForbiddenEmailViewModel(
				get(AuthTokenStore::class, null, null),
			)
		}
		module.factory(definition = def10)


		val def11: Definition<SignUpSuccessViewModel> = {
			SignUpSuccessViewModel(
				get(AuthTokenStore::class, null, null),
				get(SettingsRepository::class, null, null),
			)
		}
		module.factory(definition = def11)


		val def12: Definition<SpecialOfferPermissionViewModel> = {
			SpecialOfferPermissionViewModel(
				get(ProfileNavigator::class, null, null),
				get(NotificationConfigRepository::class, null, null),
				get(EnableNotificationUseCase::class, null, null),
				get(SignedInUserRepository::class, null, null),
				get(AppStateRepository::class, null, null),
			)
		}
		module.factory(definition = def12)


		val def13: Definition<WebViewViewModel> = { WebViewViewModelFactory().create(this, it) }
		module.factory(definition = def13)


		val def14: Definition<QrCodeViewModel> = { QrCodeViewModelFactory().create(this, it) }
		module.factory(definition = def14)


		val def15: Definition<CanteenListViewModel> = { CanteenListViewModelFactory().create(this, it) }
		module.factory(definition = def15)


		val def16: Definition<CanteenDetailViewModel> = CanteenDetailViewModelFactory.instance
		module.factory(definition = def16)


		val def17: Definition<ProductListViewModel> = ProductListViewModelFactory.instance
		module.factory(definition = def17)


		val def18: Definition<ProductDetailViewModel> = ProductDetailViewModelFactory.instance
		module.factory(definition = def18)


		val def19: Definition<ReservationSuccessViewModel> = ReservationSuccessViewModelFactory.createViewModel
		module.factory(definition = def19)


		//-LATER val def20: Definition<AdditionalInfoViewModel> = AdditionalInfoViewModelFactory
		//-LATER module.factory(definition = def20)


		val def21: Definition<CreateReportViewModel> = CreateReportViewModelFactory
		module.factory(definition = def21)


		val def22: Definition<CreateReportSuccessViewModel> = CreateReportSuccessViewModelFactory
		module.factory(definition = def22)


		val def23: Definition<EditReservationViewModel> = { EditReservationViewModelFactory.create(this, it) }
		module.factory(definition = def23)


		val def24: Definition<BookingAssetListViewModel> = { BookingAssetListViewModelFactory.create(this, it) }
		module.factory(definition = def24)


		val def25: Definition<BookingAssetDetailViewModel> = { BookingAssetDetailViewModelFactory.create(this, it) }
		module.factory(definition = def25)


		val def26: Definition<BookingSuccessViewModel> = { BookingSuccessViewModelFactory.createBookingSuccessViewModel(this, it) }
		module.factory(definition = def26)


		val def27: Definition<BookingListViewModel> = { BookingListViewModelFactory.createBookingListViewModel(this, it) }
		module.factory(definition = def27)


		val def28: Definition<BookingDetailViewModel> = { BookingDetailViewModelFactory.createBookingDetailViewModel(this, it) }
		module.factory(definition = def28)


		val def29: Definition<DestinationListViewModel> = { DestinationListViewModelDefinition.create(this, it) }
		module.factory(definition = def29)


		val def30: Definition<DestinationAccessViewModel> = { DestinationAccessViewModelDefinition.create(this, it) }
		module.factory(definition = def30)


		val def31: Definition<DestinationDetailViewModel> = { DestinationDetailViewModelFactory.create(this, it) }
		module.factory(definition = def31)


		val def32: Definition<DestinationRiskActionDetailViewModel> = { DestinationRiskActionDetailViewModelFactory.create(this, it) }
		module.factory(definition = def32)


		val def33: Definition<DestinationRiskActionListViewModel> = { DestinationRiskActionListViewModelFactory.create(this, it) }
		module.factory(definition = def33)


		// The Bundle at parameter 0 is required. A missing "destinationId" throws at the !! instead of
		// building a view model without a destination.
		val def34: Definition<DestinationTransportViewModel> = { parameters ->
			val bundle: Bundle = parameters.elementAt(0, Bundle::class)
			DestinationTransportViewModel(
				bundle.getString("destinationId")!!,
				get(DestinationListLoader::class, null, null),
				get(DestinationIdTertiaryListLoader::class, null) {
					// This reads the same "destinationId" key again, so renaming the key means
					// changing both reads together.
					parametersOf(bundle.getString("destinationId")!!)
				},
				get(DestinationSettingsRepository::class, null, null),
				get(DestinationNavigator::class, null, null),
			)
		}
		module.factory(definition = def34)


		// This has the same contract as the transport view model: a non-null Bundle that holds
		// "destinationId".
		val def35: Definition<DestinationTravelViewModel> = { parameters ->
			val bundle: Bundle = parameters.elementAt(0, Bundle::class)
			DestinationTravelViewModel(
				bundle.getString("destinationId")!!,
				get(DestinationListLoader::class, null, null),
				get(DestinationIdListLoader::class, null) {
					parametersOf(bundle.getString("destinationId")!!)
				},
				get(DestinationSettingsRepository::class, null, null),
				get(DestinationNavigator::class, null, null),
			)
		}
		module.factory(definition = def35)


		val def36: Definition<MyProfileViewModel> = {
			MyProfileViewModel(
				get(ProfileEditor::class, null, null),
				get(AppStateRepository::class, null, null),
				get(SettingsRepository::class, null, null),
				get(ProfileNavigator::class, null, null),
				get(LogoutUseCase::class, null, null),
				get(PhotoUploadViewModel::class, null, null),
				get(SignedInUserRepository::class, null, null),
			)
		}
		module.factory(definition = def36)


		val def37: Definition<EditMyProfileViewModel> = { EditMyProfileViewModelFactory().create(this, it) }
		module.factory(definition = def37)


		val def38: Definition<MyReservationListViewModel> = { MyReservationListViewModelFactory().create(this, it) }
		module.factory(definition = def38)


		val def39: Definition<MyInvitationListViewModel> = { MyInvitationListViewModelFactory().create(this, it) }
		module.factory(definition = def39)


		val def40: Definition<NotificationConfigViewModel> = NotificationConfigViewModelFactory.instance
		module.factory(definition = def40)

		// Parking and license plate view models are declared between the profile entries. Their
		// placement has no effect on lookup, since each registration only adds an unnamed factory
		// for its own type.
		val def40ParkingViewModel: Definition<ParkingViewModel> = ParkingViewModelFactory.instance
		module.factory(definition = def40ParkingViewModel)

		val def40LicensePlate: Definition<AddLicensePlateViewModel> = AddLicensePlateViewModelFactory.createViewModel
		module.factory(definition = def40LicensePlate)

		val def41: Definition<ProfileViewModel> = ProfileViewModelFactory.createViewModel
		module.factory(definition = def41)


		val def42: Definition<NeighbourListsViewModel> = NeighbourListsViewModelFactory
		module.factory(definition = def42)


		val def43: Definition<NeighbourListViewModel> = NeighbourListViewModelFactory
		module.factory(definition = def43)


		val def44: Definition<NeighbourDetailViewModel> = { NeighbourDetailViewModelFactory.create(this, it) }
		module.factory(definition = def44)


		val def45: Definition<EventListsViewModel> = { EventListsViewModelFactory.create(this, it) }
		module.factory(definition = def45)


		val def46: Definition<EventListViewModel> = { EventListViewModelFactory.create(this, it) }
		module.factory(definition = def46)


		val def47: Definition<EventDetailViewModel> = { EventDetailViewModelFactory.createEventDetailViewModel(this, it) }
		module.factory(definition = def47)


		val def48: Definition<PollListViewModel> = { PollListViewModelFactory.createPollListViewModel(this, it) }
		module.factory(definition = def48)


		val def49: Definition<DashboardViewModel> = { DashboardViewModelDefinition.create(this, it) }
		module.factory(definition = def49)


		val def50: Definition<ProfileMainboardViewModel> = { ProfileMainboardViewModelDefinition.create(this, it) }
		module.factory(definition = def50)


		val def51: Definition<MainboardViewModel> = { MainboardViewModelDefinition.create(this, it) }
		module.factory(definition = def51)


		val def52: Definition<AlertsListViewModel> = { AlertsListViewModelDefinition.create(this, it) }
		module.factory(definition = def52)


		// This one is keyed by CanteenItemState, not by a view model type. Only a lookup for
		// CanteenItemState reaches CanteenItemViewModelFactory, and a lookup for any other canteen
		// item type finds no definition here.
		val def53: Definition<CanteenItemState> = { CanteenItemViewModelFactory.create(this, it) }
		module.factory(definition = def53)


		val def54: Definition<PollItemViewModel> = { PollItemViewModelFactory.create(this, it) }
		module.factory(definition = def54)


		val def55: Definition<PublicTransportViewModel> = { PublicTransportViewModelFactory.create(this, it) }
		module.factory(definition = def55)


		// Both the Bundle and its keys are optional here. With no Bundle, the block id falls back to 0
		// and the dashboard type to MAINBOARD. A "dashboardType" value that is not a DashboardType
		// also becomes MAINBOARD because of the safe cast.
		val def56: Definition<ContentBlockDetailViewModel> = { parameters ->
			val bundle: Bundle? = parameters.elementAt(0, Bundle::class)
			ContentBlockDetailViewModel(
				get(ContentBlockDetailRepository::class, null) {
					parametersOf(
						bundle?.getLong("contentBlockId") ?: 0L,
						bundle?.getSerializable("dashboardType") as? DashboardType
							?: DashboardType.MAINBOARD,
					)
				},
				get(FirebaseAnalytics::class, null, null),
				get(CustomLinkSearchRepository::class, null) {
					// The enum constant's name is passed, which is the string "ContentBlock" rather
					// than the constant itself.
					parametersOf(LinkTarget.ContentBlock.name)
				},
				get(DashboardNavigator::class, null, null),
				get(Markwon::class, null, null),
			)
		}
		module.factory(definition = def56)


		// Both keys are mandatory. The hard cast throws if "dashboardType" is absent, and the !!
		// throws if "category" is absent.
		val def57: Definition<ContentBlockListViewModel> = { parameters ->
			val bundle: Bundle = parameters.elementAt(0, Bundle::class)
			ContentBlockListViewModel(
				get(DashboardNavigator::class, null, null),
				bundle.getSerializable("dashboardType") as DashboardType,
				bundle.getString("category")!!,
				get(CategoryDashboardRepository::class, null) {
					// The second read of "category" has no !!, but by this point the constructor
					// argument above has already failed on a missing key.
					parametersOf(
						bundle.getString("category"),
						bundle.getSerializable("dashboardType") as DashboardType,
					)
				},
				get(FirebaseAnalytics::class, null, null),
			)
		}
		module.factory(definition = def57)


		val def58: Definition<AboutAppViewModel> = { AboutAppViewModelFactory().create(this, it) }
		module.factory(definition = def58)


		val def59: Definition<BuildingInfoViewModel> = { BuildingInfoViewModelFactory().create(this, it) }
		module.factory(definition = def59)


		val def60: Definition<GuideDetailViewModel> = GuideDetailViewModelFactory.instance
		module.factory(definition = def60)


		val def61: Definition<GuideListViewModel> = GuideListViewModelFactory.instance
		module.factory(definition = def61)


		val def62: Definition<AmenitiesFilterViewModel> = AmenitiesFilterViewModelFactory.createViewModel
		module.factory(definition = def62)


		val def63: Definition<AmenitiesMapViewModel> = AmenitiesMapViewModelFactory.createViewModel
		module.factory(definition = def63)


		val def64: Definition<RetailerListViewModel> = RetailerListViewModelFactory.createViewModel
		module.factory(definition = def64)


		val def65: Definition<RetailerDetailViewModel> = RetailerDetailViewModelFactory
		module.factory(definition = def65)


		val def66: Definition<InviteGuestViewModel> = InviteGuestViewModelFactory
		module.factory(definition = def66)


		val def67: Definition<AddGuestViewModel> = { AddGuestViewModelFactory.create(this, it) }
		module.factory(definition = def67)


		val def68: Definition<InviteGuestFinishedViewModel> = { InviteGuestFinishedViewModelFactory.create(this, it) }
		module.factory(definition = def68)


		val def69: Definition<VirtualCardViewModel> = { VirtualCardViewModelFactory.create(this, it) }
		module.factory(definition = def69)


		// This one is keyed by WalletCardViewModel from the wallet2 package. A lookup for the card
		// view models in component_access does not land on CardFormatDetailsFactory. They have
		// their own entries above and below.
		//-LATER val def70: Definition<WalletCardViewModel> = { CardFormatDetailsFactory.createCardFormatDetails(this, it) }
		//-LATER module.factory(definition = def70)


		val def71: Definition<PlasticCardViewModel> = { PlasticCardViewModelFactory.createPlasticCardViewModel(this, it) }
		module.factory(definition = def71)


		//-LATER val def72: Definition<IssueCardDialogViewModel> = { IssueCardDialogViewModelFactory.createIssueCardDialogViewModel(this, it) }
		//-LATER module.factory(definition = def72)


		val def73: Definition<VirtualCardDialogViewModel> = { VirtualCardDialogViewModelDefinition.create(this, it) }
		module.factory(definition = def73)


		val def74: Definition<SettingsCardDialogViewModel> = { SettingsCardDialogViewModelDefinition.create(this, it) }
		module.factory(definition = def74)


		val def75: Definition<PlasticCardDialogViewModel> = { PlasticCardDialogViewModelDefinition.create(this, it) }
		module.factory(definition = def75)


		val def76: Definition<WalletCardDialogViewModel> = { WalletCardDialogViewModelFactory.create(this, it) }
		module.factory(definition = def76)


		val def77: Definition<UpdatedAppViewModel> = { UpdatedAppViewModelFactory.create(this, it) }
		module.factory(definition = def77)


		val def78: Definition<SingleBadgeViewModel> = { SingleBadgeViewModelFactory.create(this, it) }
		module.factory(definition = def78)


		// The reservation is optional. It is null when there is no Bundle, no "parkingReservation"
		// key, or a value that is not a ParkingReservation.
		val def79: Definition<ParkingReservationViewModel> = { parameters ->
			val bundle: Bundle? = parameters.getOrNull(Bundle::class)
			ParkingReservationViewModel(
				bundle?.getSerializable("parkingReservation") as? ParkingReservation,
				get(AppStateRepository::class, null, null),
				get(LicenseAccessView::class, null, null),
				get(CreateParkingReservationUseCase::class, null, null),
				get(ParkingCardListRepository::class, null, null),
				get(SignedInUserRepository::class, null, null),
				get(BookableSpotsRepository::class, null, null),
				get(SettingsRepository::class, null, null),
				get(ParkingSpotListLoader::class, null, null),
			)
		}
		module.factory(definition = def79)


		val def80: Definition<ParkingReservationFinishedViewModel> = {
			ParkingReservationFinishedViewModel(
				get(LicenseAccessView::class, null, null),
			)
		}
		module.factory(definition = def80)

		val def81: Definition<ParkingCustomReleaseViewModel> = { ParkingCustomReleaseViewModelFactory().create(this, it) }
		module.factory(definition = def81)

		val def82: Definition<ParkingUserReservationListViewModel> = { ParkingUserReservationListViewModelFactory().create(this, it) }
		module.factory(definition = def82)

		val def83: Definition<AccessPinDialogViewModel> = { AccessPinDialogViewModelFactory().create(this, it) }
		module.factory(definition = def83)

		val def84: Definition<SetNewAccessPinDialogViewModel> = { SetNewAccessPinDialogViewModelFactory().create(this, it) }
		module.factory(definition = def84)


		val def85: Definition<AccessCameraDialogViewModel> = AccessCameraDialogViewModelFactory.instance
		module.factory(definition = def85)


		val def86: Definition<MetricsDetailViewModel> = MetricsDetailViewModelFactory.instance
		module.factory(definition = def86)


		val def87: Definition<ForumListsViewModel> = ForumListsViewModelFactory.createViewModel
		module.factory(definition = def87)


		val def88: Definition<ForumDetailViewModel> = ForumDetailViewModelFactory
		module.factory(definition = def88)


		val def89: Definition<CreateEditForumItemViewModel> = CreateEditForumItemViewModelFactory
		module.factory(definition = def89)

		// This single-list forum factory is separate from ForumListsViewModel above. Both are
		// keyed by distinct types, so requesting one never returns the other.
		val def89ForumList: Definition<ForumListViewModel> = ForumListViewModelFactory
		module.factory(definition = def89ForumList)

		val def90: Definition<GalleryViewModel> = { GalleryViewModelFactory.create(this, it) }
		module.factory(definition = def90)

		val def91: Definition<GalleryListViewModel> = { GalleryListViewModelFactory.create(this, it) }
		module.factory(definition = def91)

		// Screens shared across features, such as offline, developer mode and connection error,
		// are registered last. Like every entry here, each one is built anew on every lookup.
		val offlineScreenViewModel: Definition<OfflineScreenViewModel> = { OfflineScreenViewModelFactory.create(this, it) }
		module.factory(definition = offlineScreenViewModel)

		val developerMode: Definition<DeveloperModeViewModel> = { DeveloperModeViewModelFactory.createDeveloperModeViewModel(this, it) }
		module.factory(definition = developerMode)

		val definition: Definition<InternetConnectionErrorViewModel> = { InternetConnectionErrorViewModelFactory.createInternetConnectionErrorViewModel(this, it) }
		module.factory(definition = definition)

	}

	companion object {
		/**
		 * ViewModelModule holds no fields, so one shared instance can configure any number of
		 * Module objects. Each call adds the same set of unqualified factories to the module it is
		 * given.
		 */
		val INSTANCE: ViewModelModule = ViewModelModule()
	}
}

// Creates the feature view models; those that need screen arguments get the Bundle as parameter 0.
val viewModelModule: Module = module(false, ViewModelModule.INSTANCE)
