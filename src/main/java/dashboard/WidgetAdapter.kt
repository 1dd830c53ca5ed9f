package dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import app.tracking3.EventContext
import app.tracking3.UiEvent
import canteen.CanteenAction.CanteenTap
import canteen.CanteenAnalyticsContext.CanteenContext
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson.*
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.view.view.BaseListAdapter
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import community.CommunityContext
import community.Param
import dashboardanalytics.DashboardAction
import dashboardanalytics.DashboardContext.BlockContent
import dashboardanalytics.DashboardResult.ContentTap
import dashboardres.DimenRes
import dashboardres.ResourceIds
import dashboardres.WidgetLayouts
import entity.Widget
import entity.WidgetContent
import events.EventAction.EventDetailAction
import events.EventDetailContext.AnalyticsContextKey
import holders.AboutAppViewHolder
import dashboard.widget.AboutCardHolder
import dashboard.widget.AboutDateHolder
import dashboard.widget.AboutPhotoHolder
import dashboard.widget.AboutTagsHolder
import dashboard.widget.ActionCardViewHolder
import dashboard.widget.BookingAssetWidgetHolder
import dashboard.widget.BookingWidgetViewHolder
import dashboard.widget.CompanyWidgetViewHolder
import dashboard.widget.ContactsViewHolder
import dashboard.widget.DocumentsViewHolder
import dashboard.widget.EventViewHolder
import dashboard.widget.ImageCardViewHolder
import dashboard.widget.MetricsWidgetHolder
import dashboard.widget.MultiImageWidgetHolder
import dashboard.widget.NewsItemViewHolder
import dashboard.widget.ParkingReservationViewHolder
import dashboard.widget.PlaceholderViewHolder
import dashboard.widget.ReservationAssetViewHolder
import dashboard.widget.UsageProgressViewHolder
import dashboard.widget.ZenmeFenActionViewHolder
import dashboard.widget.WidgetViewHolder
import invitations.InvitationAction.Invitation
import invitations.InvitationContext
import app.link.NavItem
import metrics.AnalyticsEvent
import app.analytics.event.MetricEvent
import app.dashboard.DashboardNavigator
import neighbourhood.NeighbourhoodAction.CardTapEvent
import neighbourhood.NeighbourhoodContext.NeighbourEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import outcome.ActionResultEvent.SuccessEvent
import parking.ParkingAction.Tap
import reservations.ReservationAction.CardTap
import reservations.ReservationContext.Primary
import reservations.ReservationContext.Secondary
import tracking.AnalyticsAction
import tracking.AnalyticsContext
import tracking.logActionResult

