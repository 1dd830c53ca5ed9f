/*
 * Shows a list of widget and content pairs as dashboard cards in a RecyclerView, and sends the
 * user's taps on them to navigation, host callbacks and analytics. getItemViewType turns each
 * widget's WidgetTypeJson into its ordinal. onCreateViewHolder turns that ordinal back into a
 * holder class and layout, and gives the holder the shared listener, view pool and scroll-state
 * map. onBindViewHolder gives each holder its widget, its content and the header clickHandler,
 * while taps inside a card come back through widgetListener. Both handlers log Firebase events for
 * some actions and then call the injected DashboardNavigator or a constructor callback.
 */
package dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import android.net.Uri
import android.os.Parcelable
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsEvent.ScreenView
import app.analytics.event.ActionResultType
import app.analytics.events.ScreenEvent
import app.analytics.logActionResult
import app.analytics.logEventWithUser

import app.BaseApplication

import canteen.Canteen

import app.analytics.CompaniesAnalyticsContext
import app.analytics.CompaniesAnalyticsName
import app.analytics.CompaniesAnalyticsParams

import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.view.BaseListAdapter
import com.mitanix.baseapp.ui.view.view.ViewItem
import com.mitanix.component_access.data.repository.AccessSectionRepository
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_what_now.domain.entity.ZenmeFen
import com.mitanix.library_access.data.json.response.CardFormatNewJson

import app.analytics.events.ContentEvents
import app.analytics.events.ZenmeFenEvent

import app.analytics.EventsAnalyticsContext
import app.analytics.EventsAnalyticsName
import app.analytics.EventsAnalyticsParams

import com.mitanix.component_forum.domain.entity.ForumAnalyticsContext
import app.analytics.ForumAnalyticsName
import app.analytics.ForumAnalyticsParams

import app.link.NavItem

import app.listing.SingleEventLiveData

import app.weather.Widget
import app.weather.WidgetContent
import app.weather.WidgetContent.CanteenItem
import app.weather.WidgetContent.ContentBlockItem
import app.weather.WidgetContent.ZenmeFenItem

import app.dashboard.DashboardNavigator

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import app.analytics.AnalyticsContextValues
import app.analytics.AnalyticsNameValues
import app.analytics.ReservationToggle

import eu.dralania.cde.pragastudios.R

import app.analytics.RestaurantsAnalyticsContext
import app.analytics.RestaurantsAnalyticsName
import app.analytics.RestaurantsAnalyticsParams

import settings.repository.SettingsRepository

import app.analytics.DashboardAction

import dashboard.widget.AboutComposeHolder
import dashboard.widget.AboutGuidesHolder
import widget.AccessCardViewHolder
import dashboard.widget.ActionCardViewHolder
import dashboard.widget.DashboardLunchMenuViewHolder
import dashboard.widget.EmptyViewHolder
import dashboard.widget.GalleryViewHolder
import dashboard.widget.GenericWidgetViewHolder
import dashboard.widget.ImageGalleryViewHolder
import dashboard.widget.LicensePlateCardViewHolder
import dashboard.widget.OnboardingWidgetViewHolder
import dashboard.widget.OpenMapsViewHolder
import widget.PollsViewHolder
import dashboard.widget.ProfileViewHolder
import dashboard.widget.PublicTransportViewHolder
import dashboard.widget.WidgetViewHolder

/**
 * The adapter keeps no widget data beyond the submitted list; actions the injected navigator does
 * not cover reach the host through these constructor callbacks. lifecycleOwnerCallback is a
 * function, so a holder gets the owner at the moment it calls it, not one fixed when the adapter
 * is built. widgetScrollStates is passed by reference, so the host and every holder that takes it
 * share one map. updateTimesEvent goes only to the transport holder, while sendAnalyticsEvent goes
 * to several holders.
 */
