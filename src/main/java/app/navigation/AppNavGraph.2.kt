package app.navigation

import androidx.annotation.IdRes
import androidx.navigation.NavActionBuilder
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import access.pin.AccessCameraDialogFragment
import access.pin.AccessPinDialogFragment
import access.pin.AccessShowroomDialogFragment
import access.pin.AlertsListFragment
import access.pin.SetNewAccessPinDialogFragment
import booking.BookingAssetDetailFragment
import booking.BookingAssetListFragment
import booking.BookingDetailFragment
import booking.BookingListFragment
import booking.BookingSuccessFragment
import com.mitanix.baseapp.ui.view.view.InternetConnectionErrorDialogFragment
import com.mitanix.component_access.ui.view.fragment.AddLicensePlateDialogFragment
import com.mitanix.component_access.ui.view.fragment.IssueCardDialogFragment
import com.mitanix.component_access.ui.view.fragment.LicensePlateDialogFragment
import com.mitanix.component_access.ui.view.fragment.ParkingCustomReleaseFragment
import com.mitanix.component_access.ui.view.fragment.ParkingReservationFinishedFragment
import com.mitanix.component_access.ui.view.fragment.ParkingReservationFragment
import com.mitanix.component_access.ui.view.fragment.ParkingUserReservationListFragment
import com.mitanix.component_access.ui.view.fragment.PlasticCardDialogFragment
import com.mitanix.component_access.ui.view.fragment.SettingsCardDialogFragment
import com.mitanix.component_access.ui.view.fragment.SingleBadgeDialogFragment
import com.mitanix.component_access.ui.view.fragment.UpdatedAppDialogFragment
import com.mitanix.component_access.ui.view.fragment.VirtualCardDialogFragment
import com.mitanix.component_access.ui.view.fragment.WalletDialogFragment
import com.mitanix.feature_about.ui.view.AboutAppFragment
import com.mitanix.feature_about.ui.view.AmenitiesFilterFragment
import com.mitanix.feature_about.ui.view.AmenitiesMapFragment
import com.mitanix.feature_about.ui.view.BuildingInfoFragment
import com.mitanix.feature_about.ui.view.GalleryListFragment
import com.mitanix.feature_about.ui.view.GuideDetailFragment
import com.mitanix.feature_about.ui.view.GuideListFragment
import com.mitanix.feature_about.ui.view.RetailerDetailFragment
import com.mitanix.feature_about.ui.view.RetailerListFragment
import com.mitanix.feature_auth.ui.view.BuildingClarificationFragment
import com.mitanix.feature_auth.ui.view.CodeVerificationFragment
import com.mitanix.feature_auth.ui.view.ForbiddenEmailFragment
import com.mitanix.feature_auth.ui.view.PrivacyPolicyFragment
import com.mitanix.feature_auth.ui.view.QrCodeDialogFragment
import com.mitanix.feature_auth.ui.view.SignInFragment
import com.mitanix.feature_auth.ui.view.SignUpFragment
import com.mitanix.feature_auth.ui.view.SignUpSuccessFragment
import com.mitanix.feature_auth.ui.view.TermsAndConditionsFragment
import com.mitanix.feature_auth.ui.view.WebViewDialogFragment
import com.mitanix.feature_canteen.ui.view.CanteenDetailFragment
import com.mitanix.feature_canteen.ui.view.CanteenListFragment
import com.mitanix.feature_dashboard.ui.view.ContentBlockDetailFragment
import com.mitanix.feature_dashboard.ui.view.ContentBlockListFragment
import com.mitanix.feature_dashboard.ui.view.DashboardFragment
import com.mitanix.feature_dashboard.ui.view.MainboardFragment
import com.mitanix.feature_dashboard.ui.view.ProfileMainboardFragment
import com.mitanix.feature_event.ui.view.EventDetailFragment
import com.mitanix.feature_event.ui.view.EventListsFragment
import com.mitanix.feature_forum.ui.view.CreateEditForumItemFragment
import com.mitanix.feature_forum.ui.view.ForumDetailFragment
import com.mitanix.feature_forum.ui.view.ForumListFragment
import com.mitanix.feature_forum.ui.view.ForumListsFragment
import com.mitanix.feature_invite.ui.view.AddGuestFragment
import com.mitanix.feature_invite.ui.view.InviteGuestFinishedFragment
import com.mitanix.feature_invite.ui.view.InviteGuestFragment
import com.mitanix.feature_metrics.ui.view.MetricsDetailFragment
import com.mitanix.feature_neighbours.ui.view.NeighbourDetailFragment
import com.mitanix.feature_neighbours.ui.view.NeighbourListsFragment
import com.mitanix.feature_poll.ui.view.PollDetailFragment
import com.mitanix.feature_poll.ui.view.PollListFragment
import com.mitanix.feature_profile.ui.view.MyInvitationListFragment
import com.mitanix.feature_profile.ui.view.MyProfileFragment
import com.mitanix.feature_profile.ui.view.MyReservationListFragment
import com.mitanix.feature_profile.ui.view.ProfileFragment
import com.mitanix.feature_profile.ui.view.SpecialOfferPermissionFragment
import com.mitanix.feature_report.ui.view.CreateReportFragment
import com.mitanix.feature_report.ui.view.CreateReportSuccessFragment
import com.mitanix.feature_reservation.ui.view.AdditionalInfoFragment
import com.mitanix.feature_reservation.ui.view.EditReservationFragment
import com.mitanix.feature_reservation.ui.view.ProductDetailFragment
import com.mitanix.feature_reservation.ui.view.ProductListFragment
import com.mitanix.feature_reservation.ui.view.ReservationSuccessFragment
import com.mitanix.feature_tutorial.ui.fragment.NewTutorialFragment
import com.mitanix.feature_tutorial.ui.fragment.SwpTutorialFragment
import com.mitanix.swp.ui.fragment.DeveloperModeFragment
import destination.travel.DestinationAccessFragment
import destination.travel.DestinationDetailFragment
import destination.travel.DestinationListFragment
import destination.travel.DestinationRiskActionDetailFragment
import destination.travel.DestinationRiskActionListFragment
import destination.travel.DestinationTransportFragment
import destination.travel.DestinationTravelFragment
import eu.dralania.cde.pragastudios.R
import navigation.DeepLinks

