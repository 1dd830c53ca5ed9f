/*
 * Turns each navigation call from the screens into a call to NavigationHost's navigate, using a
 * numeric destination and a Bundle built with bundleOf. It also builds deep-link pending intents
 * through createNamedDeepLinkPendingIntent. The class implements many navigator, view and
 * repository interfaces, so each caller sees only the methods of its own interface while every
 * call ends up in the same navigate path. Methods that take a NavItem cast its item to one
 * concrete type, read ids from it and pass the item and key/value pairs to navigateToListItem. The
 * other methods call navigate directly. No fields are declared here, so the result of a call
 * depends only on its arguments and the inherited host.
 */
package app.navigation

import android.content.Context
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigator
import app.weather.ContentBlock
import app.weather.WidgetContent
import com.mitanix.component_gallery.domain.entity.JsonConverter
import navigation.CanteenRepository
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_access.domain.entity.LicensePlate
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_about.domain.entity.GuideImageInfo
import com.mitanix.component_about.domain.entity.Retailer
import com.mitanix.component_booking.data.json.response.Booking
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListItem
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_gallery.domain.entity.Gallery
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import app.api.createNamedDeepLinkPendingIntent
import navigation.DestinationNavigator
import eu.dralania.cde.pragastudios.R
import profile.adapter.MyInvitationListAdapter
import profile.adapter.MyReservationListAdapter
import reservation.Reservation
import reservation.ReservationProduct
import canteen.Canteen
import app.dashboard.DashboardNavigator
import navigation.AboutNavigator
import java.util.Collections
import booking.view.BookingView
import app.link.NavItem
import navigation.ProfileNavigator
import navigation.ForumRepository
import screen.ScreenCallbacks
import navigation.ScreenNavigator
import navigation.ReportNavigator
import org.joda.time.MutableInterval
import org.koin.core.component.KoinComponent
import navigation.ReservationRepository
import license.access.LicenseAccessView
import poll.PollListAdapter
import navigation.TutorialPreferences
import navigation.NavigationHost
import navigation.ItemListener
import navigation.AuthTokenStore
import navigation.EventNavigator
import navigation.IntentFactory
import android.os.Bundle
import app.storage.MessageNotifier
import app.BaseApplication
import app.link.CustomLink
import app.storage.CustomLinkHandler

/**
 * Maps the navigation requests of all feature modules to the numeric destination codes
 * handled by [NavigationHost], and builds the deep-link pending intents.
 */
