/*
 * Builds the content of one dashboard from a configured list of widgets by asking a per-type data
 * source for each widget's items. updateWidgets stores the configuration, filters it by sign-in
 * state, permissions and settings, and calls refresh on each visible widget's source. The rebuild
 * after those refreshes runs from widgetsObserver, so observeWidgets must have attached it to
 * every source's loading flag first. rebuildDashboard turns the visible widgets into a map from
 * widget to content items, adds one content-block widget per category, drops empty widgets except
 * a fixed set, sorts by descending order and publishes the result while clearing the loading flag.
 */
package dashboard3

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.booking.viewmodel.AuthorizedBookingLoader
import app.booking.viewmodel.PagedAssetsViewModel
import app.canteen.SortedCanteenList
import app.invite.InvitationListViewModel
import app.listing.CountedDashboardWidget
import app.listing.DashboardWidget
import app.metrics.MetricsListRepository
import app.parking.AccessCardList
import app.parking.ParkingCardListRepository
import app.parking.ParkingReservationListRepository
import app.parking.ParkingSpotsRepository
import app.poll.source.ActivePollSource
import app.reservation.PagedReservationList
import app.reservation.PagedReservationListWithLimit
import app.transport.repository.PublicTransportRepository
import app.weather.Widget
import app.weather.WidgetContent
import app.zenmefen.ZenmeFenProvider
import about.AboutPlaceViewModel
import about.AboutSection
import about.ContactsSection
import about.DocumentsSection
import about.GalleryListSection
import about.GuideListSection
import about.PagedGuideListSection
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessSectionRepository
import com.mitanix.component_access.domain.entity.AccessMessageType
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import settings.repository.SettingsRepository
import forum.ForumStreamList
import event.repository.EventListRepository
import company.CompanyListRepository
import kotlin.math.min

/**
 * The dashboard type decides two special cases in rebuildDashboard: the access widget's order on
 * the main board and the placeholder on an empty amenities board. Most other parameters are only
 * used to fill widgetRepositories.
 */