fun NavController.createNavGraph(): NavGraph {
    // Literal destination IDs share one ID space with the R.id values and the graph ID 1. Each
    // must differ from the graph's own ID and stay unique within a graph. Adding a second
    // destination with the same ID replaces the first.
    return createGraph(id = 1, startDestination = R.id.navDashboard) {
        fragment<DashboardFragment>(R.id.navDashboard) {
            // Nullable with no default, so the key may be absent entirely. The fragment gets
            // either a missing key or null.
            argument("dashboardType") {
                type = NavType.StringType
                nullable = true
            }
            // Inclusive pop removes the dashboard itself, so the target of 702 becomes the bottom
            // of the back stack. 701 below keeps the dashboard underneath.
            action(702) { popUpTo(R.id.navDashboard) }
            action(701) { popUpTo(R.id.navDashboard, false) }
            action(703) {}
            action(704) {}
            action(705) {}
            action(706) {}
            action(707) {}
            action(708) {}
            action(709) {}
            action(710) {}
            action(711) {}
            action(713) {}
            action(714) {}
            action(715) {}
            action(716) {}
            action(719) {}
            action(722) {}
            action(723) {}
            action(724) {}
            action(725) {}
            action(726) {}
            action(727) {}
            action(728) {}
            action(729) {}
            action(730) {}
            action(732) {}
            action(733) {}
            action(734) {}
            action(731) {}
            action(1400) {}
            action(1401) {}
            action(1402) {}
            action(1403) {}
            deepLink(DeepLinks.buildDeepLinkUri("dashboard"))
        }
        // Same fragment class as navAbout. The two entries differ only in the default
        // dashboardType.
        fragment<MainboardFragment>(R.id.navAmenities) {
            // Action IDs belong to each destination. Here 702 keeps the dashboard on the stack,
            // while the dashboard's own 702 removes it.
            action(702) { popUpTo(R.id.navDashboard, false) }
            argument("dashboardType") {
                type = NavType.StringType
                defaultValue = "amenities"
            }
            argument("showToolbar") {
                type = NavType.BoolType
                defaultValue = true
            }
            argument("showSwipeToRefresh") {
                type = NavType.BoolType
                defaultValue = true
            }
        }
        fragment<MainboardFragment>(R.id.navAbout) {
            action(702) { popUpTo(R.id.navDashboard, false) }
            argument("dashboardType") {
                type = NavType.StringType
                defaultValue = "about"
            }
            argument("showToolbar") {
                type = NavType.BoolType
                defaultValue = true
            }
            argument("showSwipeToRefresh") {
                type = NavType.BoolType
                defaultValue = true
            }
        }
        fragment<ProfileMainboardFragment>(R.id.navMyProfile) {
            deepLink(DeepLinks.buildDeepLinkUri("myProfile"))
        }
        fragment<AlertsListFragment>(R.id.navAlerts) {}

        fragment<ContentBlockDetailFragment>(52) {
            string("contentBlockId")
            argument("dashboardType") {
                type = NavType.StringType
                nullable = true
            }
            lists()
        }
        fragment<ContentBlockListFragment>(71) {
            argument("category") {
                type = NavType.StringType
                defaultValue = "general"
            }

            argument("dashboardType") {
                type = NavType.StringType
                nullable = true
            }
        }

        // Nested graph. Navigating to R.id.navForum opens 30, and popUpTo(R.id.navForum), being
        // inclusive, removes the whole forum flow at once.
        navigation(id = R.id.navForum, startDestination = 30) {
            fragment<ForumListsFragment>(30) {
                argument("forumItemCreated") {
                    type = NavType.BoolType
                    defaultValue = false
                }

                argument("forumItemType") {
                    type = NavType.StringType
                    nullable = true
                }

                action(901) { popUpTo(R.id.navDashboard) }
                action(902) { popUpTo(R.id.navForum) }
                action(903) { popUpTo(R.id.navDashboard) }
                action(904) { popUpTo(R.id.navDashboard) }
            }
            // Also registered as 32 outside navForum. Only this copy carries the forumDetail deep
            // link, so a deep link lands inside the nested graph with its start destination 30
            // beneath it.
            fragment<ForumDetailFragment>(31) {
                string("forumItemId")
                argument("forumItemType") {
                    type = NavType.StringType
                    nullable = true
                }
                lists()

                // Inclusive pop of the nested graph, so leaving this way also drops the list at
                // 30.
                action(905) { popUpTo(R.id.navForum) }
                action(906) {}
                action(907) { popUpTo(R.id.navDashboard) }
                deepLink(DeepLinks.buildDeepLinkUri("forumDetail"))
            }
        }
        fragment<ForumListFragment>(54) {
            argument("forumListType") {
                type = NavType.StringType
            }

            argument("singlePage") {
                type = NavType.BoolType
                defaultValue = false
            }

            action(902) {}
        }
        // Standalone copy of the forum detail for use outside navForum. Its 905 pops only itself,
        // while the nested copy's 905 pops the whole forum graph.
        fragment<ForumDetailFragment>(32) {
            string("forumItemId")
            argument("forumItemType") {
                type = NavType.StringType
                nullable = true
            }
            lists()

            action(905) { popUpTo(32) }
            action(906) {}
            action(907) { popUpTo(R.id.navDashboard) }
        }
        fragment<CreateEditForumItemFragment>(33) {
            // The explicit null default lets the screen open with no item ID at all.
            argument("forumItemId") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            }
            argument("forumItemType") {
                type = NavType.StringType
                nullable = true
            }
            action(909) {}
            deepLink(DeepLinks.buildDeepLinkUri("createForumItem"))
        }
        navigation(id = R.id.navEvent, startDestination = 18) {
            fragment<EventListsFragment>(18) {
                action(1000) {}
            }
            // Only this nested copy has the eventDetail deep link. Destination 20 is the same
            // screen reached outside navEvent, without a deep link.
            fragment<EventDetailFragment>(19) {
                string("eventItemId")
                lists()
                deepLink(DeepLinks.buildDeepLinkUri("eventDetail"))
            }
        }
        fragment<EventDetailFragment>(20) {
            string("eventItemId")
            lists()
        }
        fragment<NewTutorialFragment>(4) {
            // Pops 4 inclusively, so back never returns to the tutorial from the next screen.
            action(201) { popUpTo(4) }
        }
        fragment<SwpTutorialFragment>(82) {
            action(202) { popUpTo(0) }
        }
        fragment<SignInFragment>(5) {
            action(300) { popUpTo(0) }
            action(310) {}

            action(301) {}

            action(302) { popUpTo(5) }
            // Keeps sign-in (5) underneath, unlike 302, which removes it.
            action(303) { popUpTo(5, false) }
            // Inclusive pop of the dashboard, so the back stack is cleared down to the action's
            // target.
            action(304) { popUpTo(R.id.navDashboard) }
            argument("ssoUuidResult") {
                type = NavType.StringType
                nullable = true
            }
            deepLink(DeepLinks.buildDeepLinkUri("login"))
            deepLink(DeepLinks.buildDeepLinkUri("sso-login"))
        }
        fragment<SignUpFragment>(12) {
            action(305) { popUpTo(R.id.navDashboard) }
            action(306) { popUpTo(R.id.navDashboard) }
        }

        fragment<SignUpSuccessFragment>(13) {
            action(307) { popUpTo(R.id.navDashboard) }
        }
        fragment<SpecialOfferPermissionFragment>(56) {
            action(308) { popUpTo(R.id.navDashboard) }
            action(309) { popUpTo(5) }
        }
        fragment<TermsAndConditionsFragment>(6) {
            argument("showPopup") {
                type = NavType.BoolType
                defaultValue = false
            }
            argument("showActionButtons") {
                type = NavType.BoolType
                defaultValue = true
            }
            action(503) { popUpTo(R.id.navDashboard) }
            action(504) { popUpTo(R.id.navDashboard) }
        }
        fragment<ForbiddenEmailFragment>(7) {
            action(400) { popUpTo(R.id.navDashboard) }
        }
        fragment<BuildingClarificationFragment>(8) {
            argument("userEmail") { type = NavType.StringType }
            action(406) { popUpTo(R.id.navDashboard) }
            action(407) { popUpTo(R.id.navDashboard) }
            action(408) { popUpTo(R.id.navDashboard) }
        }
        fragment<PrivacyPolicyFragment>(9) {
            argument("userEmail") { type = NavType.StringType; defaultValue = "" }
            string("companyId")
            string("floorId")
            argument("showPopup") {
                type = NavType.BoolType
                defaultValue = false
            }
            argument("showActionButtons") {
                type = NavType.BoolType
                defaultValue = true
            }

            // Removes 9 itself before moving on, so back skips the privacy screen.
            action(500) { popUpTo(9) }
            action(501) {}
            action(502) { popUpTo(R.id.navDashboard) }
        }
        fragment<CodeVerificationFragment>(10) {
            argument("userEmail") { type = NavType.StringType }
            // Pops back through sign-up (12) inclusively, so sign-up is removed as well.
            action(401) { popUpTo(12) }
            action(402) { popUpTo(R.id.navDashboard) }
            action(403) {}
        }

        fragment<NeighbourListsFragment>(14) {
            action(600) {}
        }
        fragment<NeighbourDetailFragment>(15) {
            string("companyId")
            string("locationId")
            lists()
        }

        fragment<CanteenListFragment>(16) {
            action(1600) {}
            deepLink(DeepLinks.buildDeepLinkUri("canteenList"))
        }
        fragment<CanteenDetailFragment>(17) {
            string("canteenItemId")
            lists()
            deepLink(DeepLinks.buildDeepLinkUri("canteenDetail"))
        }
        fragment<CreateReportFragment>(21) {
            action(1100) { popUpTo(R.id.navDashboard) }
            action(1102) {}
            action(1103) {}
            deepLink(DeepLinks.buildDeepLinkUri("createReport"))
        }
        fragment<CreateReportSuccessFragment>(22) {
            action(1101) { popUpTo(R.id.navDashboard) }
        }

        fragment<ProfileFragment>(23) {
            // JSON payload carried as a plain string. It is nullable, so the screen can also open
            // without it.
            argument("profileJson") {
                type = NavType.StringType
                nullable = true
            }
            action(1200) {}
        }
        fragment<MyProfileFragment>(24) {
            argument("tabAccessCard") { type = NavType.BoolType; defaultValue = false }
            argument("tabParking") { type = NavType.BoolType; defaultValue = false }
            string("cancelReservationId")

            action(1201) { popUpTo(24) }
            action(1202) {}
        }
        fragment<ProductListFragment>(25) {
            action(1300) {}
            action(1302) {}
            action(1303) {}
            deepLink(DeepLinks.buildDeepLinkUri("reservationList"))
        }
        fragment<ProductDetailFragment>(26) {
            string("productId")
            string("reservationId")
            lists()

            action(1304) {}

            // inclusive = false returns to the reservation list (50) and keeps it, dropping
            // everything above it.
            action(1305) { popUpTo(50, false) }
        }
        fragment<ReservationSuccessFragment>(27) {
            argument("reservationItem") {
                // Must be -1L rather than -1. defaultValue is untyped in this builder, and the
                // value has to be a Long to match LongType. A caller that passes nothing gets -1L.
                type = NavType.LongType;
                defaultValue = -1L
            }
            argument("reservationEdit") {
                type = NavType.BoolType;
                defaultValue = true
            }

            // Both actions remove the success screen itself, so back does not return to it.
            action(1307) { popUpTo(27) }
            action(1308) { popUpTo(27) }
        }

        fragment<EditReservationFragment>(28) {
            string("productId")
            string("reservationId")
            lists()

            action(1309) { popUpTo(28) }
            action(1310) { popUpTo(R.id.navDashboard) }
        }
        fragment<MyReservationListFragment>(50) {
            action(1311) {}
            action(1312) {}
        }
        fragment<AdditionalInfoFragment>(29) {
            string("productId")
            string("reservationId")

            // inclusive = false keeps the product list (25) and drops everything above it.
            action(1306) { popUpTo(25, false) }
        }
        fragment<AboutAppFragment>(36) {
            action(1407) {}
            action(1409) {}
        }

        fragment<BuildingInfoFragment>(37) {
        }
        fragment<GuideListFragment>(38) {
            action(1404) {}
        }
        fragment<GuideDetailFragment>(39) {
            string("guideItemId")
            lists()
        }
        fragment<AmenitiesMapFragment>(40) {
            string("placeId")
            action(1405) {}
        }
        fragment<RetailerListFragment>(55) {
            action(1410) {}
        }
        fragment<RetailerDetailFragment>(53) {
            string("placeId")
        }
        fragment<AmenitiesFilterFragment>(41) {
            action(1406) {}
        }
        fragment<InviteGuestFragment>(42) {
            string("invitationId")
            lists()
            argument("showOnlyMode") {
                type = NavType.BoolType
                defaultValue = false
            }

            action(1500) {}
            action(1502) {}
            action(1503) { popUpTo(R.id.navDashboard) }
            action(1504) { popUpTo(R.id.navDashboard) }
            deepLink(DeepLinks.buildDeepLinkUri("inviteGuest"))
        }
        fragment<AddGuestFragment>(43)
        fragment<InviteGuestFinishedFragment>(44) {
            action(1501) { popUpTo(R.id.navDashboard) }
        }
        fragment<MyInvitationListFragment>(51) {
            action(1505) {}
            action(1506) {}
            action(1507) {}
            action(1508) {}
        }
        fragment<ParkingUserReservationListFragment>(64) {
            action(1801) {}
        }
        fragment<MetricsDetailFragment>(45) {
            string("metricsId")
            lists()
        }

        fragment<DeveloperModeFragment>(47) {}

        fragment<ParkingReservationFragment>(63) {
            argument("parkingReservation") { type = NavType.StringType; nullable = true }

            action(1800) { popUpTo(R.id.navDashboard) }
            action(1803) {}
            deepLink(DeepLinks.buildDeepLinkUri("reserveParking"))
        }

        fragment<ParkingReservationFinishedFragment>(65) {
            action(1802) { popUpTo(R.id.navDashboard) }
        }

        fragment<ParkingCustomReleaseFragment>(72) {
            argument("parkingReservation") { type = NavType.StringType; nullable = true }
            // Inclusive, so the profile destination is popped along with everything above it.
            action(1804) { popUpTo(R.id.navMyProfile) }
        }

        fragment<PollListFragment>(67) {
            action(1900) {}
        }

        fragment<PollDetailFragment>(68) {
            argument("pollItem") { type = NavType.StringType }
        }

        fragment<GalleryListFragment>(69) {
            argument("galleryJson") { type = NavType.StringType }
        }

        fragment<BookingAssetListFragment>(76) {
            action(2000) {}
            deepLink(DeepLinks.buildDeepLinkUri("bookingList"))
        }

        fragment<BookingAssetDetailFragment>(77) {
            action(2001) {}
            requiredString("bookingAssetId")
            argument("bookingId") { type = NavType.StringType; nullable = true }
            argument("selectedTime") { type = NavType.StringType; nullable = true }
            lists()
        }

        fragment<BookingListFragment>(80) {
            action(2003) {}
            deepLink(DeepLinks.buildDeepLinkUri("bookingList"))
        }

        fragment<BookingDetailFragment>(81) {
            action(2004) {}
            action(2005) {}
            requiredString("bookingId")
            lists()
        }

        fragment<BookingSuccessFragment>(78) {
            action(2002) {}
            argument("booking") { type = NavType.StringType; nullable = true }
            requiredString("bookingAssetId")
            lists()
        }

        fragment<DestinationListFragment>(R.id.navDestinations) {
            action(2100) {}
        }
        fragment<DestinationDetailFragment>(86) {
            action(2101) {}
            action(2102) {}
            action(2103) {}
            action(2104) {}
            action(2105) {}
            requiredString("destinationId")
            lists()
        }
        fragment<DestinationAccessFragment>(87) {
            requiredString("destinationId")
            lists()
        }
        fragment<DestinationRiskActionListFragment>(88) {
            action(2106) {}
            requiredString("destinationId")
            lists()
        }
        fragment<DestinationRiskActionDetailFragment>(89) {
            requiredString("destinationId")
            requiredString("riskId")
            lists()
        }
        fragment<DestinationTransportFragment>(90) {
            requiredString("destinationId")
            lists()
        }
        fragment<DestinationTravelFragment>(91) {
            requiredString("destinationId")
            lists()
        }

        // Dialog destinations are shown over the current destination instead of replacing it. The
        // string(), lists() and requiredString() helpers extend only the fragment builder, so
        // dialog arguments are written out in full.
        dialog<AccessCameraDialogFragment>(79) {
            argument("cardFormat") {
                type = NavType.StringType
                nullable = true
            }
        }
        dialog<AccessPinDialogFragment>(83) {
            argument("cardFormat") {
                type = NavType.StringType
                nullable = true
            }
        }
        dialog<SetNewAccessPinDialogFragment>(92)
        dialog<AccessShowroomDialogFragment>(84)
        dialog<LicensePlateDialogFragment>(57) {
            argument("licensePlateId") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            }
            deepLink(DeepLinks.buildDeepLinkUri("licensePlateDetail"))
        }
        dialog<UpdatedAppDialogFragment>(58)
        dialog<IssueCardDialogFragment>(59) {
            argument("cardFormat") {
                type = NavType.StringType
                nullable = true
            }
        }
        // ID 500 also names action 500 on PrivacyPolicyFragment (9). From that destination,
        // navigate(500) takes the action, because a destination's actions are checked before
        // destination IDs.
        dialog<InternetConnectionErrorDialogFragment>(500)

        dialog<VirtualCardDialogFragment>(60) {
            argument("badgeId") { type = NavType.StringType }
            argument("cardFormat") {
                type = NavType.StringType
                nullable = true
            }
        }
        dialog<WalletDialogFragment>(75) {
            argument("badgeId") { type = NavType.StringType }
            argument("cardFormat") {
                type = NavType.StringType
                nullable = true
            }
        }
        dialog<PlasticCardDialogFragment>(66) {
            argument("badgeId") { type = NavType.StringType; nullable = true }
        }
        dialog<SettingsCardDialogFragment>(61) {
            argument("cardFormat") {
                type = NavType.StringType
                nullable = true
            }
            argument("preventClosingDialog") {
                type = NavType.BoolType
                defaultValue = false
            }
        }
        dialog<AddLicensePlateDialogFragment>(62) {
            argument("licensePlate") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            }
            argument("preselectActive") {
                type = NavType.BoolType
                defaultValue = false
            }
        }
        dialog<WebViewDialogFragment>(70) {
            argument("webUrl") { type = NavType.StringType }
            argument("isSsoWebView") { type = NavType.BoolType; defaultValue = false }
            argument("useCustomUserAgent") { type = NavType.BoolType; defaultValue = true }
        }
        dialog<QrCodeDialogFragment>(74) {
            argument("webUrl") { type = NavType.StringType }
        }
        dialog<SingleBadgeDialogFragment>(73)
    }
}

