/*
 * Builds the app's navigation graph in code with the Navigation Kotlin DSL. createNavGraph takes a
 * NavController and returns a NavGraph rooted at the dashboard. The graph holds fragment
 * destinations, two nested graphs (forum and event) and a group of dialog destinations. Each
 * destination declares its arguments, its outgoing actions and sometimes a deep link; most
 * argument and action bodies are handed to small configurer objects that get the builder and set
 * type, default, target or pop behaviour on it. Shared argument sets come from the private helpers
 * string, lists and requiredString, and back-stack clearing goes through popUpTo, which by default
 * pops the dashboard inclusively.
 */
package app.navigation

import access.pin.AccessCameraDialogFragment
import access.pin.AccessPinDialogFragment
import access.pin.AccessShowroomDialogFragment
import access.pin.AlertsListFragment
import access.pin.SetNewAccessPinDialogFragment
import androidx.annotation.IdRes
import androidx.navigation.NavActionBuilder
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import booking.BookingAssetDetailFragment
import booking.BookingAssetListFragment
import booking.BookingDetailFragment
import booking.BookingListFragment
import booking.BookingSuccessFragment
import com.mitanix.baseapp.ui.view.view.InternetConnectionErrorDialogFragment
import com.mitanix.component_access.domain.entity.ParkingReservation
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

/**
 * Holds no mutable state: every member is a stateless configurer object or a builder function, so
 * each createNavGraph call produces a new, independent graph.
 */
object AppNavGraph {
    /**
     * Targets the dashboard and, through popUpTo's defaults, pops up to and including the existing
     * dashboard entry. The user therefore lands on a fresh dashboard instead of a second one
     * stacked on the first; when the dashboard is the root entry, it ends as the only entry.
     * Applied to action 901 of forum list 30.
     */
    object NavDashboardPopAction {
        fun configure(action: NavActionBuilder) {
            action.destinationId = eu.dralania.cde.pragastudios.R.id.navDashboard
            action.popUpTo()
        }
    }