class DashboardAdapter(
    private val lifecycleOwnerCallback: () -> LifecycleOwner,
    private val widgetScrollStates: MutableMap<String, Parcelable>,
    private val dashboardType: DashboardType,
    private val onCanteenTakeOrPickPhoto: ((Uri) -> Unit) -> Unit,
    private val onShowGalleryCallback: (Image, List<Image>?) -> Unit,
    private val onShowBuildingGalleryCallback: (Image, List<Image>?) -> Unit,
    private val onNavigateToBuilding: () -> Unit,
    private val updateTimesEvent: SingleEventLiveData<Boolean>,
    private val onEmailClicked: (String) -> Unit,
    private val onSendFeedbackClicked: (String) -> Unit,
    private val onCallClicked: (String) -> Unit,
    private val onBrowseClicked: (String) -> Unit,
    private val onSelectItem: (NavItem) -> Unit,
    private val onGeneratedCardClicked: (String, CardFormatNewJson, FragmentNavigator.Extras?) -> Unit,
    private val onWalletCardClicked: (String, CardFormatNewJson, FragmentNavigator.Extras?) -> Unit,
    private val onPlasticCardClicked: (String?, FragmentNavigator.Extras?) -> Unit,
    private val onIssueCardClicked: (String) -> Unit,
    private val onParkingCardClicked: () -> Unit,
    private val onAddLicensePlateClicked: () -> Unit,
    private val onSwitchActiveBadgeClicked: () -> Unit,
    private val sendAnalyticsEvent: SingleEventLiveData<Unit>
) : BaseListAdapter<Pair<Widget, List<WidgetContent>>, WidgetViewHolder>(WidgetDiffCallback), KoinComponent {
    /**
     * Koin's inject() is lazy, so each of these four fields is resolved on first use, and a
     * missing definition fails at that point rather than at construction.
     */
    private val firebaseAnalytics: FirebaseAnalytics by inject()
    /**
     * This is the target of the open and navigate calls in both widgetListener and clickHandler.
     */
    private val dashboardViewModel: DashboardNavigator by inject()
    /**
     * It is read only in onRetry, to look up the support email.
     */
    private val settingsViewModel: SettingsRepository by inject()
    /**
     * It is passed only to AccessCardViewHolder.
     */
    private val accessRepository: AccessSectionRepository by inject()
    /**
     * One pool is given to every holder that takes it, so the inner lists of different widgets can
     * reuse each other's item views instead of each keeping its own.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * Logs one Content event on the dashboard's analytics screen, with the action name under the
     * key "action". onPhoneClick, onEmailClick and onDocumentClick build this same event inline.
     */
    private fun trackAction(action: AnalyticsAction) {
        firebaseAnalytics.logEventWithUser(
            ContentEvents.Content,
            dashboardType.analyticsScreen,
            bundleOf("action" to action.actionName)
        )
    }

    /**
     * attachToRoot is false because RecyclerView attaches the holder's view itself; parent is
     * still needed so the layout params are built for it.
     */
    private fun inflateLayout(parent: ViewGroup, @LayoutRes resId: Int): View =
        LayoutInflater.from(parent.context).inflate(resId, parent, false)

    /**
     * One listener object is handed to every holder that takes a listener, and holders report taps
     * inside a card through it. Each override forwards to a constructor callback, calls the
     * navigator, or logs first and then does one of these. It captures the adapter, so it reads
     * adapter state such as lastUpdate at the time of the call.
     */
    private val widgetListener = object : ActionListener() {
        override fun onZenmeFen(zenmeFen: NavItem) {
            // The item must hold a ZenmeFenItem, or this cast throws. The when has no else branch,
            // so it lists every ZenmeFen value it handles.
            when ((zenmeFen.item as ZenmeFenItem).value) {
                ZenmeFen.INVITE -> {
                    // Each branch logs its tap before acting, so the event is already sent even if
                    // the navigation that follows throws.
                    trackAction(ZenmeFenEvent.ZenmeFenInvitationTap)
                    dashboardViewModel.navigateToDestination42()
                }
                ZenmeFen.FACILITY_REPORT -> {
                    trackAction(ZenmeFenEvent.ZenmeFenFacilityReportTap)
                    dashboardViewModel.openDestination21()
                }
                ZenmeFen.NAVIGATION -> {
                    trackAction(ZenmeFenEvent.ZenmeFenNavigateToBuildingTap)
                    // This branch leaves the navigation to the host callback instead of the
                    // navigator.
                    onNavigateToBuilding()
                }
            }
        }

        override fun onNavigate(direction: FragmentNavigator.Extras?) {
            dashboardViewModel.openNavDirection(direction)
        }

        override fun onNavigateWithExtras(extras: FragmentNavigator.Extras) {
            dashboardViewModel.openNavDirectionNext(extras)
        }

        // Closing forwards to the host's add-license-plate callback and does nothing else.
        override fun onClose() {
            onAddLicensePlateClicked()
        }

        override fun onCanteenClick(canteen: NavItem) {
            dashboardViewModel.openCanteenItem(canteen)
        }

        // The holder's callback goes to the host unchanged, so the holder learns of a photo only
        // if the host invokes it with the URI.
        override fun onTakePhoto(takenPhotoUriCallback: (Uri) -> Unit) {
            onCanteenTakeOrPickPhoto(takenPhotoUriCallback)
        }

        override fun onWebUrlClick(webUrl: String) {
            dashboardViewModel.openWebPage(webUrl)
        }

        override fun onCompanyClick(company: NavItem) {
            // lastUpdate is read when the tap happens, so a value the host sets after binding is
            // the one passed.
            dashboardViewModel.openCardDetailAt(company, lastUpdate)
        }

        override fun onPhoneClick(phone: String) {
            firebaseAnalytics.logEventWithUser(
                ContentEvents.Content,
                dashboardType.analyticsScreen,
                bundleOf("action" to DashboardAction.Call.actionName)
            )
            onCallClicked(phone)
        }

        override fun onEmailClick(email: String) {
            firebaseAnalytics.logEventWithUser(
                ContentEvents.Content,
                dashboardType.analyticsScreen,
                bundleOf("action" to DashboardAction.Email.actionName)
            )
            onEmailClicked(email)
        }

        override fun onItemSelected(selectedItem: NavItem) {
            // The cast throws unless the item holds a ContentBlockItem. Only the block's id is
            // sent on, together with the dashboard type.
            val contentBlockId = (selectedItem.item as ContentBlockItem).value.id
            dashboardViewModel.openDashboardContentBlock(dashboardType, contentBlockId)
        }

        override fun onDocumentClick(documentUrl: String) {
            firebaseAnalytics.logEventWithUser(
                ContentEvents.Content,
                dashboardType.analyticsScreen,
                bundleOf("action" to DashboardAction.Document.actionName)
            )
            onBrowseClicked(documentUrl)
        }

        override fun onBadgeClick(
            badgeId: String,
            cardFormat: CardFormatNewJson,
            extras: FragmentNavigator.Extras?
        ) {
            // onBadgeClick goes to the generated-card callback and onBadgeDetails goes to the
            // wallet-card callback, both with the same three arguments.
            onGeneratedCardClicked(badgeId, cardFormat, extras)
        }

        override fun onGuideClick(guide: NavItem) {
            dashboardViewModel.openItemFavorite(guide)
        }

        override fun onItemLongClick(selectedItem: NavItem) {
            // Long-click and edit both hand the item to onSelectItem, so the host receives the
            // same call for either gesture.
            onSelectItem(selectedItem)
        }

        override fun onItemEdit(selectedItem: NavItem) {
            onSelectItem(selectedItem)
        }

        override fun onNavigateBack(extras: FragmentNavigator.Extras) {
            // This event carries a context key as well as the action; the extras are then passed
            // to the navigator.
            firebaseAnalytics.logEventWithUser(
                ContentEvents.Content,
                dashboardType.analyticsScreen,
                bundleOf(
                    "action" to DashboardAction.Call.actionName,
                    "context" to ScreenEvent.Dashboard.context
                )
            )
            dashboardViewModel.onNavDirection(extras)
        }

        override fun onItemShare(selectedItem: NavItem) {
            dashboardViewModel.openItemCopy(selectedItem)
        }

        override fun onRefresh() {
            // onRefresh goes to the parking-card callback and onQueryChanged goes to the
            // plastic-card callback.
            onParkingCardClicked()
        }

        override fun onQueryChanged(userPlate: String?, extras: FragmentNavigator.Extras?) {
            onPlasticCardClicked(userPlate, extras)
        }

        override fun onRetailerClick(retailer: NavItem) {
            dashboardViewModel.openItemMap(retailer)
        }

        override fun onRetry() {
            firebaseAnalytics.logEventWithUser(
                ContentEvents.Content,
                dashboardType.analyticsScreen,
                bundleOf("action" to DashboardAction.Settings.actionName)
            )
            // Falls back to the default feedback string when the settings state, its general
            // section or the support email is null. For example, while valueState.value is still
            // null, the string resource is used.
            val email = settingsViewModel.valueState.value?.general?.supportEmail
                ?: BaseApplication.instance.getString(R.string.default_feedback_email)
            onSendFeedbackClicked(email)
        }

        override fun onImageSelected(
            widgetContent: Class<*>,
            selectedImage: Image,
            images: List<Image>?
        ) {
            // Selecting an image opens the building gallery through the host, while deselecting
            // one opens the general gallery below.
            onShowBuildingGalleryCallback(selectedImage, images)
        }

        override fun onImageDeselected(
            widgetContent: Class<*>,
            selectedImage: Image,
            images: List<Image>?
        ) {
            // == on Class compares exact classes, so only content whose class is CanteenItem
            // itself adds the ScreenView event; the gallery opens in every case.
            if (widgetContent == CanteenItem::class.java) {
                firebaseAnalytics.logEventWithUser(
                    ScreenView,
                    dashboardType.analyticsScreen,
                    bundleOf("screen_class" to dashboardType.analyticsScreen.screenName)
                )
            }
            onShowGalleryCallback(selectedImage, images)
        }

        override fun onLoadMore() {
            dashboardViewModel.openDestination701()
        }

        override fun onBadgeDetails(
            badgeId: String,
            cardFormat: CardFormatNewJson,
            extras: FragmentNavigator.Extras?
        ) {
            onWalletCardClicked(
                badgeId,
                cardFormat,
                extras
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        // viewType comes from getItemViewType as an ordinal, so this lookup relies on both using
        // the same enum order, and an index outside entries throws. Types with no branch here,
        // such as NEWS or FORUM, get the generic holder.
        return when (WidgetTypeJson.entries[viewType]) {
            WidgetTypeJson.LUNCHMENU -> DashboardLunchMenuViewHolder(
                inflateLayout(parent, R.layout.widget_dashboard_lunch_menu),
                dashboardType,
                lifecycleOwnerCallback,
                widgetListener,
                recycledViewPool,
                widgetScrollStates,
                sendAnalyticsEvent
            )
            WidgetTypeJson.POLLS -> PollsViewHolder(
                inflateLayout(parent, R.layout.widget_polls),
                lifecycleOwnerCallback,
                widgetListener,
                recycledViewPool,
                widgetScrollStates,
                sendAnalyticsEvent
            )
            WidgetTypeJson.ACCESS -> AccessCardViewHolder(
                inflateLayout(parent, R.layout.widget_access),
                lifecycleOwnerCallback,
                widgetListener,
                widgetScrollStates,
                dashboardType,
                sendAnalyticsEvent,
                accessRepository,
            )
            WidgetTypeJson.LICENSE_PLATE -> LicensePlateCardViewHolder(
                inflateLayout(parent, R.layout.widget_license_plate),
                widgetListener
            )
            // The transport holder gets updateTimesEvent and no listener, so it reports nothing
            // through widgetListener.
            WidgetTypeJson.TRANSPORTS -> PublicTransportViewHolder(
                inflateLayout(parent, R.layout.widget_transports),
                lifecycleOwnerCallback,
                updateTimesEvent
            )
            // ONBOARDING and ABOUT_GUIDES inflate the same layout and differ only in their holder
            // class.
            WidgetTypeJson.ONBOARDING -> OnboardingWidgetViewHolder(
                inflateLayout(parent, R.layout.widget_horizontal_list),
                lifecycleOwnerCallback,
                widgetListener,
                recycledViewPool,
                widgetScrollStates,
                sendAnalyticsEvent
            )
            WidgetTypeJson.ABOUT_GUIDES -> AboutGuidesHolder(
                inflateLayout(parent, R.layout.widget_horizontal_list),
                lifecycleOwnerCallback,
                widgetListener,
                recycledViewPool,
                widgetScrollStates,
                sendAnalyticsEvent
            )
            WidgetTypeJson.GALLERY -> GalleryViewHolder(
                inflateLayout(parent, R.layout.widget_gallery),
                widgetListener
            )
            WidgetTypeJson.PROFILE -> ProfileViewHolder(
                inflateLayout(parent, R.layout.widget_profile),
                widgetListener
            )
            WidgetTypeJson.NOT_SIGNED_USER -> ImageGalleryViewHolder(
                inflateLayout(parent, R.layout.widget_not_signed_user),
                widgetListener
            )
            // These holders receive only a view and no listener; whatever header taps they report
            // can only go through the clickHandler that bind gives to every holder.
            WidgetTypeJson.PENDING_USER -> EmptyViewHolder(
                inflateLayout(parent, R.layout.widget_pending_user)
            )
            WidgetTypeJson.AMENITIES_EMPTY -> OpenMapsViewHolder(
                inflateLayout(parent, R.layout.widget_amenities_empty)
            )
            WidgetTypeJson.MESSAGE -> ActionCardViewHolder(
                inflateLayout(parent, R.layout.widget_message),
                widgetListener
            )
            WidgetTypeJson.SINGLE_BADGE_TOGGLE -> AboutComposeHolder(inflateLayout(parent, R.layout.widget_single_badge_toggle))
            else -> GenericWidgetViewHolder(
                inflateLayout(parent, R.layout.widget_default),
                widgetListener,
                recycledViewPool,
                widgetScrollStates,
                dashboardType,
                lifecycleOwnerCallback,
                sendAnalyticsEvent
            )
        }
    }

    override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
        // Every holder receives the same clickHandler, and that handler chooses the route from the
        // widget type it is given.
        super.onBindViewHolder(holder, position)
        val (item, data) = getItem(position)
        holder.bind(item, data, clickHandler)
    }

    override fun onViewRecycled(holder: WidgetViewHolder) {
        super.onViewRecycled(holder)
        // unbind is called after the base class's step each time a holder's view is recycled.
        holder.unbind()
    }

    override fun getItemViewType(position: Int): Int {
        // Widgets of the same type share a view type and therefore a holder kind; for example,
        // every NEWS widget returns NEWS.ordinal.
        return getItem(position).first.widgetType.ordinal
    }

    // Passed along when a company is opened.
    var lastUpdate = 0L

    // Handles taps on a widget's header; widget types not listed do nothing.
    private val clickHandler: (HeaderClickData) -> Unit = { (widgetType, itemId, isMoreButton) ->
        when (widgetType) {
            // The three HeaderClickData components are bound by position, not by name. The four
            // forum-like types share one branch, and the inner when picks the list type and
            // analytics context, with FORUM taking the else pair.
            WidgetTypeJson.NEWS,
            WidgetTypeJson.MARKET,
            WidgetTypeJson.SPECIAL_OFFERS ,
            WidgetTypeJson.FORUM -> {
                val (forumType, analyticsContext) = when (widgetType) {
                    WidgetTypeJson.NEWS -> ForumListType.NEWS to ForumAnalyticsContext.News
                    WidgetTypeJson.MARKET -> ForumListType.MARKET to ForumAnalyticsContext.Market
                    WidgetTypeJson.SPECIAL_OFFERS -> ForumListType.SPECIAL_OFFER to ForumAnalyticsContext.SpecialOffer
                    else -> ForumListType.POST to ForumAnalyticsContext.Post
                }
                // Here navigation happens before the success event is logged, while EVENTS,
                // COMPANIES and RESTAURANTS log first.
                dashboardViewModel.openForumList(forumType)
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventSuccess,
                    null,
                    ForumAnalyticsParams.OpenList,
                    analyticsContext,
                    ForumAnalyticsName.Forum,
                    dashboardType.analyticsScreen
                )
            }
            WidgetTypeJson.EVENTS -> {
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventSuccess,
                    null,
                    EventsAnalyticsParams.OpenList,
                    EventsAnalyticsContext.Events,
                    EventsAnalyticsName.Events,
                    dashboardType.analyticsScreen
                )
                dashboardViewModel.openEvents()
            }
            WidgetTypeJson.COMMUNITY -> {
                dashboardViewModel.openForumList(null)
            }
            WidgetTypeJson.LUNCHMENU -> {
                // as? gives null for anything that is not a boxed Long, so an Int 7 or a null
                // itemId both give canteenId 0. The Canteen built below carries only that id and
                // is wrapped at position 0.
                val canteenId = itemId as? Long ?: 0L
                dashboardViewModel.openCanteenItem(
                    ViewItem(
                        CanteenItem(Canteen(canteenId, null, "", null, null, null, null, null, null, null, null, null, null, null, null, null, null)),
                        position = 0
                    )
                )
            }
            WidgetTypeJson.RESERVATIONS_ACTIVE -> {
                // isMoreButton only chooses the toggle value that is logged; the navigation is the
                // same either way.
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventSuccess,
                    null,
                    if (isMoreButton) ReservationToggle.ToggleOn else ReservationToggle.ToggleOff,
                    AnalyticsContextValues.Reservations,
                    AnalyticsNameValues.Reservations,
                    dashboardType.analyticsScreen
                )
                dashboardViewModel.openDestination50()
            }
            WidgetTypeJson.RESERVATION_PRODUCTS -> {
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventSuccess,
                    null,
                    if (isMoreButton) ReservationToggle.ToggleOn else ReservationToggle.Toggle,
                    AnalyticsContextValues.Products,
                    AnalyticsNameValues.Reservations,
                    dashboardType.analyticsScreen
                )
                dashboardViewModel.navigateToDestination25()
            }
            WidgetTypeJson.COMPANIES -> {
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventSuccess,
                    null,
                    CompaniesAnalyticsParams.OpenList,
                    CompaniesAnalyticsContext.Companies,
                    CompaniesAnalyticsName.Companies,
                    dashboardType.analyticsScreen
                )
                dashboardViewModel.openDestination14()
            }
            WidgetTypeJson.POLLS -> {
                dashboardViewModel.openDestination67()
            }
            WidgetTypeJson.INVITATIONS -> {
                dashboardViewModel.openDestination51()
            }
            WidgetTypeJson.PARKING_USER_RESERVATIONS -> {
                dashboardViewModel.openDestination64()
            }
            WidgetTypeJson.ONBOARDING,
            WidgetTypeJson.ABOUT_GUIDES -> {
                dashboardViewModel.openDestination38()
            }
            WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> {
                dashboardViewModel.openItemList(null)
            }
            WidgetTypeJson.RESTAURANTS -> {
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventSuccess,
                    null,
                    RestaurantsAnalyticsParams.OpenList,
                    RestaurantsAnalyticsContext.Restaurants,
                    RestaurantsAnalyticsName.Restaurants,
                    dashboardType.analyticsScreen
                )
                dashboardViewModel.openDestination16()
            }
            WidgetTypeJson.AMENITIES_EMPTY -> {
                // The empty-amenities header goes to the host callback, like the NAVIGATION branch
                // of onZenmeFen.
                onNavigateToBuilding.invoke()
            }
            WidgetTypeJson.CONTENT_BLOCK -> {
                // itemId must be a String here; any other value, null included, makes the cast
                // throw.
                dashboardViewModel.openDashboardCategory(dashboardType, itemId as String)
            }
            WidgetTypeJson.BOOKINGS -> {
                dashboardViewModel.openDestination80()
            }
            WidgetTypeJson.BOOKING_ASSETS -> {
                dashboardViewModel.openDestination76()
            }
            else -> Unit
        }
    }

    /**
     * Lets submitted lists be diffed so that unchanged cards keep their views.
     */
    object WidgetDiffCallback : DiffUtil.ItemCallback<Pair<Widget, List<WidgetContent>>>() {
        /**
         * Pair equality compares the widget and the content list with their equals, so a change in
         * either one rebinds the card.
         */
        override fun areContentsTheSame(oldItem: Pair<Widget, List<WidgetContent>>, newItem: Pair<Widget, List<WidgetContent>>): Boolean = oldItem == newItem

        /**
         * Only the widget type is compared, so two widgets of one type count as the same item. For
         * example, going from [NEWS, EVENTS] to [NEWS, EVENTS] with new NEWS content is a change
         * to the first item, not a removal and an insertion.
         */
        override fun areItemsTheSame(oldItem: Pair<Widget, List<WidgetContent>>, newItem: Pair<Widget, List<WidgetContent>>): Boolean =
            oldItem.first.widgetType == newItem.first.widgetType
    }
}