class AppNavigator: NavigationHost(),
    KoinComponent,
    AccessMessageMapper,
    DashboardNavigator,
    ScreenCallbacks,
    LicenseAccessView,
    BookingView,
    DestinationNavigator,
    TutorialPreferences,
    AuthTokenStore,
    ItemListener,
    CanteenRepository,
    EventNavigator,
    ProfileNavigator,
    ReservationRepository,
    ForumRepository,
    AboutNavigator,
    ScreenNavigator,
    ReportNavigator,
    IntentFactory,
    ReservationService
 {

    // Passes null extras to the three-argument overload, so a plain id-and-bundle request never
    // carries shared-element transition extras.
    override fun navigate(id: Int, bundle: Bundle?) =
        navigate(id, bundle, null)

    // Sends the text unchanged to MessageNotifier.showMessage and navigates nowhere.
    override fun showAccessMessage(message: String) =
        MessageNotifier.showMessage(message)

    // The invitations' list is part of the profile.
    override fun close() =
        navigate(R.id.navMyProfile)

    // Delegates to reservationsIntent, which places the reservation id under cancelReservationId
    // in a "dashboard" deep link. Both nullable values reach bundleOf as they are.
    override fun buildReservationPendingIntent(context: Context, reservationId: Long?, eventType: String?) =
        reservationsIntent(context, reservationId, eventType)

    // Sends only the transition extras to destination 1502, with no argument bundle.
    // openDestination36, onNavDirection and openDestination36's sibling 103 follow the same
    // pattern with their own codes.
    override fun openNavDirection(extras: FragmentNavigator.Extras?) =
        navigate(1502, extras = extras)

    override fun openNavDirectionNext(extras: FragmentNavigator.Extras?) =
        navigate(37, extras = extras)

    // The cast requires the NavItem to wrap a Retailer. Any other item type throws
    // ClassCastException before navigateToListItem runs.
    override fun openPlaceDetail(place: NavItem) =
        navigateToListItem(1410, place, "placeId" to (place.item as Retailer).id)

    // The Event id goes under "eventItemId", which is the key eventIntent also uses for its
    // "eventDetail" deep link.
    override fun openEventItem(event: NavItem) =
        navigateToListItem(1000, event, "eventItemId" to (event.item as Event).id)

    // The !! makes a CanteenItem whose entityId is null throw NullPointerException, so no
    // navigation happens for it.
    override fun openCanteenItem(canteen: NavItem) =
        navigateToListItem(17, canteen, "canteenItemId" to (canteen.item as WidgetContent.CanteenItem).entityId!!)

    // The value under "eventItemId" is the EventItem's entityId as it is. Unlike openCanteenItem,
    // no !! is applied here.
    override fun openItemEditorSimple(event: NavItem) =
        navigateToListItem(20, event, "eventItemId" to (event.item as WidgetContent.EventItem).entityId)

    override fun openItemMap(retailer: NavItem) =
        navigateToListItem(53, retailer, "placeId" to (retailer.item as WidgetContent.PlaceItem).entityId)

    // Same "canteenItemId" key as openCanteenItem, but the item here is a Canteen, and the call
    // goes to 1600 instead of 17.
    override fun openItemShare(canteen: NavItem) =
        navigateToListItem(1600, canteen, "canteenItemId" to (canteen.item as Canteen).id)

    override fun openItemFavorite(guide: NavItem) =
        navigateToListItem(39, guide, "guideItemId" to (guide.item as GuideImageInfo).id)

    // Reads entityId from a WidgetContent.MetricsItem and sends it under "metricsId" to 45.
    override fun openItemOverview(metrics: NavItem) =
        navigateToListItem(45, metrics, "metricsId" to (metrics.item as WidgetContent.MetricsItem).entityId)

    // The id comes from the booking wrapped in the item's value, not from an entityId field.
    override fun openItemDelete(booking: NavItem) =
        navigateToListItem(81, booking, "bookingId" to (booking.item as WidgetContent.BookingItem).value.id)

    // The whole parking reservation object goes in the bundle, not just an id. openParking reaches
    // the same destination 63 with no arguments.
    override fun openItemNotes(parkingReservation: NavItem) =
        navigateToListItem(63, parkingReservation, "parkingReservation" to (parkingReservation.item as WidgetContent.ParkingReservationItem).value)

    // The product id falls back to 0L when the reservation has no reservationsProduct. For
    // example, a reservation with id 7 and no product gives productId=0 and reservationId=7.
    // openProductReservation builds the same pair from an adapter item for the same destination
    // 28.
    override fun openItemCopy(productReservation: NavItem) =
        navigateToListItem(28, productReservation, "productId" to ((productReservation.item as WidgetContent.ReservationItem).value.reservationsProduct?.id ?: 0L), "reservationId" to (productReservation.item as WidgetContent.ReservationItem).value.id)

    // Only a productId is sent to 26; no reservationId is added, unlike openItemCopy.
    override fun openItemRate(reservationProductItem: NavItem) =
        navigateToListItem(26, reservationProductItem, "productId" to (reservationProductItem.item as WidgetContent.ReservationProductItem).entityId)

    // A null place, or a PlaceItem with a null entityId, gives placeId 0L. The nullable cast
    // accepts null, but a non-null item of another type still throws ClassCastException.
    override fun openItemList(place: NavItem?) =
        navigate(40, bundleOf("placeId" to ((place?.item as WidgetContent.PlaceItem?)?.entityId ?: 0L)))

    // Both the type and the id are read from the forum widget item's list item. The type is passed in string form, as in openForumListItem,
    // openForumItem905 and forumItemIntent, so destination 32 and 905 read one format.
    override fun openForumItemsFromList(forum: NavItem) =
        navigateToListItem(32, forum, "forumItemType" to (forum.item as WidgetContent.ForumItem).value.itemType.toString(), "forumItemId" to (forum.item as WidgetContent.ForumItem).value.itemId)

    // Both ids are strings. openRiskScreen2106 builds the same two keys for 2106.
    override fun openRiskScreen2105(destinationId: String, riskId: String) =
        navigate(2105, bundleOf("destinationId" to destinationId, "riskId" to riskId))

    // Uses the same GuideImageInfo cast and "guideItemId" key as openItemFavorite, but the target
    // is 1404 instead of 39.
    override fun openGuideItem(guideItem: NavItem) =
        navigateToListItem(1404, guideItem, "guideItemId" to (guideItem.item as GuideImageInfo).id)

    // The content block id is read from the cast ContentBlock. openDashboardContentBlock reaches
    // the same destination 52 with the id passed directly.
    override fun openDashboardItemDetail(dashboardType: DashboardType, contentBlock: NavItem) =
        navigate(52, bundleOf("dashboardType" to dashboardType, "contentBlockId" to (contentBlock.item as ContentBlock).id))

    // Destination 42 gets "invitationId" and "showOnlyMode" here from a widget InvitationItem.
    // openInvitationOnly sends the same keys from an adapter item.
    override fun openItemWithFlag(invitation: NavItem, showOnlyMode: Boolean) =
        navigateToListItem(42, invitation, "invitationId" to (invitation.item as WidgetContent.InvitationItem).value.id, "showOnlyMode" to showOnlyMode)

    // Same target and keys as openItemWithFlag. Only the item's type differs, so the NavItem must
    // wrap the adapter's InvitationItem.
    override fun openInvitationOnly(invitation: NavItem, showOnlyMode: Boolean) =
        navigateToListItem(42, invitation, "invitationId" to (invitation.item as MyInvitationListAdapter.InvitationAdapterItem.InvitationItem).invitationItem.id, "showOnlyMode" to showOnlyMode)

    // The id comes from the BookingAssetItem's value and is sent as "bookingAssetId" to 77.
    override fun openCardDetail(bookingAsset: NavItem) =
        navigateToListItem(77, bookingAsset, "bookingAssetId" to (bookingAsset.item as WidgetContent.BookingAssetItem).value.id)

    // The floorId comes from the caller, not the item. openCompanyOnFloor sends the same two keys
    // to 600 from a Company.
    override fun openCardDetailAt(company: NavItem, floorId: Long) =
        navigateToListItem(15, company, "companyId" to (company.item as WidgetContent.CompanyItem).entityId, "floorId" to floorId)

    // showLicenseDetailsEdit sends the identical bundle to the same destination.
    override fun openAccessItem(parkingReservation: ParkingReservation) =
        navigate(72, bundleOf("parkingReservation" to parkingReservation))

    // showCardFormatError (the card is being issued) sends the identical bundle to 59.
    // showCardFormat (a PIN is required) uses 83 with the same key.
    override fun openCardFormat(cardFormat: CardFormatNewJson) =
        navigate(59, bundleOf("cardFormat" to cardFormat))

    // Only the destination separates this method from openCardFormat and showCardFormatError; the
    // bundle key is the same.
    override fun showCardFormat(cardFormat: CardFormatNewJson) =
        navigate(83, bundleOf("cardFormat" to cardFormat))

    override fun showCardFormatError(cardFormat: CardFormatNewJson) =
        navigate(59, bundleOf("cardFormat" to cardFormat))

    // The license plate may be null and is still stored under its key. openAddLicensePlate reaches
    // 62 with no bundle at all.
    override fun actionFromAccessToAddLicensePlateDialog(licensePlate: LicensePlate?, preselectActive: Boolean) =
        navigate(62, bundleOf("licensePlate" to licensePlate, "preselectActive" to preselectActive))

    // The card's location settings (61), whose result the issue card dialog waits for.
    override fun onCardFormatChanged(cardFormat: CardFormatNewJson) =
        onCardFormatChangedWithoutDialog(cardFormat)

    // The flag is false here. onCardFormatChangedPreventClosing sends true to the same
    // destination, so the only difference between the two methods is that flag.
    fun onCardFormatChangedWithoutDialog(cardFormat: CardFormatNewJson) =
        navigate(61, bundleOf("cardFormat" to cardFormat, "preventClosingDialog" to false))

    // The whole booking object is sent together with the asset id as a string.
    override fun showBooking(booking: Booking, bookingAssetId: String) =
        navigate(2001, bundleOf("booking" to booking, "bookingAssetId" to bookingAssetId))

    // A null interval is stored as null under "selectedTime", and bookingAssetId is always
    // present.
    override fun showBookingInterval(bookingAssetId: String, interval: MutableInterval?) =
        navigate(2000, bundleOf("bookingAssetId" to bookingAssetId, "selectedTime" to interval))

    // Sends both ids as strings to 2004.
    override fun showBookingError(bookingAssetId: String, bookingId: String) =
        navigate(2004, bundleOf("bookingAssetId" to bookingAssetId, "bookingId" to bookingId))

    // The reservation arrives already serialized as a JSON string. openReservationItem1306 sends
    // the same two keys to 1306.
    override fun openReservationItem1304(reservationJson: String, isEdited: Boolean) =
        navigate(1304, bundleOf("reservationItem" to reservationJson, "reservationEdit" to isEdited))

    // Both ids are non-null Longs here. openProductReservation1305 accepts a nullable
    // reservationId.
    override fun openProductReservation1309(productId: Long, reservationId: Long) =
        navigate(1309, bundleOf("productId" to productId, "reservationId" to reservationId) )

    // Builds the same productId/reservationId pair as openReservation, with the same 0L fallback,
    // but the target is 1308 instead of 1311.
    override fun openReservationProduct1308(productReservation: NavItem) =
        navigateToListItem(1308, productReservation, "productId" to ((productReservation.item as Reservation).reservationsProduct?.id ?: 0L), "reservationId" to (productReservation.item as Reservation).id)

    // The item must be a Reservation. A missing reservationsProduct gives productId 0L.
    override fun openReservation(reservation: NavItem) =
        navigateToListItem(1311, reservation, "productId" to ((reservation.item as Reservation).reservationsProduct?.id ?: 0L), "reservationId" to (reservation.item as Reservation).id)

    override fun openReservationItem1306(reservationJson: String, isEdited: Boolean) =
        navigate(1306, bundleOf("reservationItem" to reservationJson, "reservationEdit" to isEdited))

    override fun openRiskScreen2106(destinationId: String, riskId: String) =
        navigate(2106, bundleOf("destinationId" to destinationId, "riskId" to riskId))

    // This is the only caller path that sends preventClosingDialog as true.
    fun onCardFormatChangedPreventClosing(cardFormat: CardFormatNewJson) =
        navigate(61, bundleOf("cardFormat" to cardFormat, "preventClosingDialog" to true))

    // Same destination and bundle as openAccessItem.
    override fun showLicenseDetailsEdit(parkingReservation: ParkingReservation) =
        navigate(72, bundleOf("parkingReservation" to parkingReservation))

    // The extras are passed as the third argument. openCardWithFormat sends the same bundle to 60.
    override fun openCardWithTitle(badgeId: String, cardFormat: CardFormatNewJson, extras: FragmentNavigator.Extras?) =
        navigate(75, bundleOf("badgeId" to badgeId, "cardFormat" to cardFormat), extras)

    override fun openCardWithFormat(badgeId: String, cardFormat: CardFormatNewJson, extras: FragmentNavigator.Extras?) =
        navigate(60, bundleOf("badgeId" to badgeId, "cardFormat" to cardFormat), extras)

    // Only extras are passed to 24, with no argument bundle.
    override fun onNavDirection(extras: FragmentNavigator.Extras?) =
        navigate(24, extras = extras)

    // applyCardFormat sends exactly the same bundle to the same destination 79.
    override fun onCardFormatSelected(cardFormat: CardFormatNewJson) =
        navigate(79, bundleOf("cardFormat" to cardFormat))

    // Without a list type the whole forum section is opened
    override fun openForumList(type: ForumListType?) =
        if (type != null)
            // The enum goes in as its toString form, and singlePage is always true on this path.
            navigate(705, bundleOf("forumListType" to type.toString(), "singlePage" to true))
        else
            navigate(R.id.navForum)

    // Sends the same keys and format as openForumItemsFromList, also to 32, but reads them from a
    // ForumListItem directly.
    override fun openForumListItem(forumListItem: NavItem) =
        navigateToListItem(32, forumListItem, "forumItemType" to (forumListItem.item as ForumListItem).itemType.toString(), "forumItemId" to (forumListItem.item as ForumListItem).itemId)

    // The profile is handed over as a JSON string under "profileJson".
    override fun openProfile(profileJson: String) =
        navigate(906, bundleOf("profileJson" to profileJson))

    // openDestination310WithoutActionButtons, openDestination1409WithoutActionButtons and
    // openDestination1407WithoutActionButtons pass the same false flag to their own codes.
    override fun openDestination300WithoutActionButtons() =
        navigate(300, bundleOf("showActionButtons" to  false))

    // openDestination500 reaches the same destination with no email.
    override fun openDestination500WithEmail(userEmail: String) =
        navigate(500, bundleOf("userEmail" to userEmail))

    override fun openDestination310WithoutActionButtons() =
        navigate(310, bundleOf("showActionButtons" to  false))

    override fun openDestination406() =
        navigate(406)

    override fun openDestination407WithEmail(userEmail: String) =
        navigate(407, bundleOf("userEmail" to userEmail))

    override fun openDestination907() =
        navigate(907)

    override fun openDestination301WithEmail(userEmail: String) =
        navigate(301, bundleOf("userEmail" to userEmail))

    fun openDestination903() =
        navigate(903)

    override fun openDestination303() =
        navigate(303)

    override fun openDestination305() =
        navigate(305)

    override fun openDestination306() =
        navigate(306)

    override fun openDestination201() =
        navigate(201)

    override fun openDestination202() =
        navigate(202)

    override fun openDestination701() =
        navigate(701)

    // openDestination6WithPopup sets the same flag for 6.
    override fun openDestination9WithPopup() =
        navigate(9, bundleOf("showPopup" to true))

    override fun openForum() =
        navigate(33)

    override fun openDestination6WithPopup() =
        navigate(6, bundleOf("showPopup" to true))

    // openDestinationScreen2100 through 2104 each pass a single "destinationId" string to their
    // own code.
    override fun openDestinationScreen2103(destinationId: String) =
        navigate(2103, bundleOf("destinationId" to destinationId))

    // openRestaurants navigates to the same destination 16.
    override fun openDestination16() =
        navigate(16)

    // The ReservationProduct's id is the only argument sent to 1300.
    override fun openReservationProduct(reservationProduct: NavItem) =
        navigateToListItem(1300, reservationProduct, "productId" to (reservationProduct.item as ReservationProduct).id)

    // The adapter item wraps the reservation in reservationItem. A missing product gives productId
    // 0L, as in openItemCopy.
    fun openProductReservation(productReservation: NavItem) =
        navigateToListItem(28, productReservation, "productId" to ((productReservation.item as MyReservationListAdapter.MyReservationAdapterItem.ReservationItem).reservationItem.reservationsProduct?.id ?: 0L), "reservationId" to (productReservation.item as MyReservationListAdapter.MyReservationAdapterItem.ReservationItem).reservationItem.id)

    // This builds the same link as virtualAccessIntent and invitationsIntent. Null sites yield
    // siteIds holding null.
    override fun homeIntent(context: Context, sites: String?) =
        context.createNamedDeepLinkPendingIntent("dashboard", bundleOf("siteIds" to sites))

    override fun openAddLicensePlate() =
        navigate(62)

    // The result id may be null and is stored as null under "ssoUuidResult".
    override fun openSsoLogin(ssoUuidResult: String?) =
        navigate(5, bundleOf("ssoUuidResult" to ssoUuidResult))

    override fun openDestination1100() =
        navigate(1100)

    override fun openDestination64() =
        navigate(64)

    override fun openDestination309() =
        navigate(309)

    // Sends no bundle, so the screen gets none of the parkingReservation that openItemNotes passes
    // to the same destination.
    override fun openParking() =
        navigate(63)

    override fun openDestination51() =
        navigate(51)

    override fun openDeveloperMode() =
        navigate(47)

    fun openDestination904() =
        navigate(904)

    // openDestination76 performs the identical call.
    override fun openBookings() =
        navigate(76)

    override fun openDestination1103() =
        navigate(1103)

    override fun openDestination304() =
        navigate(304)

    override fun openDestination1102() =
        navigate(1102)

    override fun openDestinationScreen2100(destinationId: String) =
        navigate(2100, bundleOf("destinationId" to destinationId))

    override fun openDestination1302() =
        navigate(1302)

    override fun openEvents() =
        navigate(R.id.navEvent)

    override fun openDestination1409WithoutActionButtons() =
        navigate(1409, bundleOf("showActionButtons" to false))

    override fun openDestination1303() =
        navigate(1303)

    override fun openDestination57() =
        navigate(57)

    // Despite the name, this navigates to 1804 and changes no visible loading state here.
    override fun hideLoading() =
        navigate(1804)

    override fun openDestination308() =
        navigate(308)

    override fun openDestination1101() =
        navigate(1101)

    override fun openDestination909() =
        navigate(909)

    // Same target as openDestination16.
    override fun openRestaurants() =
        navigate(16)

    // openDestination25 and navigateToDestination25 make the same call.
    override fun openBookNow() =
        navigate(25)

    override fun openDestination702() =
        navigate(702)

    override fun openDestination1201() =
        navigate(1201)

    override fun openDestination503() =
        navigate(503)

    override fun openDestination1503() =
        navigate(1503)

    // Identical to onCardFormatSelected.
    override fun applyCardFormat(cardFormat: CardFormatNewJson) =
        navigate(79, bundleOf("cardFormat" to cardFormat))

    override fun openDestination1504() =
        navigate(1504)

    override fun openDestination1501() =
        navigate(1501)

    override fun openDestination1500() =
        navigate(1500)

    override fun openDestination501() =
        navigate(501)

    override fun openDestinationScreen2104(destinationId: String) =
        navigate(2104, bundleOf("destinationId" to destinationId))

    // The company is identified only by its Long id here, with no floor.
    override fun openCompany(companyId: Long) =
        navigate(1200, bundleOf("companyId" to companyId))

    // A null parkingReservation is still put under its key. openAccessItem and
    // showLicenseDetailsEdit require one and go to 72 instead.
    override fun showLicenseDetails(parkingReservation: ParkingReservation?) =
        navigate(1801, bundleOf("parkingReservation" to parkingReservation))

    // The parking reservation's finished screen (65) leaves through its only action, 1802.
    override fun onBackPressed() =
        navigate(1802)

    override fun openDestination307() =
        navigate(307)

    override fun openDestination80() =
        navigate(80)

    // The type is converted to a string, matching how destinations 32 and 705 receive forum
    // values.
    override fun openForumItem905(forumItemType: ForumItemType, forumItemId: Long) =
        navigate(905, bundleOf("forumItemType" to forumItemType.toString(), "forumItemId" to forumItemId))

    override fun openDestination500() =
        navigate(500)

    override fun openDestination1307() =
        navigate(1307)

    // openText and openUrl make the identical call. handleLink also ends up here through openText.
    fun openWebUrl(webUrl: String) =
        navigate(70, bundleOf("webUrl" to webUrl))

    // openDestination21 performs the same call.
    override fun openReport() =
        navigate(21)

    override fun openDestination73() =
        navigate(73)

    // navigateToDestination42 and showDestination42 make this same argument-free call.
    // openItemWithFlag reaches 42 with invitation arguments.
    override fun openGuestbook() =
        navigate(42)

    // openDestination44 is the same call.
    fun showDestination44() =
        navigate(44)

    override fun navigateToDestination42() =
        navigate(42)

    override fun openDestination1406() =
        navigate(1406)

    // The booking view's moves keep the names the booking view models call (BookingView):
    // the asset list once a booking is cancelled (2005).
    override fun showEmptyState() =
        navigate(2005)

    override fun openDestination14() =
        navigate(14)

    // This goes to 74, not 70. It accepts a null webUrl and stores it as null.
    override fun openWebPage(webUrl: String?) =
        navigate(74, bundleOf("webUrl" to webUrl))

    override fun openDestinationScreen2102(destinationId: String) =
        navigate(2102, bundleOf("destinationId" to destinationId))

    override fun openText(webUrl: String) =
        navigate(70, bundleOf("webUrl" to webUrl))

    override fun openUrl(webUrl: String) =
        navigate(70, bundleOf("webUrl" to webUrl))

    // The target is the "dashboard" deep link. A null id or site string is stored as null under
    // its key rather than left out.
    override fun reservationsIntent(
        context: Context,
        cancelReservationId: Long?,
        sites: String?,
    ) = context.createNamedDeepLinkPendingIntent(
        "dashboard",
        bundleOf(
            "cancelReservationId" to cancelReservationId,
            "siteIds" to sites
        )
    )

    // The eventId is non-null and stored under "eventItemId", the key openEventItem uses for
    // destination 1000.
    override fun eventIntent(
        context: Context,
        eventId: Long,
        sites: String?,
    ) = context.createNamedDeepLinkPendingIntent(
        "eventDetail",
        bundleOf(
            "eventItemId" to eventId,
            "siteIds" to sites
        )
    )

    // This is the only dashboard intent that sets openMenu. homeIntent, invitationsIntent and
    // virtualAccessIntent build the same "dashboard" link with siteIds alone.
    override fun menuIntent(
        context: Context,
        sites: String?,
    ) = context.createNamedDeepLinkPendingIntent(
        "dashboard",
        bundleOf(
            "openMenu" to true,
            "siteIds" to sites
        )
    )

    // Builds the same deep link as homeIntent and virtualAccessIntent: "dashboard" with only
    // siteIds.
    override fun invitationsIntent(
        context: Context,
        sites: String?,
    ) = context.createNamedDeepLinkPendingIntent(
        "dashboard",
        bundleOf(
            "siteIds" to sites
        )
    )

    // The type is stored as its toString form, as openForumItem905 does. The site string may be
    // null.
    override fun forumItemIntent(
        context: Context,
        forumItemType: ForumItemType,
        forumItemId: Long,
        sites: String?,
    ) = context.createNamedDeepLinkPendingIntent(
        "forumDetail",
        bundleOf(
            "forumItemId" to forumItemId,
            "forumItemType" to forumItemType.toString(),
            "siteIds" to sites,
        )
    )

    // Same link and bundle as homeIntent and invitationsIntent.
    override fun virtualAccessIntent(context: Context, sites: String?) =
        context.createNamedDeepLinkPendingIntent("dashboard", bundleOf("siteIds" to sites))

    // The plate id is a required string. Only the sites value may be null.
    override fun licensePlateIntent(
        context: Context,
        licensePlateId: String,
        sites: String?,
    ) = context.createNamedDeepLinkPendingIntent(
        "licensePlateDetail",
        bundleOf(
            "licensePlateId" to licensePlateId,
            "siteIds" to sites
        )
    )

    override fun openTutorial() =
        navigate(82)

    override fun openDestination76() =
        navigate(76)

    override fun openDestination401() =
        navigate(401)

    // openDestination301WithEmail and openDestination407WithEmail pass the same "userEmail" key to
    // their own codes.
    override fun openDestination302WithEmail(userEmail: String) =
        navigate(302, bundleOf("userEmail" to userEmail))

    override fun openDestination67() =
        navigate(67)

    fun openDestination1202() =
        navigate(1202)

    override fun openDestination1405() =
        navigate(1405)

    override fun openDestination38() =
        navigate(38)

    override fun openDestination1407WithoutActionButtons() =
        navigate(1407, bundleOf("showActionButtons" to false))

    // The web view (70) and QR code (74) links move on the graph; the others open outside the app.
    override fun openLink(link: CustomLink) =
        CustomLinkHandler.handleCustomLinkClick(BaseApplication.instance, link, {}, MessageNotifier::showMessage) { id, args -> navigate(id, args) }

    // The host string is passed as the webUrl to destination 70 through openText, with no change.
    override fun handleLink(host: String) =
        openText(host)

    // My bookings (80): one booking.
    override fun showMessage(bookingId: String) =
        navigate(2003, bundleOf("bookingId" to bookingId))

    // A single image without a list is shown as a one-image gallery
    override fun openGallery(selectedImage: Image, images: List<Image>?) =
        navigate(69, bundleOf("galleryJson" to JsonConverter.toJson(Gallery(images ?: Collections.singletonList(selectedImage), images?.indexOf(selectedImage) ?: 0))))

    override fun openDestination50() =
        navigate(50)

    override fun openDestination21() =
        navigate(21)

    // A null reservationId is still put in the bundle. openProductReservation1309 requires both
    // ids.
    override fun openProductReservation1305(productId: Long, reservationId: Long?) =
        navigate(1305, bundleOf("productId" to productId, "reservationId" to reservationId))

    // The category is passed by name under "category", along with the dashboard type.
    override fun openDashboardCategory(dashboardType: DashboardType, categoryName: String) =
        navigate(71, bundleOf("dashboardType" to dashboardType, "category" to categoryName))

    // Booking success (78): my bookings.
    override fun hideProgress() =
        navigate(2002)

    // Same destination as openDestination73.
    override fun showLoading() =
        navigate(73)

    // The id may be null. openDestination57 reaches 57 with no bundle.
    override fun openVehicleManagementAsScreen(licensePlateId: String?) =
        navigate(57, bundleOf("licensePlateId" to licensePlateId))

    override fun openParkingReservationFinished() =
        navigate(1800)

    override fun openDestination44() =
        navigate(44)

    // The item here must be a Company, not a WidgetContent.CompanyItem as in openCardDetailAt.
    override fun openCompanyOnFloor(company: NavItem, floorId: Long) =
        navigateToListItem(600, company, "companyId" to (company.item as Company).id, "floorId" to floorId)

    // Sends the same keys as openDashboardItemDetail, but the caller supplies the id instead of a
    // ContentBlock.
    override fun openDashboardContentBlock(dashboardType: DashboardType, contentBlockId: Long) =
        navigate(52, bundleOf("dashboardType" to dashboardType, "contentBlockId" to contentBlockId))

    override fun openDestination36(extras: FragmentNavigator.Extras?) =
        navigate(36, extras = extras)

    override fun openDestinationScreen2101(destinationId: String) =
        navigate(2101, bundleOf("destinationId" to destinationId))

    // The poll object from the adapter item goes in the bundle as it is, under "pollItem".
    override fun openPoll(poll: NavItem) =
        navigateToListItem(1900, poll, "pollItem" to (poll.item as PollListAdapter.PollAdapterItem.PollItem).poll)

    override fun openDestination901() =
        navigate(901)

    override fun openDestination902() =
        navigate(902)

    override fun openDestination402() =
        navigate(402)

    override fun openDestination25() =
        navigate(25)

    override fun openDestination1310() =
        navigate(1310)

    override fun openDestination400() =
        navigate(400)

    // The badge id may be null. The extras go as the third argument to navigate.
    override fun openBadge(badgeId: String?, extras: FragmentNavigator.Extras?) =
        navigate(66, bundleOf("badgeId" to badgeId), extras)

    // Same destination 1802 as onBackPressed.
    override fun dismissDialog() =
        navigate(1802)

    fun showDestination42() =
        navigate(42)

    override fun openDestination403() =
        navigate(403)

    override fun openDestination84() =
        navigate(84)

    override fun navigateToDestination25() =
        navigate(25)
}