class WidgetAdapter(
    private val widget: Widget,
    private val dashboardType: DashboardType,
    private val onHeaderClickListener: (item: HeaderClickData) -> Unit,
    val data: List<WidgetContent>,
    private val onActionClickListener: ActionListener,
) : BaseListAdapter<WidgetContent, WidgetViewHolder>(diffCallback = WidgetDiffCallback),KoinComponent {

    /**
     * This is the enum constant name of the widget type.
     */
    override val screenName = widget.widgetType.name
    /**
     * Routing goes by the tapped item's own widgetType, not the adapter's widget. A MoreItem
     * always triggers a refresh through the header listener. Types not listed here do nothing.
     */
    override val itemClickListener: ((NavItem<WidgetContent>) -> Unit) = {widgetItem ->
        when(widgetItem.item){
            is WidgetContent.MoreItem -> onHeaderClickListener(HeaderClickData((widgetItem.item as WidgetContent.MoreItem).type, null, true))
            else -> when(widgetItem.item.widgetType){
                WidgetTypeJson.NEWS,
                WidgetTypeJson.FORUM,
                WidgetTypeJson.MARKET,
                WidgetTypeJson.SPECIAL_OFFERS,
                WidgetTypeJson.COMMUNITY,->{
                    // COMMUNITY falls through to CommunityContext.Default.
                    val action = when(widgetItem.item.widgetType){
                        WidgetTypeJson.NEWS-> CommunityContext.News
                        WidgetTypeJson.FORUM-> CommunityContext.Forum
                        WidgetTypeJson.MARKET-> CommunityContext.Market
                        WidgetTypeJson.SPECIAL_OFFERS-> CommunityContext.SpecialOffers
                        else->CommunityContext.Default
                    }

                    analytics.sendAnalyticsEvent(widgetItem.item.entityId,Param.Widget,action)
                    store.openItemRate(widgetItem)
                }
                WidgetTypeJson.EVENTS->{
                    analytics.sendAnalyticsEvent(widgetItem.item.entityId,EventDetailAction,
                        AnalyticsContextKey
                    )
                    store.openItemDelete(widgetItem)
                }
                WidgetTypeJson.RESERVATIONS_ACTIVE->{
                    analytics.sendAnalyticsEvent(widgetItem.item.entityId, CardTap, Primary)
                    onActionClickListener.onItemShare(widgetItem)
                }
                WidgetTypeJson.RESERVATION_PRODUCTS->{
                    analytics.sendAnalyticsEvent(widgetItem.item.entityId,CardTap, Secondary)
                    store.openItemReport(widgetItem)
                }
                WidgetTypeJson.METRICS->{
                    analytics.sendAnalyticsEvent(widgetItem.item.entityId, AnalyticsEvent.CardTap, MetricEvent.Metrics)
                    store.openItemOverview(widgetItem)
                }
                WidgetTypeJson.COMPANIES->{
                    // COMPANIES and NEIGHBORHOOD_RETAILERS log the same action and context pair,
                    // and differ only in the listener they call.
                    analytics.sendAnalyticsEvent(widgetItem.item.entityId, CardTapEvent, NeighbourEvent)
                    onActionClickListener.onCompanyClick(widgetItem)
                }
                // WHAT_NOW is the only handled type that logs no analytics event.
                WidgetTypeJson.WHAT_NOW->onActionClickListener.onZenmeFen(widgetItem)
                WidgetTypeJson.RESTAURANTS->{
                    analytics.sendAnalyticsEvent(widgetItem.item.entityId, CanteenTap, CanteenContext)
                    onActionClickListener.onCanteenClick(widgetItem)
                }
                WidgetTypeJson.NEIGHBORHOOD_RETAILERS->{
                    analytics.sendAnalyticsEvent(widgetItem.item.entityId, CardTapEvent, NeighbourEvent)
                    onActionClickListener.onRetailerClick(widgetItem)
                }
                WidgetTypeJson.INVITATIONS->{
                    analytics.sendAnalyticsEvent(widgetItem.item.entityId, Invitation, InvitationContext.Default)
                    onActionClickListener.onItemLongClick(widgetItem)
                }
                WidgetTypeJson.PARKING_USER_RESERVATIONS->{
                    analytics.sendAnalyticsEvent(widgetItem.item.entityId, Tap,
                        parking.ForumContext.Tap
                    )
                    onActionClickListener.onItemEdit(widgetItem)
                }
                WidgetTypeJson.CONTENT_BLOCK ->{
                    analytics.sendAnalyticsEvent(widgetItem.item.entityId, DashboardAction.CardTap,
                        BlockContent)
                    onActionClickListener.onItemSelected(widgetItem)
                }
                WidgetTypeJson.BOOKINGS -> {
                    analytics.sendAnalyticsEvent(widgetItem.item.entityId, UiEvent.CardTapEvent, EventContext.Booking)
                    store.openItemEditor(widgetItem)
                }
                WidgetTypeJson.BOOKING_ASSETS -> {
                    analytics.sendAnalyticsEvent(widgetItem.item.entityId, UiEvent.CardTapEvent, EventContext.BookingItem)
                    store.openCardDetail(widgetItem)
                }
                else->{

                }
            }
        }
    }

    companion object {
        // View types kept below zero so they never collide with WidgetTypeJson ordinals
        private const val SINGLE_IMAGE_CONTENT = Int.MIN_VALUE
        private const val SINGLE_IMAGE_CONTENT_MORE = Int.MIN_VALUE + 1
        private const val CONTENT_AND_MORE = Int.MIN_VALUE + 2
        private const val CONTENT_AND_TOPIC_MORE = Int.MIN_VALUE + 3
    }

    /**
     * These are resolved through Koin on first use, not at construction.
     */
    private val analytics: FirebaseAnalytics by inject()
    private val store: DashboardNavigator by inject()


    /**
     * Every tap is logged as a success with result ContentTap, under the dashboard's analytics
     * screen rather than screenName. A null id is sent as null.
     */
    private fun FirebaseAnalytics.sendAnalyticsEvent(id: Long?, action: AnalyticsAction, context: AnalyticsContext){
        logActionResult(
            screenName = dashboardType.analyticsScreen,
            actionResultEvent = SuccessEvent,
            action = action,
            context = context,
            result = ContentTap,
            id = id?.toString()
        )
    }


    override val viewTypes = listOf(
        ResourceIds.Vibration,
        ResourceIds.QuestionExclamation,
        ResourceIds.Photo,
        ResourceIds.MenuBurger,
    )



    override fun submitWidgets(list: List<WidgetContent>?){

        val lastItem = list?.lastOrNull()
        val widgetType = lastItem?.widgetType
        // A list ending in a CONTENT_BLOCK item is kept whole; any other list is cut to 10 items.
        // A null list stays null and is passed on as such.
        val newList = list?.take(if(widgetType== CONTENT_BLOCK) Int.MAX_VALUE else 10)?.toMutableList()
        // widget.itemCount, not the list size, decides whether a "more" card is added. This passes
        // for every layout except GROUPED, which also needs more than one kept item. Example: 15
        // items, itemCount 15, HORIZONTAL layout gives 10 items plus a MoreItem. An empty list has
        // no last item, so nothing is added.
        if(widgetType!=null && widgetType.hasMoreItem && widget.itemCount>10 && (widget.layout==WidgetLayoutJson.VERTICAL_FULL || widget.layout!=WidgetLayoutJson.GROUPED || newList?.size?:0>1)){
            // The MoreItem carries the untrimmed list, not the cut one.
            newList?.add(WidgetContent.MoreItem(widgetType, items = list))
        }

        super.submitWidgets(newList)
    }
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            // Forum-like widgets without any topic items fall back to the plain "more" card
            is WidgetContent.MoreItem -> when {
                // Every item in data is cast to ForumItem here, so data for these widget types
                // must hold only ForumItems, or a ClassCastException follows. Only the first 10
                // are checked, matching the cut in submitWidgets.
                widget.widgetType in listOf(COMMUNITY, FORUM, NEWS, MARKET, SPECIAL_OFFERS) && this.data.take(10)
                    .none { (it as WidgetContent.ForumItem).topic.forumItem?.items.isNullOrEmpty().not() } -> SINGLE_IMAGE_CONTENT
                widget.widgetType !in listOf(INVITATIONS, RESERVATIONS_ACTIVE, BOOKINGS) &&
                    widget.layout !in listOf(WidgetLayoutJson.GROUPED, WidgetLayoutJson.HORIZONTAL_SMALL, WidgetLayoutJson.CUSTOM, WidgetLayoutJson.VERTICAL_FULL) -> SINGLE_IMAGE_CONTENT_MORE
                else -> SINGLE_IMAGE_CONTENT
            }
            else -> when (widget.widgetType) {
                // The layout is chosen once for the whole widget, not per row: if any of the first
                // 10 forum items has topic items, every content row uses the topic layout.
                COMMUNITY, FORUM, NEWS, MARKET, SPECIAL_OFFERS -> when (this.data.take(10)
                    .any { (it as WidgetContent.ForumItem).topic.forumItem?.items.isNullOrEmpty().not()  }) {
                    true -> CONTENT_AND_TOPIC_MORE
                    else -> CONTENT_AND_MORE
                }
                else -> item.widgetType.ordinal
            }
        }
    }





    /**
     * The base class binds first, then card size is set, then holder.bind runs last. Rows without
     * a widgetCard view skip sizing.
     */
    override fun onBindViewHolder(holder: WidgetViewHolder, i: Int) {
        super.onBindViewHolder(holder, i)
        holder.itemView.findViewById<MaterialCardView>(ResourceIds.widgetCard)?.let { layout ->
            val params = layout.layoutParams as ViewGroup.MarginLayoutParams
            when(holder){
                is MultiImageWidgetHolder ->{
                    when(widget.layout){
                        WidgetLayoutJson.GROUPED,
                        WidgetLayoutJson.VERTICAL_FULL -> params.height = holder.itemView.context.resources.getDimension(widget.widgetType.preferredHeight).toInt()
                        WidgetLayoutJson.HORIZONTAL -> params.width = holder.itemView.context.resources.getDimension(DimenRes.widgetWidth).toInt()
                        WidgetLayoutJson.HORIZONTAL_SMALL -> params.width = holder.itemView.context.resources.getDimension(DimenRes.widgetWidthSmall).toInt()
                        else->{}
                    }
                }
                else -> {
                    // A lone card keeps the width from its layout file; fixed widths apply only
                    // when there are several cards.
                    if (itemCount != 1) {
                        if(widget.layout == WidgetLayoutJson.HORIZONTAL){
                            holder.itemView.context.resources.getDimension(DimenRes.widgetWidth).toInt()
                                .let { size ->
                                    params.width = size
                                }
                        }else if (widget.layout == WidgetLayoutJson.HORIZONTAL_SMALL) {
                            holder.itemView.context.resources.getDimension(DimenRes.widgetWidthSmall).toInt()
                                .let { size -> params.width = size }
                        }
                    }
                }
            }
            // The params object is edited in place, then assigned back so the view picks up the
            // new size.
            layout.layoutParams = params
        }

        // Each holder is bound with a one-item list holding just its own row.
        holder.bind(
            widget,
            listOf(getItem(i)),
            onHeaderClickListener
        )
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        return when (viewType) {
            SINGLE_IMAGE_CONTENT -> {
                MultiImageWidgetHolder(parent.inflateView(WidgetLayouts.itemMore))
            }
            SINGLE_IMAGE_CONTENT_MORE -> {
                MultiImageWidgetHolder(parent.inflateView(WidgetLayouts.itemMoreHorizontal))
            }
            CONTENT_AND_MORE -> {
                ActionCardViewHolder(parent.inflateView(WidgetLayouts.itemForum))
            }
            CONTENT_AND_TOPIC_MORE -> {
                ActionCardViewHolder(parent.inflateView(WidgetLayouts.itemForumWithTopics))
            }
            else -> when (WidgetTypeJson.entries[viewType]) {
                EVENTS -> EventViewHolder(parent.inflateView(WidgetLayouts.itemEvent))
                // RESERVATIONS_ACTIVE and BOOKINGS share one layout but use different holders.
                RESERVATIONS_ACTIVE -> NewsItemViewHolder(parent.inflateView(WidgetLayouts.itemReservation))
                BOOKINGS -> BookingWidgetViewHolder(parent.inflateView(WidgetLayouts.itemReservation))
                BOOKING_ASSETS -> BookingAssetWidgetHolder(parent.inflateView(WidgetLayouts.itemReservationProduct))
                RESERVATION_PRODUCTS -> ReservationAssetViewHolder(parent.inflateView(WidgetLayouts.itemReservationProduct))
                COMPANIES -> CompanyWidgetViewHolder(parent.inflateView(WidgetLayouts.itemCompany))
                METRICS -> MetricsWidgetHolder(parent.inflateView(WidgetLayouts.itemMetrics))
                ABOUT_CONTACTS -> ContactsViewHolder(parent.inflateView(WidgetLayouts.itemAboutContacts),onActionClickListener)
                // These two layouts are inflated through DataBinding. The holders receive only the
                // root view.
                ABOUT_APP-> AboutAppViewHolder(parent.inflateWithBinding(WidgetLayouts.itemAboutApp),onActionClickListener)
                ABOUT_DOCUMENTS -> DocumentsViewHolder(parent.inflateWithBinding(WidgetLayouts.itemAboutDocuments),onActionClickListener)
                WHAT_NOW -> ZenmeFenActionViewHolder(parent.inflateView(WidgetLayouts.itemZenmeFen))
                RESTAURANTS -> AboutPhotoHolder(parent.inflateView(WidgetLayouts.itemRestaurant))
                NEIGHBORHOOD_RETAILERS ->AboutTagsHolder(parent.inflateView(WidgetLayouts.itemRetailer))
                INVITATIONS -> AboutDateHolder(parent.inflateView(WidgetLayouts.itemInvitation))
                PARKING_USER_RESERVATIONS -> ParkingReservationViewHolder(parent.inflateView(WidgetLayouts.itemParkingReservation))
                PARKING_COUNTS -> UsageProgressViewHolder(parent.inflateView(WidgetLayouts.itemParkingCounts))
                ABOUT_BUILDINGS -> AboutCardHolder(parent.inflateView(WidgetLayouts.itemAboutBuildings),onActionClickListener)
                WidgetTypeJson.CONTENT_BLOCK -> ImageCardViewHolder(parent.inflateView(WidgetLayouts.itemContentBlock))

                else -> {
                    PlaceholderViewHolder(
                        View(parent.context)
                    )

                }
            }
        }
    }

    /**
     * Passing the parent supplies layout params without attaching the view, because RecyclerView
     * adds the view itself.
     */
    private fun ViewGroup.inflateView(@LayoutRes layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)


    private fun ViewGroup.inflateWithBinding(@LayoutRes layout: Int): View =
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .let { inflater ->
            DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, this, false).root
        }

    /**
     * Items match only when fully equal. Contents are compared by entityId alone, so two items
     * with null entityIds count as the same content.
     */
    object WidgetDiffCallback : DiffUtil.ItemCallback<WidgetContent>() {
        override fun areItemsTheSame(oldItem: WidgetContent, newItem: WidgetContent): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(
            oldItem: WidgetContent, newItem: WidgetContent
        ): Boolean =
            oldItem.entityId == newItem.entityId
    }


}