class DashboardWidgetRepository(
    private val dashboardType: DashboardType,
    private val signedInUserRepository: SignedInUserRepository,
    private val appStateRepository: AppStateRepository,
    private val accessRepository: AccessCardList,
    forumListRepository: ForumStreamList,
    newsListRepository: ForumStreamList,
    postListRepository: ForumStreamList,
    marketListRepository: ForumStreamList,
    offersListRepository: ForumStreamList,
    restaurantListDashboardRepository: SortedCanteenList,
    lunchMenuListDashboardRepository: SortedCanteenList,
    companyListRepository: CompanyListRepository,
    private val contentBlockDashboardRepository: ContentBlockDashboardRepository,
    settingsRepository: SettingsRepository,
    eventListDashboardRepository: EventListRepository,
    pollListDashboardRepository: ActivePollSource,
    myReservationListRepository: PagedReservationList,
    parkingUserReservationListRepository: ParkingReservationListRepository,
    reservationProductListDashboardRepository: PagedReservationListWithLimit,
    metricsRepository: MetricsListRepository,
    onboardingGuidesRepository: GuideListSection,
    guidesRepository: PagedGuideListSection,
    publicTransportRepository: PublicTransportRepository,
    zenmeFenDashboardRepository: ZenmeFenProvider,
    parkingDashboardRepository: ParkingSpotsRepository,
    accessMessageListRepository: AccessMessageRepository,
    singleBadgeMessageRepository: AccessSectionRepository,
    myInvitationListRepository: InvitationListViewModel,
    documentsRepository: DocumentsSection,
    galleryRepository: GalleryListSection,
    aboutRepository: AboutSection,
    contactsRepository: ContactsSection,
    placesRepository: AboutPlaceViewModel,
    parkingRepository: ParkingCardListRepository,
    bookingAssetListDashboardRepository: PagedAssetsViewModel,
    bookingListDashboardRepository: AuthorizedBookingLoader,
    fakeRepository: DashboardReporter,
) {

    // Maps each widget type to the source whose loading flag is observed, whose refresh is called
    // and whose data loadWidgetItems reads. aboutRepository serves three keys and fakeRepository
    // two, so values holds the same source more than once. A type with no entry gets null content,
    // because the nullable casts in loadWidgetItems pass the null through.
    private val widgetRepositories = mapOf<WidgetTypeJson, DashboardWidget>(
        WidgetTypeJson.ACCESS to accessRepository,
        WidgetTypeJson.COMMUNITY to forumListRepository,
        WidgetTypeJson.EVENTS to eventListDashboardRepository,
        WidgetTypeJson.LUNCHMENU to lunchMenuListDashboardRepository,
        WidgetTypeJson.POLLS to pollListDashboardRepository,
        WidgetTypeJson.RESERVATIONS_ACTIVE to myReservationListRepository,
        WidgetTypeJson.RESERVATION_PRODUCTS to reservationProductListDashboardRepository,
        WidgetTypeJson.COMPANIES to companyListRepository,
        WidgetTypeJson.METRICS to metricsRepository,
        WidgetTypeJson.ONBOARDING to onboardingGuidesRepository,
        WidgetTypeJson.TRANSPORTS to publicTransportRepository,
        WidgetTypeJson.WHAT_NOW to zenmeFenDashboardRepository,
        WidgetTypeJson.PARKING_COUNTS to parkingDashboardRepository,
        WidgetTypeJson.PARKING_USER_RESERVATIONS to parkingUserReservationListRepository,
        WidgetTypeJson.RESTAURANTS to restaurantListDashboardRepository,
        WidgetTypeJson.ABOUT_DOCUMENTS to documentsRepository,
        WidgetTypeJson.GALLERY to galleryRepository,
        WidgetTypeJson.ABOUT_CONTACTS to contactsRepository,
        WidgetTypeJson.NEIGHBORHOOD_RETAILERS to placesRepository,
        WidgetTypeJson.INVITATIONS to myInvitationListRepository,
        WidgetTypeJson.PROFILE to signedInUserRepository,
        WidgetTypeJson.ABOUT_GUIDES to guidesRepository,
        WidgetTypeJson.NEWS to newsListRepository,
        WidgetTypeJson.FORUM to postListRepository,
        WidgetTypeJson.MARKET to marketListRepository,
        WidgetTypeJson.SPECIAL_OFFERS to offersListRepository,
        WidgetTypeJson.ABOUT_BUILDINGS to aboutRepository,
        WidgetTypeJson.ABOUT_APP to aboutRepository,
        WidgetTypeJson.PENDING_USER to fakeRepository,
        WidgetTypeJson.NOT_SIGNED_USER to fakeRepository,
        WidgetTypeJson.AMENITIES_EMPTY to aboutRepository,
        WidgetTypeJson.CONTENT_BLOCK to contentBlockDashboardRepository,
        WidgetTypeJson.MESSAGE to accessMessageListRepository,
        WidgetTypeJson.SINGLE_BADGE_TOGGLE to singleBadgeMessageRepository,
        WidgetTypeJson.LICENSE_PLATE to parkingRepository,
        WidgetTypeJson.BOOKING_ASSETS to bookingAssetListDashboardRepository,
        WidgetTypeJson.BOOKINGS to bookingListDashboardRepository,
    )

    // Sorts dashboard entries for display by the widget's order field alone; the content list is
    // ignored.
    internal class WidgetPairComparator : Comparator<Pair<Widget, List<WidgetContent>>> {

        override fun compare(first: Pair<Widget, List<WidgetContent>>, second: Pair<Widget, List<WidgetContent>>): Int {
            // Arguments are swapped, so the order is descending: orders 5, 0 and -10 come out as
            // 5, 0, -10, and a higher order is shown first.
            return second.first.order.compareTo(first.first.order)
        }
    }

    // The configured widgets from the last updateWidgets call, before visibility filtering; null
    // until that call, which makes widgetsObserver do nothing.
    private var widgets: List<Widget>? = null
    // Published dashboard; its map iterates in the sorted order set in rebuildDashboard.
    private val widgetsLiveData = MediatorLiveData<Map<Widget, List<WidgetContent>>>()

    // Read only through its current value when filtering, not observed here, so a settings change
    // shows up on the next update or rebuild.
    private val settingsLiveData = settingsRepository.valueState
    // Starts true and is set to false by the first rebuild; nothing in this class sets it back to
    // true.
    private val loadingLiveData = MutableLiveData(true)

    // The same observer instance is attached to every source's loading flag. It rebuilds only when
    // a flag turns false, no configured source is still loading and at least one widget is
    // configured, so a burst of refreshes leads to a single rebuild after the last one finishes.
    private val widgetsObserver = Observer<Boolean?> {
        if (it == false && allWidgetsHidden() && widgets?.isNotEmpty() == true) {
            rebuildDashboard()
        }
    }

    fun getDashboardWidgets(): MediatorLiveData<Map<Widget, List<WidgetContent>>> {
        return widgetsLiveData
    }

    fun getLoading(): MutableLiveData<Boolean> {
        return loadingLiveData
    }

    // Returns null both when the input is null and when nothing survives, which lets updateWidgets
    // tell an empty dashboard apart. Missing app state counts as AuthState.DEFAULT, and a missing
    // permission or setting counts as false.
    private fun filterVisibleWidgets(widgets: List<Widget>?): List<Widget>? {
        val authState = appStateRepository.valueState.value?.authState ?: AuthState.DEFAULT
        val permissions = signedInUserRepository.valueState.value?.permissions
        val settings = settingsLiveData.value

        // Several widget groups need both a user permission and a building setting; either one
        // alone hides them.
        val forumVisible = (permissions?.forumAccess == true) && (settings?.forumEnabled == true)
        val parkingVisible = (permissions?.appParkingAccessEnable == true) && (settings?.parkingEnabled == true)
        val invitationVisible = (permissions?.inviteVisitorsAccess == true) && (settings?.invitationsEnabled == true)
        val reservationVisible = (permissions?.reservationsAccess == true) && (settings?.reservationsEnabled == true)
        val bookingAssetVisible = permissions?.appBookingAssetsShow == true
        val virtualCardVisible = permissions?.appBookingReservationsShow == true
        // Widgets that need authentication are dropped first when the user is not signed in. The
        // when then matches on the enum position, so reordering WidgetTypeJson changes which
        // widget each branch governs. Any position not listed stays visible.
        return widgets?.filterNot { it.widgetType.authenticationRequired && authState.isSignedIn() == false }
            ?.filter { widget ->
                // branches are keyed by the position of the widget type in WidgetTypeJson
                when (widget.widgetType.ordinal) {
                    // This position passes on the parking setting alone, even when the access
                    // feature is unavailable in BuildingConfig.
                    0 -> (settings?.accessEnabled == true && BuildingConfig.accessFeatureAvailable) || settings?.parkingEnabled == true
                    1, 14, 6 -> parkingVisible
                    2 -> forumVisible
                    4 -> settings?.guestbookEnabled == true
                    5, 9 -> reservationVisible
                    12 -> settings?.bookingsEnabled == true
                    20 -> invitationVisible
                    35 -> bookingAssetVisible
                    36 -> virtualCardVisible
                    23 -> settings?.lunchMenuEnabled == true && forumVisible
                    24, 25 -> settings?.aboutEnabled == true && forumVisible
                    26 -> settings?.metricsEnabled == true && forumVisible
                    else -> true
                }
            }
            ?.takeIf { it.isNotEmpty() }
    }

    // Despite its name this reports that none of the configured types' sources is loading. It
    // looks at every configured type, not only the visible ones, and a type absent from
    // widgetRepositories is never counted as loading.
    private fun allWidgetsHidden(): Boolean {
        return widgetRepositories.entries.filter { it.key in (widgets?.map { it.widgetType } ?: listOf()) } //filter widgets defined by user
            .filter { it.value.loading.value == true }//filter loading widgets
            .isEmpty() //true if none of them is still loading
    }

    // Reads whatever each source currently holds and does not fetch anything. It returns null when
    // the source's value has not arrived yet.
    private fun loadWidgetItems(widget: Widget): List<WidgetContent>? {
        val widgetRepository = widgetRepositories[widget.widgetType]
        // Copies the source's count and empty-visibility flag into the widget itself, so the
        // widget object is changed on every rebuild. A missing count becomes 0.
        if (widgetRepository is CountedDashboardWidget) {
            widget.emptyVisible = widgetRepository.emptyVisible.value == true
            widget.count = widgetRepository.count.value ?: 0
        }
        // The when is an expression over the enum with no else, so every WidgetTypeJson constant
        // needs a branch here. Some types wrap the whole list in one item, such as polls,
        // onboarding, gallery and guides, while others produce one item per entry. Lunch menu
        // yields nothing for an empty list, and the placeholder types always yield one item.
        return when (widget.widgetType) {
            WidgetTypeJson.ACCESS -> (widgetRepository as AccessCardList?)?.list?.value?.let { listOf(WidgetContent.AccessItem(it)) }
            WidgetTypeJson.LICENSE_PLATE -> listOf(WidgetContent.LicensePlateItem())
            WidgetTypeJson.COMMUNITY -> (widgetRepository as ForumStreamList?)?.list?.value?.map { WidgetContent.ForumItem(it, WidgetTypeJson.COMMUNITY, it.itemId) }
            WidgetTypeJson.LUNCHMENU -> (widgetRepository as SortedCanteenList?)?.list?.value?.takeIf { it.isNotEmpty() }?.let { listOf(WidgetContent.LunchMenuItem(it)) }
            WidgetTypeJson.EVENTS -> (widgetRepository as EventListRepository?)?.list?.value?.map { WidgetContent.EventItem(it) }
            WidgetTypeJson.RESERVATIONS_ACTIVE -> (widgetRepository as PagedReservationList?)?.list?.value?.map { WidgetContent.ReservationItem(it) }
            WidgetTypeJson.COMPANIES -> (widgetRepository as CompanyListRepository?)?.list?.value?.map { WidgetContent.CompanyItem(it) }
            WidgetTypeJson.POLLS -> (widgetRepository as ActivePollSource?)?.list?.value?.let { listOf(WidgetContent.PollItem(it)) }
            WidgetTypeJson.RESERVATION_PRODUCTS -> (widgetRepository as PagedReservationListWithLimit?)?.list?.value?.map { WidgetContent.ReservationProductItem(it) }
            WidgetTypeJson.METRICS -> (widgetRepository as MetricsListRepository?)?.list?.value?.map { WidgetContent.MetricsItem(it) }
            WidgetTypeJson.ONBOARDING -> (widgetRepository as GuideListSection?)?.list?.value?.let { listOf(WidgetContent.OnboardingItem(it)) }
            WidgetTypeJson.TRANSPORTS -> (widgetRepository as PublicTransportRepository?)?.list?.value?.map { WidgetContent.PublicTransportItem(it) }
            WidgetTypeJson.WHAT_NOW -> (widgetRepository as ZenmeFenProvider?)?.list?.value?.map { WidgetContent.ZenmeFenItem(it) }
            WidgetTypeJson.PARKING_COUNTS -> (widgetRepository as ParkingSpotsRepository?)?.valueLive?.value?.let { listOf(WidgetContent.ParkingItem(it)) }
            WidgetTypeJson.PARKING_USER_RESERVATIONS -> (widgetRepository as ParkingReservationListRepository?)?.list?.value?.map { WidgetContent.ParkingReservationItem(it) }
            WidgetTypeJson.RESTAURANTS -> (widgetRepository as SortedCanteenList?)?.list?.value?.map { WidgetContent.CanteenItem(it) }
            WidgetTypeJson.ABOUT_DOCUMENTS -> (widgetRepository as DocumentsSection?)?.list?.value?.map { WidgetContent.DocumentItem(it) }
            WidgetTypeJson.GALLERY -> (widgetRepository as GalleryListSection?)?.list?.value?.let { listOf(WidgetContent.GalleryItem(it)) }
            WidgetTypeJson.ABOUT_CONTACTS -> (widgetRepository as ContactsSection?)?.list?.value?.map { WidgetContent.ContactItem(it) }
            WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> (widgetRepository as AboutPlaceViewModel?)?.list?.value?.map { WidgetContent.PlaceItem(it) }
            WidgetTypeJson.INVITATIONS -> (widgetRepository as InvitationListViewModel?)?.list?.value?.map { WidgetContent.InvitationItem(it) }
            WidgetTypeJson.PROFILE -> (widgetRepository as SignedInUserRepository?)?.valueState?.value?.let { listOf(WidgetContent.ProfileItem(it)) }
            WidgetTypeJson.ABOUT_GUIDES -> (widgetRepository as PagedGuideListSection?)?.list?.value?.let { listOf(WidgetContent.GuideItem(it)) }
            WidgetTypeJson.NEWS -> (widgetRepository as ForumStreamList?)?.list?.value?.map { WidgetContent.NewsItem(it) }
            WidgetTypeJson.FORUM -> (widgetRepository as ForumStreamList?)?.list?.value?.map { WidgetContent.ForumTopicItem(it) }
            WidgetTypeJson.MARKET -> (widgetRepository as ForumStreamList?)?.list?.value?.map { WidgetContent.MarketItem(it) }
            WidgetTypeJson.SPECIAL_OFFERS -> (widgetRepository as ForumStreamList?)?.list?.value?.map { WidgetContent.SpecialOffersItem(it) }
            WidgetTypeJson.ABOUT_BUILDINGS -> (widgetRepository as AboutSection?)?.valueLive?.value?.let { listOf(WidgetContent.AboutBuildingItem(it)) }
            WidgetTypeJson.ABOUT_APP -> (widgetRepository as AboutSection?)?.valueLive?.value?.let { listOf(WidgetContent.AboutAppItem(it)) }
            WidgetTypeJson.BOOKING_ASSETS -> (widgetRepository as PagedAssetsViewModel?)?.list?.value?.map { WidgetContent.BookingAssetItem(it) }
            WidgetTypeJson.BOOKINGS -> (widgetRepository as AuthorizedBookingLoader?)?.list?.value?.map { WidgetContent.BookingItem(it) }
            WidgetTypeJson.PENDING_USER -> listOf(WidgetContent.PendingUserItem())
            WidgetTypeJson.NOT_SIGNED_USER -> listOf(WidgetContent.NotSignedUserItem())
            WidgetTypeJson.AMENITIES_EMPTY -> listOf(WidgetContent.AmenitiesEmptyItem())
            // Only Primary and Secondary messages are kept, and a missing list becomes an empty
            // list rather than null.
            WidgetTypeJson.MESSAGE -> (widgetRepository as AccessMessageRepository?)?.list?.value?.filter { it.type in listOf(AccessMessageType.Primary, AccessMessageType.Secondary) }?.map { WidgetContent.MessageItem(it) }
                ?: emptyList()
            WidgetTypeJson.SINGLE_BADGE_TOGGLE -> (widgetRepository as AccessSectionRepository?)?.list?.value?.filter { it.type in listOf(AccessMessageType.Primary, AccessMessageType.Secondary) }?.map { WidgetContent.SingleBadgeToggleItem }
                ?: emptyList()
            // Keeps the blocks whose category matches this widget's entityId after trimming both
            // sides, so a category of " Lobby " matches an entityId of "Lobby".
            WidgetTypeJson.CONTENT_BLOCK -> {
                (widgetRepository as ContentBlockDashboardRepository?)?.list?.value?.filter { it.category?.trim() == widget.entityId?.trim() }
                    ?.map { WidgetContent.ContentBlockItem(it) }
            }
        }
    }

    // The trimmed, distinct block categories become the set of content-block widgets; configured
    // content-block widgets are replaced by them.
    private fun rebuildDashboard() {
        val contentBlockNames = contentBlockDashboardRepository.list.value
                ?.mapNotNull { it.category?.trim() }
                ?.distinctBy { it }
        // Content-block widgets are added even when no configured widget is visible. Their orders
        // are -10 minus their index, so categories A and B get -10 and -11 and appear in that
        // order, after any widget whose order is above -10.
        val visibleWidgets = filterVisibleWidgets(widgets).orEmpty()
                .filterNot { it.widgetType == WidgetTypeJson.CONTENT_BLOCK }
                .toMutableList()
                .apply {
                    addAll(contentBlockNames.orEmpty().mapIndexed { index, s -> Widget(WidgetTypeJson.CONTENT_BLOCK, WidgetLayoutJson.HORIZONTAL, order = -10 - index, entityId = s) })
                }
        // Widgets with no items are removed unless their type is in the always-shown list below.
        // Null content counts as empty through orEmpty.
        val contentMap = visibleWidgets.map { it to loadWidgetItems(it).orEmpty() }
        // display non-empty widgets and the types that are shown even when empty
                .filter { it.second.isNotEmpty() || it.first.widgetType in listOf(WidgetTypeJson.INVITATIONS, WidgetTypeJson.RESERVATIONS_ACTIVE, WidgetTypeJson.BOOKINGS, WidgetTypeJson.PARKING_USER_RESERVATIONS, WidgetTypeJson.FORUM, WidgetTypeJson.POLLS) }
                .toMap()
                .toMutableMap()
        // On the main board the access widget takes its order from the repository's
        // syncPriority.
        contentMap.entries.find { it.key.widgetType == WidgetTypeJson.ACCESS && dashboardType == DashboardType.MAINBOARD }?.key?.apply { this.order = accessRepository.getSyncPriority() }

        // An amenities board with nothing to show gets a single placeholder; Integer.MIN_VALUE
        // places it last under the descending comparator.
        if (contentMap.isEmpty() && dashboardType == DashboardType.AMENITIES) {
            contentMap[Widget(WidgetTypeJson.AMENITIES_EMPTY, WidgetLayoutJson.VERTICAL_FULL, Integer.MIN_VALUE)] = emptyList()
        }
        // toMap keeps insertion order, so the sorted order survives into the published map.
        widgetsLiveData.value = contentMap.toList().sortedWith(WidgetPairComparator()).toMap()
        loadingLiveData.value = false
    }

    // Removes every observer the owner registered on each source's loading flag, not only
    // widgetsObserver.
    fun removeObservers(owner: LifecycleOwner) {
        widgetRepositories.values.forEach { it.loading.removeObservers(owner) }
    }

    // Sources that appear under several keys get the same observer and owner again, which LiveData
    // accepts as a repeat.
    fun observeWidgets(owner: LifecycleOwner) {
        try {
            // LiveData.observe throws when this observer is already attached with a different
            // owner. The catch only prints the error, and any sources after the failing one in the
            // loop stay unobserved.
            widgetRepositories.values.forEach { it.loading.observe(owner, widgetsObserver) }
        } catch (e: Exception) {
            println(e)
        }
    }

    // Changes the caller's list in place and keeps a reference to it, so later edits by the caller
    // are seen by later rebuilds.
    fun updateWidgets(dashboardWidgets: MutableList<Widget>) {
        // check if lunch menu is always visible
        val lunchMenusAlwaysVisible = appStateRepository.readFlag(PreferenceKey.LUNCH_MENUS_ALWAYS_VISIBLE_ENABLED)
        // When the flag is on and no lunch menu is configured, one is inserted at index min(2,
        // size): third in a list of five, or appended to a list of one.
        if (lunchMenusAlwaysVisible) {
            // add lunch menu widget
            val lunchMenuAvailable = dashboardWidgets.find { widget -> widget.widgetType == WidgetTypeJson.LUNCHMENU } != null
            if (!lunchMenuAvailable) {
                dashboardWidgets.add(
                    min(2, dashboardWidgets.size),
                    Widget(WidgetTypeJson.LUNCHMENU, WidgetLayoutJson.HORIZONTAL)
                )
            }
        }

        widgets = dashboardWidgets
        // forEach returns Unit, so the run branch executes only when filtering returns null, that
        // is, when no widget is visible. In that case no refresh starts and the observer would
        // never fire, so the dashboard is rebuilt directly.
        filterVisibleWidgets(dashboardWidgets)?.forEach { widget ->
            widgetRepositories[widget.widgetType]?.apply {
                // The repeated rebuild happens through widgetsObserver when the refreshed sources
                // stop loading.
                refresh()
            }
        } ?: run {
            rebuildDashboard()
        }
    }
}