/**
 * Optional string: nullable with no default, so the key may be missing and null is accepted.
 */
private fun FragmentNavigatorDestinationBuilder.string(name: String) {
    argument(name) {
        type = NavType.StringType
        nullable = true
    }
}

/**
 * Shared argument pair for screens opened from a list. listItemPosition falls back to -1 when not
 * passed, a value no 0-based position can take.
 */
private fun FragmentNavigatorDestinationBuilder.lists() {
    argument("listName") {
        type = NavType.StringType
        nullable = true
    }
    argument("listItemPosition") {
        type = NavType.IntType
        defaultValue = -1
    }
}

/**
 * Required string: neither nullable nor defaulted, so callers must supply a non-null value. Use
 * string() when the value may be absent.
 */
private fun FragmentNavigatorDestinationBuilder.requiredString(name: String) {
    argument(name) {
        type = NavType.StringType
    }
}

/**
 * Defaults to inclusive = true, the opposite of the library's own default. Every popUpTo(x) in
 * this graph therefore also removes x; pass false to keep x on the back stack. With no arguments
 * it pops up to and including the dashboard.
 */
private fun NavActionBuilder.popUpTo(@IdRes destinationId: Int = R.id.navDashboard, inclusive: Boolean = true) {
    navOptions { popUpTo(destinationId) { this.inclusive = inclusive } }
}