    /**
     * A Boolean argument with default false, so destination 30 can be opened without passing
     * forumItemCreated.
     */
    object FalseDefaultArgumentA {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.BoolType
            argument.defaultValue = false
        }
    }

    /**
     * Same settings as FalseDefaultArgumentA, kept as a separate object; it gives destination 54's
     * singlePage a false default so callers may omit it.
     */
    object FalseDefaultArgumentB {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.BoolType
            argument.defaultValue = false
        }
    }

    /**
     * A plain push of destination 36 (AboutAppFragment) with no nav options, so the current screen
     * stays beneath it; used by dashboard action 725.
     */
    object NavTarget36Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 36
        }
    }

    /**
     * Same settings as NavDashboardPopAction; attached to the standalone forum detail's action
     * 907.
     */
    object NavDashboardPopActionB {
        fun configure(action: NavActionBuilder) {
            action.destinationId = eu.dralania.cde.pragastudios.R.id.navDashboard
            action.popUpTo()
        }
    }

    /**
     * A plain push of destination 15 (NeighbourDetailFragment) with no pop; used by dashboard
     * action 709.
     */
    object NavTarget15Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 15
        }
    }

    /**
     * Same settings as NavDashboardPopAction; attached to action 907 of destination 32.
     */
    object NavDashboardPopActionC {
        fun configure(action: NavActionBuilder) {
            action.destinationId = eu.dralania.cde.pragastudios.R.id.navDashboard
            action.popUpTo()
        }
    }

    /**
     * Carries a whole ParkingReservation through the argument Bundle as a Serializable, and
     * accepts null. NavType.SerializableType rejects classes that are not Serializable, so a
     * non-serializable ParkingReservation would make building the graph throw.
     */
    object EntityClassArgument {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.SerializableType(ParkingReservation::class.java)
            argument.nullable = true
        }
    }

    /**
     * Sets a nullable String type with no default value; applied to forumItemType on destination
     * 33.
     */
    object TrueBooleanArgument {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.StringType
            argument.nullable = true
        }
    }

    /**
     * A plain push of destination 33 (CreateEditForumItemFragment); used by dashboard action 722
     * and by action 905 on both forum detail destinations, 31 and 32.
     */
    object NavTarget33Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 33
        }
    }

    /**
     * A plain push of destination 37 (BuildingInfoFragment); used by dashboard action 727.
     */
    object NavTarget37Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 37
        }
    }

    /**
     * Same settings as NavDashboardPopAction; attached to action 909 of the create/edit forum
     * screen 33.
     */
    object NavDashboardPopActionD {
        fun configure(action: NavActionBuilder) {
            action.destinationId = eu.dralania.cde.pragastudios.R.id.navDashboard
            action.popUpTo()
        }
    }

    /**
     * A plain push of destination 17 (CanteenDetailFragment); used by dashboard action 711.
     */
    object NavTarget17Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 17
        }
    }

    /**
     * A plain push of destination 28 (EditReservationFragment); used by action 1311 of reservation
     * list 50.
     */
    object NavTarget28Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 28
        }
    }

    /**
     * Goes to navMyProfile while popping destination 72 and everything above it, since popUpTo's
     * inclusive flag defaults to true. Only destination 72 uses this action, so the pop target is
     * always the screen the action starts from.
     */
    object NavMyProfilePopAction {
        fun configure(action: NavActionBuilder) {
            action.destinationId = eu.dralania.cde.pragastudios.R.id.navMyProfile
            action.popUpTo(72)
        }
    }

    object NavTarget32Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 32
        }
    }

    object DefaultArgumentM {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.StringType
        }
    }

    /**
     * A plain push of destination 38 (GuideListFragment); used by dashboard action 728.
     */
    object NavTarget38Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 38
        }
    }

    /**
     * Opens sign-up (12) and pops the dashboard inclusively, so Back from sign-up does not return
     * to a dashboard entry; used by dashboard action 707.
     */
    object NavTarget12PopAction {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 12
            action.popUpTo()
        }
    }

    /**
     * Opens the report success screen (22) and pops the report form (21) inclusively, so Back from
     * 22 skips the submitted form; used by 21's action 1100.
     */
    object NavTarget22PopAction {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 22
            action.popUpTo(21)
        }
    }

    /**
     * A plain push of destination 25 (ProductListFragment); used by dashboard action 716.
     */
    object NavTarget25Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 25
        }
    }

    /**
     * A plain push of destination 68 (PollDetailFragment); used by poll list 67's action 1900.
     */
    object NavTarget68Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 68
        }
    }

    /**
     * Same settings as NavTarget33Action; used by dashboard action 723.
     */
    object NavTarget33ActionB {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 33
        }
    }

    /**
     * Same settings as NavTarget33Action; used by dashboard action 724.
     */
    object NavTarget33ActionC {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 33
        }
    }

    /**
     * NavController.createGraph takes navigators from the controller's navigator provider. The
     * fragment and dialog navigators must already be registered, as they are on a
     * NavHostFragment's controller; otherwise building the first fragment or dialog destination
     * fails. The graph is only returned here and is not installed on the controller.
     */
    fun createNavGraph(navController: NavController): NavGraph {
        // Graph id 1 with navDashboard as start: opening the graph lands on the dashboard, and the
        // pop-to-dashboard actions below pop back to this root entry when it is on the stack.
        return navController.createGraph(id = 1, startDestination = R.id.navDashboard) {
            // The dashboard declares the most actions. Navigation looks an action up on the
            // current destination and then on its parent graphs, and the root graph declares none,
            // so these ids only take effect while the dashboard is current.
            fragment<DashboardFragment>(R.id.navDashboard) {
                argument("dashboardType") { DashboardTypeArgumentBlock.configureArgument(this) }
                action(702) { ActionIdFiveWithPopUp.configure(this) }
                action(701) { ActionCode5.configureAction(this) }
                action(703) { ActionId12.applyAction(this) }
                action(704) { ActionCode12.configureAction(this) }
                action(705) { ActionCode12Alt.configureAction(this) }
                action(706) { NavActionCode12(this) }
                action(707) { NavTarget12PopAction.configure(this) }
                action(708) { ActionIdFourteen.configure(this) }
                action(709) { NavTarget15Action.configure(this) }
                action(710) { ActionCode16.configureAction(this) }
                action(711) { NavTarget17Action.configure(this) }
                action(713) { ActionIdTwenty.configure(this) }
                action(714) { ActionCode24.configureAction(this) }
                action(715) { ActionCode24Alt.configureAction(this) }
                action(716) { NavTarget25Action.configure(this) }
                action(719) { ActionId26Block.configureAction(this) }
                action(722) { NavTarget33Action.configure(this) }
                action(723) { NavTarget33ActionB.configure(this) }
                action(724) { NavTarget33ActionC.configure(this) }
                action(725) { NavTarget36Action.configure(this) }
                action(726) { ActionId37.applyAction(this) }
                action(727) { NavTarget37Action.configure(this) }
                action(728) { NavTarget38Action.configure(this) }
                action(729) { ActionCode39.configureAction(this) }
                action(730) { ActionId40.applyAction(this) }
                action(732) { ActionCode40.configureAction(this) }
                action(733) { ActionId44.applyAction(this) }
                action(734) { ActionId45Block.configureAction(this) }
                action(731) { ActionId51.applyAction(this) }
                action(1400) { ActionCode77.configureAction(this) }
                action(1401) { NavActionCode81(this) }
                action(1402) { ActionId92Block.configureAction(this) }
                action(1403) { ActionNavEvent.configure(this) }
                // Handling a URI that matches this pattern opens the dashboard without going
                // through any action.
                deepLink(DeepLinks.buildDeepLinkUri("dashboard"))
            }
            // One fragment class backs two destinations, navAmenities and navAbout. Both use the
            // same argument names and an action 702, each set by its own configurer objects.
            fragment<MainboardFragment>(R.id.navAmenities) {
                // The dashboard also has an action 702. Action ids are resolved per destination,
                // so the same id can lead to a different target, with different pop options,
                // depending on which screen calls it.
                action(702) { ActionCode5Alt.configureAction(this) }
                argument("dashboardType") { ArgumentDashboardTypeAmenities.configure(this) }
                argument("showToolbar") { ArgumentBoolTrueFirst.configure(this) }
                argument("showSwipeToRefresh") { ArgumentBoolTrueSecond.configure(this) }
            }
            fragment<MainboardFragment>(R.id.navAbout) {
                action(702) { ActionId5Block.configureAction(this) }
                argument("dashboardType") { ArgumentDashboardTypeAbout.configure(this) }
                argument("showToolbar") { ArgumentBoolTrueThird.configure(this) }
                argument("showSwipeToRefresh") { ArgumentBoolTrueObject.configure(this) }
            }
            fragment<ProfileMainboardFragment>(R.id.navMyProfile) {
                deepLink(DeepLinks.buildDeepLinkUri("myProfile"))
            }
            // Has no arguments, actions or deep link, so it is reached only by navigating to
            // navAlerts directly.
            fragment<AlertsListFragment>(R.id.navAlerts) {}

            fragment<ContentBlockDetailFragment>(52) {
                argument("contentBlockId") { ArgumentLongZero.configure(this) }
                argument("dashboardType") { NavArgumentDashboardType(this) }
                // lists() adds the shared listName and listItemPosition arguments.
                lists()
            }
            fragment<ContentBlockListFragment>(71) {
                // The default lets callers omit category; the screen then receives "general".
                argument("category") {
                    type = NavType.StringType
                    defaultValue = "general"
                }

                argument("dashboardType") { DashboardTypeArgumentOnlyBlock.configureArgument(this) }
            }

            // Nested graph: navigating to navForum opens its start destination 30. Actions missing
            // on 30 and 31 are looked up here and then at the root graph.
            navigation(id = R.id.navForum, startDestination = 30) {
                fragment<ForumListsFragment>(30) {
                    argument("forumItemCreated") { FalseDefaultArgumentA.configure(this) }

                    argument("forumItemType") { StringArgNullable.configureArgument(this) }

                    // Same pop-to-dashboard behaviour as NavDashboardPopAction: leaving the forum
                    // through this action drops the forum screens and the old dashboard entry.
                    action(901) { NavDashboardPopAction.configure(this) }
                    action(902) { ActionCode33.configureAction(this) }
                    action(903) { ActionIdThirtyTwo.configure(this) }
                    action(904) { ActionCode54.configureAction(this) }
                }
                // Unlike standalone copy 32, this destination carries the forumDetail deep link.
                fragment<ForumDetailFragment>(31) {
                    argument("forumItemId") { ArgumentLongZero.configure(this) }
                    argument("forumItemType") { ArgumentBoolDefaultTrue.configure(this) }
                    lists()

                    action(905) { NavTarget33Action.configure(this) }
                    action(906) { ActionCode23.configureAction(this) }
                    action(907) { NavDashboardPopActionB.configure(this) }
                    deepLink(DeepLinks.buildDeepLinkUri("forumDetail"))
                }
            }
            // Declared outside navForum, so its action 902 is separate from forum list 30's action
            // 902 and uses a different configurer.
            fragment<ForumListFragment>(54) {
                argument("forumListType") { StringArg.configureArgument(this) }

                argument("singlePage") { FalseDefaultArgumentB.configure(this) }

                action(902) { ActionCode33Alt.configureAction(this) }
            }
            // Standalone copy of the forum detail for use outside navForum.
            fragment<ForumDetailFragment>(32) {
                argument("forumItemId") { ArgumentLongZero.configure(this) }
                argument("forumItemType") { ArgumentNullableBoolTrue.configure(this) }
                lists()

                action(905) { NavTarget33Action.configure(this) }
                action(906) { ActionCode23.configureAction(this) }
                action(907) { NavDashboardPopActionC.configure(this) }
            }
            fragment<CreateEditForumItemFragment>(33) {
                // The default 0 lets the screen open with no item ID at all (create).
                argument("forumItemId") { ArgumentLongZero.configure(this) }
                argument("forumItemType") { TrueBooleanArgument.configure(this) }
                // Pops to the dashboard inclusively, so finishing create/edit does not leave the
                // form or older screens behind the dashboard.
                action(909) { NavDashboardPopActionD.configure(this) }
                deepLink(DeepLinks.buildDeepLinkUri("createForumItem"))
            }
            // Nested graph whose start is the event list 18; the event detail 19 inside it owns
            // the eventDetail deep link.
            navigation(id = R.id.navEvent, startDestination = 18) {
                fragment<EventListsFragment>(18) {
                    action(1000) { ActionId20Block.configureAction(this) }
                }
                fragment<EventDetailFragment>(19) {
                    argument("eventItemId") { ArgumentLongZero.configure(this) }
                    lists()
                    deepLink(DeepLinks.buildDeepLinkUri("eventDetail"))
                }
            }
            // Has the same arguments as 19 but is outside navEvent and has no deep link, so
            // opening 20 by id does not go through navEvent's start destination.
            fragment<EventDetailFragment>(20) {
                argument("eventItemId") { ArgumentLongZero.configure(this) }
                lists()
            }
            // Tutorial screens each expose one action; 4 uses 201 and 82 uses 202.
            fragment<NewTutorialFragment>(4) {
                action(201) { ActionId5PopFourBlock.configureAction(this) }
            }
            fragment<SwpTutorialFragment>(82) {
                action(202) { ActionId5Chain.applyAction(this) }
            }
            // Sign-in is not the start destination. It is reached through actions or through
            // either of its two deep links, login and sso-login, both of which open this same
            // destination.
            fragment<SignInFragment>(5) {
                action(300) { ActionId6.applyAction(this) }
                action(310) { ActionId9.applyAction(this) }

                action(301) { ActionId8.applyAction(this) }

                action(302) { ActionId10.applyAction(this) }
                // Keeps sign-in (5) underneath.
                action(303) { NavActionCode7(this) }
                // Inclusive pop of sign-in (5), so back does not return to it.
                action(304) { NavActionDashboardPopup5(this) }
                // Lets an SSO result be handed to the screen; its type and default come from
                // ArgumentDefaultTrue.
                argument("ssoUuidResult") { ArgumentDefaultTrue.applyArgument(this) }
                deepLink(DeepLinks.buildDeepLinkUri("login"))
                deepLink(DeepLinks.buildDeepLinkUri("sso-login"))
            }
            fragment<SignUpFragment>(12) {
                // Action 305 returns from sign-up with a pop; action 306 leads on through its own
                // configurer.
                action(305) { NavActionDashboardPopup12(this) }
                action(306) { ActionId5Plain.applyAction(this) }
            }

            fragment<SignUpSuccessFragment>(13) {
                // The only action out of the sign-up success screen.
                action(307) { NavActionDashboardPopup0(this) }
            }
            fragment<SpecialOfferPermissionFragment>(56) {
                action(308) { ActionDashboardWithPopUp.configure(this) }
                action(309) { NavActionDashboardPopup5Two(this) }
            }
            // Terms screen: showPopup and showActionButtons control how the same fragment is
            // presented. Actions 503 and 504 lead on from it.
            fragment<TermsAndConditionsFragment>(6) {
                argument("showPopup") { ArgumentBoolFalse.configure(this) }
                argument("showActionButtons") { ArgumentDefaultTrueType.applyArgument(this) }
                action(503) { ActionCode5WithArgs6.configureAction(this) }
                action(504) { ActionNavDashboardArgs6.configureAction(this) }
            }
            // A single exit, action 400, through NavActionCode5Popup0.
            fragment<ForbiddenEmailFragment>(7) {
                action(400) { NavActionCode5Popup0(this) }
            }
            fragment<BuildingClarificationFragment>(8) {
                argument("userEmail") { ThirdTypeOnlyArgumentBlock.configureArgument(this) }
                action(406) { FourthNavDashboardActionBlock.configureAction(this) }
                action(407) { ActionId10Chain.applyAction(this) }
                action(408) { ActionId12Block.configureAction(this) }
            }
            fragment<PrivacyPolicyFragment>(9) {
                // Has a default, so the privacy screen can be opened without an email.
                argument("userEmail") { type = NavType.StringType; defaultValue = "" }
                // string() adds companyId and floorId through SecondNullableArgumentBlock, the
                // same configurer used for cancelReservationId on 24.
                string("companyId")
                string("floorId")
                argument("showPopup") { ArgumentDefaultFalse.applyArgument(this) }
                argument("showActionButtons") { BooleanArgTrue.configureArgument(this) }

                // Clears the back stack down to and including the dashboard, so back skips the privacy screen.
                action(500) { ActionId10Block.configureAction(this) }
                action(501) { ActionNavDashboard.applyAction(this) }
                action(502) { NavActionCode5Popup9(this) }
            }
            // Code verification takes userEmail and branches through actions 401, 402 and 403.
            fragment<CodeVerificationFragment>(10) {
                argument("userEmail") { FourthTypeOnlyArgumentBlock.configureArgument(this) }
                action(401) { NavActionCode13Popup12(this) }
                action(402) { FifthNavDashboardActionBlock.configureAction(this) }
                action(403) { NavActionCode56(this) }
            }

            // The neighbour list leads to neighbour detail 15 through action 600.
            fragment<NeighbourListsFragment>(14) {
                action(600) { ActionIdFifteen.configure(this) }
            }
            fragment<NeighbourDetailFragment>(15) {
                // The navigator's openCompanyOnFloor/openCardDetailAt give both as Longs.
                argument("companyId") { ArgumentLongZero.configure(this) }
                argument("floorId") { ArgumentLongZero.configure(this) }
                lists()
            }

            // The canteen list and detail each have their own deep link, so either can be opened
            // directly from outside.
            fragment<CanteenListFragment>(16) {
                action(1600) { ActionCode17.configureAction(this) }
                deepLink(DeepLinks.buildDeepLinkUri("canteenList"))
            }
            fragment<CanteenDetailFragment>(17) {
                argument("canteenItemId") { ArgumentLongZero.configure(this) }
                lists()
                deepLink(DeepLinks.buildDeepLinkUri("canteenDetail"))
            }
            // Action 1100 replaces the form with the success screen, while 1102 and 1103 go
            // through their own configurers.
            fragment<CreateReportFragment>(21) {
                action(1100) { NavTarget22PopAction.configure(this) }
                action(1102) { ActionId70Block.configureAction(this) }
                action(1103) { ActionCode21.configureAction(this) }
                deepLink(DeepLinks.buildDeepLinkUri("createReport"))
            }
            // The only action out of the report success screen.
            fragment<CreateReportSuccessFragment>(22) {
                action(1101) { SecondNavDashboardActionBlock.configureAction(this) }
            }

            // The profile is passed in as a string argument, profileJson, rather than as an id.
            fragment<ProfileFragment>(23) {
                argument("profileJson") { StringArgNullableAlt.configureArgument(this) }
                action(1200) { ActionIdFifteenAgain.configure(this) }
            }
            fragment<MyProfileFragment>(24) {
                argument("tabAccessCard") { ArgumentDefaultFalseType.applyArgument(this) }
                argument("tabParking") { FalseDefaultArgumentBlock.configureArgument(this) }
                // An optional id, set through the same nullable configurer as the string()
                // arguments on destination 9.
                string("cancelReservationId")

                action(1201) { ActionCode5Default3.configureAction(this) }
                action(1202) { ActionIdTwentyThree.configure(this) }
            }
            // The product list has three outgoing actions and the reservationList deep link.
            fragment<ProductListFragment>(25) {
                action(1300) { ActionId26.applyAction(this) }
                action(1302) { ActionId50.applyAction(this) }
                action(1303) { ActionIdTwentyEight.configure(this) }
                deepLink(DeepLinks.buildDeepLinkUri("reservationList"))
            }
            fragment<ProductDetailFragment>(26) {
                // The navigator (openReservationProduct, openProductReservation1309) and the view
                // model's factory give and read both as Longs.
                argument("productId") { ArgumentLongZero.configure(this) }
                argument("reservationId") { ArgumentLongZero.configure(this) }
                lists()

                action(1304) { ActionId27Chain.applyAction(this) }

                action(1305) { ActionId29.applyAction(this) }
            }
            fragment<ReservationSuccessFragment>(27) {
                // The reservation as its JSON (the navigator's openReservationItem1304/1306 and the
                // view model's factory read a string).
                argument("reservationItem") {
                    // No default and not nullable, so every navigation to 27 has to supply the
                    // reservation string.
                    type = NavType.StringType
                }
                // Defaults to true when the caller omits it.
                argument("reservationEdit") {
                    type = NavType.BoolType;
                    defaultValue = true
                }

                // Both exits from the reservation success screen use configurers named for popping
                // 27 itself.
                action(1307) { NavActionMyProfilePopup27(this) }
                action(1308) { NavActionCode28Popup27(this) }
            }

            fragment<EditReservationFragment>(28) {
                // The navigator (openReservationProduct1308 and the reservation list) gives both as Longs.
                argument("productId") { ArgumentLongZero.configure(this) }
                argument("reservationId") { ArgumentLongZero.configure(this) }
                lists()

                action(1309) { NavActionCode26Popup28(this) }
                action(1310) { ThirdNavDashboardActionBlock.configureAction(this) }
            }
            // Action 1311 pushes edit reservation 28 on top of the list; 1312 uses its own
            // configurer.
            fragment<MyReservationListFragment>(50) {
                action(1311) { NavTarget28Action.configure(this) }
                action(1312) { ActionIdTwentyFive.configure(this) }
            }
            fragment<AdditionalInfoFragment>(29) {
                // The navigator (openProductReservation1305) gives both as Longs.
                argument("productId") { ArgumentLongZero.configure(this) }
                argument("reservationId") { ArgumentLongZero.configure(this) }

                // inclusive = false keeps the dashboard and drops everything above it.
                action(1306) { ActionCode27Default.configureAction(this) }
            }
            // About screen with two outgoing actions, 1407 and 1409.
            fragment<AboutAppFragment>(36) {
                action(1407) { ActionCode6.configureAction(this) }
                action(1409) { ActionCode9.configureAction(this) }
            }

            // Has no arguments or actions; reached from the dashboard through NavTarget37Action.
            fragment<BuildingInfoFragment>(37) {
            }
            fragment<GuideListFragment>(38) {
                action(1404) { ActionId39Block.configureAction(this) }
            }
            fragment<GuideDetailFragment>(39) {
                argument("guideItemId") { ArgumentLongZero.configure(this) }
                lists()
            }
            // Takes a placeId and opens the filter screen 41 through action 1405.
            fragment<AmenitiesMapFragment>(40) {
                argument("placeId") { ArgumentLongZero.configure(this) }
                action(1405) { ActionIdFortyOne.configure(this) }
            }
            // The retailer list reaches retailer detail 53 through action 1410; 53 also takes
            // placeId.
            fragment<RetailerListFragment>(55) {
                action(1410) { ActionIdFiftyThree.configure(this) }
            }
            fragment<RetailerDetailFragment>(53) {
                argument("placeId") { ArgumentLongZero.configure(this) }
            }
            // The filter screen's only action, 1406.
            fragment<AmenitiesFilterFragment>(41) {
                action(1406) { ActionIdFortyWithPopUp.configure(this) }
            }
            fragment<InviteGuestFragment>(42) {
                // The navigator (openItemWithFlag, openInvitationOnly) gives it as a Long.
                argument("invitationId") { ArgumentLongZero.configure(this) }
                lists()
                // showOnlyMode is configured separately from invitationId, so 42 can be opened
                // with or without it.
                argument("showOnlyMode") { SecondFalseDefaultArgumentBlock.configureArgument(this) }

                action(1500) { ActionId44Block.configureAction(this) }
                action(1502) { ActionId43Block.configureAction(this) }
                action(1503) { NavDashboardActionBlock.configureAction(this) }
                action(1504) { ActionNavDashboardPop.configureAction(this) }
                deepLink(DeepLinks.buildDeepLinkUri("inviteGuest"))
            }
            // Declared without a block, so it has no arguments, actions or deep link.
            fragment<AddGuestFragment>(43)
            fragment<InviteGuestFinishedFragment>(44) {
                action(1501) { ActionNavDashboardPopAlt.configureAction(this) }
            }
            // Four separate actions out of the invitation list, each with its own configurer.
            fragment<MyInvitationListFragment>(51) {
                action(1505) { ActionId42.applyAction(this) }
                action(1506) { ActionId42Plain.applyAction(this) }
                action(1507) { ActionId42Second.applyAction(this) }
                action(1508) { ActionCode42.configureAction(this) }
            }
            // The user's parking reservation list has one action, 1801.
            fragment<ParkingUserReservationListFragment>(64) {
                action(1801) { ActionId63.applyAction(this) }
            }
            fragment<MetricsDetailFragment>(45) {
                argument("metricsId") { ArgumentLongZero.configure(this) }
                lists()
            }

            // The developer mode screen has no arguments or actions.
            fragment<DeveloperModeFragment>(47) {}

            fragment<ParkingReservationFragment>(63) {
                // The reservation object itself is passed in, nullable, via EntityClassArgument.
                argument("parkingReservation") { EntityClassArgument.configure(this) }

                // Action 1800 leaves the reservation form for the finished screen 65; 1803 uses
                // its own configurer.
                action(1800) { NavActionCode65Popup0(this) }
                action(1803) { ActionIdFiveWithPopUpTwo.configure(this) }
                deepLink(DeepLinks.buildDeepLinkUri("reserveParking"))
            }

            // The only exit from the finished screen.
            fragment<ParkingReservationFinishedFragment>(65) {
                action(1802) { NavActionDashboardPopup0(this) }
            }

            fragment<ParkingCustomReleaseFragment>(72) {
                argument("parkingReservation") { NavArgumentAccessEntityTrue(this) }
                // Pops this screen (72) inclusively, so Back from the profile does not return to it.
                action(1804) { NavMyProfilePopAction.configure(this) }
            }

            // The poll list opens poll detail 68 as a plain push.
            fragment<PollListFragment>(67) {
                action(1900) { NavTarget68Action.configure(this) }
            }

            fragment<PollDetailFragment>(68) {
                argument("pollItem") { ClassArgNonNull.configureArgument(this) }
            }

            // The gallery is passed as a string argument, galleryJson.
            fragment<GalleryListFragment>(69) {
                argument("galleryJson") { ArgumentDefaultOnly.applyArgument(this) }
            }

            // Booking asset list 76 and booking list 80 both declare a deep link built from
            // "bookingList".
            fragment<BookingAssetListFragment>(76) {
                action(2000) { ActionIdSeventySeven.configure(this) }
                deepLink(DeepLinks.buildDeepLinkUri("bookingList"))
            }

            fragment<BookingAssetDetailFragment>(77) {
                action(2001) { ActionCode78.configureAction(this) }
                // requiredString adds an argument through SecondTypeOnlyArgumentBlock; the same
                // helper is used for every id passed between the booking and destination screens.
                requiredString("bookingAssetId")
                argument("bookingId") { NavArgumentTypeMFour(this) }
                argument("selectedTime") { ArgumentIntervalDefaultTrue.configure(this) }
                lists()
            }

            fragment<BookingListFragment>(80) {
                action(2003) { ActionIdEightyOne.configure(this) }
                deepLink(DeepLinks.buildDeepLinkUri("bookingList"))
            }

            // Booking detail has two actions, 2004 and 2005, and needs bookingId.
            fragment<BookingDetailFragment>(81) {
                action(2004) { NavActionCode77(this) }
                action(2005) { NavActionCode76(this) }
                requiredString("bookingId")
                lists()
            }

            // Booking success needs both the booking argument and bookingAssetId.
            fragment<BookingSuccessFragment>(78) {
                action(2002) { NavActionCode80(this) }
                argument("booking") { BookingArgumentBlock.configureArgument(this) }
                requiredString("bookingAssetId")
                lists()
            }

            // The destinations list uses a resource id, while the screens it leads to use plain
            // numeric ids 86 to 91.
            fragment<DestinationListFragment>(R.id.navDestinations) {
                action(2100) { ActionId86.applyAction(this) }
            }
            // Each screen reached from destination detail also declares destinationId through
            // requiredString, so each of these actions has to carry that argument on.
            fragment<DestinationDetailFragment>(86) {
                action(2101) { ActionId87.applyAction(this) }
                action(2102) { ActionId88.applyAction(this) }
                action(2103) { ActionId90.applyAction(this) }
                action(2104) { ActionId91.applyAction(this) }
                action(2105) { NavActionCode89(this) }
                requiredString("destinationId")
                lists()
            }
            fragment<DestinationAccessFragment>(87) {
                requiredString("destinationId")
                lists()
            }
            fragment<DestinationRiskActionListFragment>(88) {
                action(2106) { NavActionCode89Two(this) }
                requiredString("destinationId")
                lists()
            }
            // Needs two arguments, destinationId and riskId, both added through requiredString.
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

            // From here on the destinations are dialogs: DialogFragmentNavigator shows each one as
            // a DialogFragment over the current screen, which stays on the back stack beneath it.
            dialog<AccessCameraDialogFragment>(79) {
                argument("cardFormat") { NavArgumentCardFormatNew(this) }
            }
            dialog<AccessPinDialogFragment>(83) {
                argument("cardFormat") { NavArgumentCardFormatNewFalse(this) }
            }
            // Dialogs declared without a block take no arguments.
            dialog<SetNewAccessPinDialogFragment>(92)
            dialog<AccessShowroomDialogFragment>(84)
            dialog<LicensePlateDialogFragment>(57) {
                // Nullable with an explicit null default, so the dialog can be opened, including
                // through its deep link, without a licensePlateId.
                argument("licensePlateId") {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
                deepLink(DeepLinks.buildDeepLinkUri("licensePlateDetail"))
            }
            dialog<UpdatedAppDialogFragment>(58)
            dialog<IssueCardDialogFragment>(59) {
                argument("cardFormat") { SecondCardFormatArgumentBlock.configureArgument(this) }
            }
            // The dialog id 500 is also the id of privacy screen 9's action 500.
            // NavController.navigate(id) checks the current destination's actions before treating
            // the id as a destination, so navigate(500) from 9 follows that action instead of
            // opening this dialog.
            dialog<InternetConnectionErrorDialogFragment>(500)

            // Card dialogs share the badgeId and cardFormat argument names, but each sets them
            // through its own configurer.
            dialog<VirtualCardDialogFragment>(60) {
                argument("badgeId") { NavArgumentTypeMFive(this) }
                argument("cardFormat") { ArgumentCardFormat.applyArgument(this) }
            }
            dialog<WalletDialogFragment>(75) {
                argument("badgeId") { TypeOnlyArgumentBlock.configureArgument(this) }
                argument("cardFormat") { ArgumentCardFormatNew.configure(this) }
            }
            dialog<PlasticCardDialogFragment>(66) {
                argument("badgeId") { NavArgumentTypeMThree(this) }
            }
            // preventClosingDialog is passed in as an argument of the card settings dialog.
            dialog<SettingsCardDialogFragment>(61) {
                argument("cardFormat") { CardFormatArgumentBlock.configureArgument(this) }
                argument("preventClosingDialog") { NavArgumentTypeKFalse(this) }
            }
            // licensePlate and preselectActive are passed into the add-plate dialog.
            dialog<AddLicensePlateDialogFragment>(62) {
                argument("licensePlate") { ArgumentEntityTrue.applyArgument(this) }
                argument("preselectActive") { NavArgumentTypeKFalseTwo(this) }
            }
            // The web view dialog takes the URL, an SSO flag and useCustomUserAgent, which
            // defaults to true when omitted.
            dialog<WebViewDialogFragment>(70) {
                argument("webUrl") { NavArgumentTypeMOne(this) }
                argument("isSsoWebView") { BooleanArgFalse.configureArgument(this) }
                argument("useCustomUserAgent") { type = NavType.BoolType; defaultValue = true }
            }
            // The QR dialog takes only a webUrl.
            dialog<QrCodeDialogFragment>(74) {
                argument("webUrl") { NavArgumentTypeMTwo(this) }
            }
            dialog<SingleBadgeDialogFragment>(73)
        }
    }

    /**
     * Adds a named optional argument through SecondNullableArgumentBlock; used for companyId,
     * floorId and cancelReservationId.
     */
    private fun FragmentNavigatorDestinationBuilder.string(name: String) {
        argument(name) { SecondNullableArgumentBlock.configureArgument(this) }
    }

    /**
     * Adds the listName and listItemPosition pair shared by the detail destinations. If a
     * destination later declared either name again, that later argument call would replace this
     * one in the builder's argument map.
     */
    private fun FragmentNavigatorDestinationBuilder.lists() {
        argument("listName") { NullableArgumentBlock.configureArgument(this) }
        argument("listItemPosition") { ArgumentIntDefaultMinusOne.configure(this) }
    }

    /**
     * Adds a named argument through SecondTypeOnlyArgumentBlock, which sets no default here.
     */
    private fun FragmentNavigatorDestinationBuilder.requiredString(name: String) {
        argument(name) { SecondTypeOnlyArgumentBlock.configureArgument(this) }
    }

    /**
     * Gives an action pop options. With no arguments it pops the dashboard inclusively; for
     * example, NavTarget22PopAction passes 21, so both 21 and the screens above it are removed
     * before 22 is shown.
     */
    fun NavActionBuilder.popUpTo(@IdRes destinationId: Int = R.id.navDashboard, inclusive: Boolean = true) {
        // navOptions builds new options and assigns them to the action, replacing any set earlier.
        // The inner popUpTo is NavOptionsBuilder's member (it takes a lambda, not a Boolean), so
        // this does not call itself.
        navOptions { popUpTo(destinationId) { PopUpToConfigurer(inclusive).configure(this) } }
    }

    /**
     * The same, for the action configurers that are handed the builder.
     */
    @JvmName("popUpToOf")
    fun popUpTo(action: NavActionBuilder, @IdRes destinationId: Int = R.id.navDashboard, inclusive: Boolean = true) =
        action.popUpTo(destinationId, inclusive)
}
