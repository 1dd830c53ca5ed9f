/*
 * Feeds one dashboard widget's rows into a DiffUtil-based list adapter. It picks a card layout for
 * each row, sizes cards to suit the widget's layout, and routes taps to analytics and navigation.
 * submitWidgets trims the incoming list and may append a MoreItem before calling submitList.
 * getItemViewType maps each row to one of four negative private codes or to a WidgetTypeJson
 * ordinal, and onCreateViewHolder turns that code back into a holder and a layout.
 * onBindViewHolder resizes the card and binds the holder with one row, while onItemClick logs a
 * tap through FirebaseAnalytics and then calls either the DashboardNavigator or the
 * ActionListener, both of which Koin resolves lazily.
 */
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
import com.mitanix.component_canteen.ui.view.CanteenContext.Canteen
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson.*
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.view.view.BaseListAdapter
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.mitanix.component_forum.domain.entity.ForumAnalyticsContext
import app.analytics.events.ActionEvent
import app.analytics.events.BlockEvent.BlockContent
import app.analytics.event.ContentEvent.Content
import eu.dralania.cde.pragastudios.R.dimen as DimenRes
import eu.dralania.cde.pragastudios.R.id as ResourceIds
import eu.dralania.cde.pragastudios.R.layout as WidgetLayouts
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.feature_event.EventAction.ShowDetail
import com.mitanix.feature_event.EventContext as AnalyticsContextKey
import dashboard.widget.AboutAppViewHolder
import com.mitanix.baseapp.ui.view.view.ViewItem
import dashboard.widget.AboutCardHolder
import dashboard.widget.AboutDateHolder
import dashboard.widget.AboutPhotoHolder
import dashboard.widget.AboutTagsHolder
import dashboard.widget.ForumItemViewHolder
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
import app.analytics.AnalyticsCategory
import app.link.NavItem
import app.analytics.event.AnalyticsEvent
import app.analytics.event.MetricEvent
import app.dashboard.DashboardNavigator
import app.tracking2.TrackingEvent.CardTap as CardTapEvent
import app.tracking2.NeighbourContext.Neighbour
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.analytics.event.ActionResultType.EventSuccess
import app.analytics.WidgetContext
import app.analytics.events.ActionEvent.CardTap
import app.analytics.ReservationContext.Primary
import app.analytics.ReservationContext.Secondary
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsContext
import app.analytics.logActionResult

/**
 * data is held apart from currentList, and submitWidgets never updates it. getItemViewType checks
 * only its first ten entries for images, so the layout choice follows the constructor list even
 * after new rows are submitted. widget supplies the type and layout that steer view types and card
 * sizing for every row.
 */
class WidgetAdapter(
    private val widget: Widget,
    private val dashboardType: DashboardType,
    private val onHeaderClickListener: (item: HeaderClickData) -> Unit,
    val data: List<WidgetContent>,
    private val onActionClickListener: ActionListener,
) : BaseListAdapter<WidgetContent, WidgetViewHolder>(diffCallback = WidgetDiffCallback),KoinComponent {

    /**
     * This is the enum constant's name, so a NEWS widget gives "NEWS", and it becomes the screen
     * label inside every ViewItem built on tap.
     */
    val screenName = widget.widgetType.name
    /**
     * Builds a ViewItem from the tapped row and its position, found by indexOf, which compares by
     * equality and yields -1 if the row is no longer in currentList. A MoreItem opens the header
     * target for its own widget type with the flag set to true. Every other row is dispatched on
     * the row's own widgetType, not the widget's: it logs a tap and then hands the ViewItem on.
     * Types with no arm here do nothing.
     */
    override val onItemClick: (WidgetContent) -> Unit = { content ->
        val widgetItem: NavItem = ViewItem(content, screenName, currentList.indexOf(content))
        when(content){
            is WidgetContent.MoreItem -> onHeaderClickListener(HeaderClickData(content.moreItemWidgetType, null, true))
            else -> when(content.widgetType){
                // These five types share one path: a tap context chosen per type, then
                // openForumItemsFromList.
                WidgetTypeJson.NEWS,
                WidgetTypeJson.FORUM,
                WidgetTypeJson.MARKET,
                WidgetTypeJson.SPECIAL_OFFERS,
                WidgetTypeJson.COMMUNITY,->{
                    // COMMUNITY falls through to ForumAnalyticsContext.Default.
                    val action = when(content.widgetType){
                        // COMMUNITY is the only listed type without its own arm, so it takes
                        // ForumAll from the else arm.
                        WidgetTypeJson.NEWS-> ForumAnalyticsContext.News
                        WidgetTypeJson.FORUM-> ForumAnalyticsContext.Post
                        WidgetTypeJson.MARKET-> ForumAnalyticsContext.Market
                        WidgetTypeJson.SPECIAL_OFFERS-> ForumAnalyticsContext.SpecialOffer
                        else->ForumAnalyticsContext.ForumAll
                    }

                    analytics.sendAnalyticsEvent(content.entityId,ActionEvent.CardTap,action)
                    store.openForumItemsFromList(widgetItem)
                }
                // Events log ShowDetail with the EventContext imported from feature_event under
                // the AnalyticsContextKey alias. This differs from the app.tracking3 EventContext
                // that the booking arms use.
                WidgetTypeJson.EVENTS->{
                    analytics.sendAnalyticsEvent(content.entityId,ShowDetail,
                        AnalyticsContextKey
                    )
                    store.openItemEditorSimple(widgetItem)
                }
                // Each arm below takes its action and context from different analytics packages.
                // Plain CardTap is the direct import of ActionEvent.CardTap, distinct from
                // AnalyticsEvent.CardTap, CardTapEvent and UiEvent.CardTapEvent.
                WidgetTypeJson.RESERVATIONS_ACTIVE->{
                    analytics.sendAnalyticsEvent(content.entityId, CardTap, Primary)
                    onActionClickListener.onItemShare(widgetItem)
                }
                WidgetTypeJson.RESERVATION_PRODUCTS->{
                    analytics.sendAnalyticsEvent(content.entityId,CardTap, Secondary)
                    store.openItemRate(widgetItem)
                }
                WidgetTypeJson.METRICS->{
                    analytics.sendAnalyticsEvent(content.entityId, AnalyticsEvent.CardTap, MetricEvent.Metrics)
                    store.openItemOverview(widgetItem)
                }
                // Companies and neighborhood retailers log the same action and context, so their
                // events differ only by id; the listener method called is what tells them apart.
                WidgetTypeJson.COMPANIES->{
                    analytics.sendAnalyticsEvent(content.entityId, CardTapEvent, Neighbour)
                    onActionClickListener.onCompanyClick(widgetItem)
                }
                // This is the only listed type that sends no analytics event before acting.
                WidgetTypeJson.WHAT_NOW->onActionClickListener.onZenmeFen(widgetItem)
                WidgetTypeJson.RESTAURANTS->{
                    analytics.sendAnalyticsEvent(content.entityId, CardTap, Canteen)
                    onActionClickListener.onCanteenClick(widgetItem)
                }
                WidgetTypeJson.NEIGHBORHOOD_RETAILERS->{
                    analytics.sendAnalyticsEvent(content.entityId, CardTapEvent, Neighbour)
                    onActionClickListener.onRetailerClick(widgetItem)
                }
                WidgetTypeJson.INVITATIONS->{
                    analytics.sendAnalyticsEvent(content.entityId, CardTap, AnalyticsCategory.Invitation)
                    onActionClickListener.onItemLongClick(widgetItem)
                }
                WidgetTypeJson.PARKING_USER_RESERVATIONS->{
                    analytics.sendAnalyticsEvent(content.entityId, CardTap,
                        WidgetContext.Parking
                    )
                    onActionClickListener.onItemEdit(widgetItem)
                }
                WidgetTypeJson.CONTENT_BLOCK ->{
                    analytics.sendAnalyticsEvent(content.entityId, ActionEvent.CardTap,
                        BlockContent)
                    onActionClickListener.onItemSelected(widgetItem)
                }
                WidgetTypeJson.BOOKINGS -> {
                    analytics.sendAnalyticsEvent(content.entityId, UiEvent.CardTapEvent, EventContext.Booking)
                    store.openItemDelete(widgetItem)
                }
                WidgetTypeJson.BOOKING_ASSETS -> {
                    analytics.sendAnalyticsEvent(content.entityId, UiEvent.CardTapEvent, EventContext.BookingItem)
                    store.openCardDetail(widgetItem)
                }
                else->{

                }
            }
        }
    }

    /**
     * The four codes are consecutive negatives, which lets onCreateViewHolder match them first and
     * read every other value as an ordinal.
     */
    companion object {
        // View types kept below zero so they never collide with WidgetTypeJson ordinals
        private const val SINGLE_IMAGE_CONTENT = Int.MIN_VALUE
        private const val SINGLE_IMAGE_CONTENT_MORE = Int.MIN_VALUE + 1
        private const val CONTENT_AND_MORE = Int.MIN_VALUE + 2
        private const val CONTENT_AND_TOPIC_MORE = Int.MIN_VALUE + 3
    }

    /**
     * Koin resolves these on first use. onItemClick reads them only when a tap arrives after
     * construction, so declaring them below the lambda causes no access before initialization.
     */
    private val analytics: FirebaseAnalytics by inject()
    private val store: DashboardNavigator by inject()


    /**
     * Every tap is logged as a success with result Content, under the dashboard's analytics
     * screen rather than screenName. A null id is sent as null.
     */
    private fun FirebaseAnalytics.sendAnalyticsEvent(id: Long?, action: AnalyticsAction, context: AnalyticsContext){
        logActionResult(
            screen = dashboardType.analyticsScreen,
            actionResultType = EventSuccess,
            action = action,
            context = context,
            eventName = Content,
            id = id?.toString()
        )
    }


    /** The rows shown, as submitWidgets kept them. */
    val widgets: List<WidgetContent> get() = currentList



    /**
     * Caps the rows at ten unless the last row is a CONTENT_BLOCK, then may append a MoreItem. The
     * type is read from the last row only, so a mixed list is judged by its tail. A null list
     * leaves newList null and calls submitList(null).
     */
    fun submitWidgets(list: List<WidgetContent>?){

        val lastItem = list?.lastOrNull()
        val widgetType = lastItem?.widgetType
        // Fifteen NEWS rows become the first ten, while fifteen CONTENT_BLOCK rows are all kept
        // because take(Int.MAX_VALUE) never cuts.
        val newList = list?.take(if(widgetType== CONTENT_BLOCK) Int.MAX_VALUE else 10)?.toMutableList()
        // The More card needs a type with hasMoreItem and a widget count above ten. The layout
        // test passes for every layout except GROUPED, since VERTICAL_FULL is already not GROUPED.
        // A GROUPED widget also needs more than one kept row, with null counted as zero; for
        // example, GROUPED with count 12 and one row gives 1 > 1, which is false, so no MoreItem
        // is added.
        if(widgetType!=null && widgetType.hasMoreItem && widget.count>10 && (widget.layout==WidgetLayoutJson.VERTICAL_FULL || widget.layout!=WidgetLayoutJson.GROUPED || newList?.size?:0>1)){
            // The MoreItem carries the full untrimmed list, so its target can reach rows past the
            // first ten. Fifteen rows therefore submit eleven: ten rows plus the card.
            newList?.add(WidgetContent.MoreItem(widgetType, itemList = list.orEmpty()))
        }

        submitList(newList)
    }
    /**
     * Returns either a negative private code or the row's WidgetTypeJson ordinal, and
     * onCreateViewHolder decodes the result. The forum checks use widget.widgetType and the
     * constructor data rather than the row itself.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            // Forum-like widgets without any topic items fall back to the plain "more" card
            is WidgetContent.MoreItem -> when {
                // For these five types, each of the first ten data entries is cast to ForumItem,
                // so any other row type in data throws ClassCastException here. The plain More
                // layout applies when none of those entries has a non-empty image list.
                widget.widgetType in listOf(COMMUNITY, FORUM, NEWS, MARKET, SPECIAL_OFFERS) && this.data.take(10)
                    .none { (it as WidgetContent.ForumItem).value.forumItem?.images.isNullOrEmpty().not() } -> SINGLE_IMAGE_CONTENT
                // For example, a METRICS widget with a HORIZONTAL layout gets
                // SINGLE_IMAGE_CONTENT_MORE, while a BOOKINGS widget gets SINGLE_IMAGE_CONTENT
                // whatever its layout.
                widget.widgetType !in listOf(INVITATIONS, RESERVATIONS_ACTIVE, BOOKINGS) &&
                    widget.layout !in listOf(WidgetLayoutJson.GROUPED, WidgetLayoutJson.HORIZONTAL_SMALL, WidgetLayoutJson.CUSTOM, WidgetLayoutJson.VERTICAL_FULL) -> SINGLE_IMAGE_CONTENT_MORE
                else -> SINGLE_IMAGE_CONTENT
            }
            else -> when (widget.widgetType) {
                // Ordinary rows of forum-like widgets take the topics layout when at least one of
                // the first ten data entries has images, and the plain forum layout otherwise. The
                // same cast rule applies. All other rows map to their own type's ordinal.
                COMMUNITY, FORUM, NEWS, MARKET, SPECIAL_OFFERS -> when (this.data.take(10)
                    .any { (it as WidgetContent.ForumItem).value.forumItem?.images.isNullOrEmpty().not()  }) {
                    true -> CONTENT_AND_TOPIC_MORE
                    else -> CONTENT_AND_MORE
                }
                else -> item.widgetType.ordinal
            }
        }
    }





    /**
     * Resizes the card first, then binds the holder with a one-element list holding only this row,
     * together with widget and the header listener.
     */
    override fun onBindViewHolder(holder: WidgetViewHolder, i: Int) {
        super.onBindViewHolder(holder, i)
        // A row whose view has no widgetCard, such as the bare placeholder, skips resizing.
        holder.itemView.findViewById<MaterialCardView>(ResourceIds.widgetCard)?.let { layout ->
            val params = layout.layoutParams as ViewGroup.MarginLayoutParams
            when(holder){
                is MultiImageWidgetHolder ->{
                    // More cards in GROUPED and VERTICAL_FULL layouts get a height from the widget
                    // type's preferredHeight dimension. In the two horizontal layouts they get a
                    // fixed width instead, and any other layout keeps its inflated size.
                    when(widget.layout){
                        WidgetLayoutJson.GROUPED,
                        WidgetLayoutJson.VERTICAL_FULL -> params.height = holder.itemView.context.resources.getDimension(widget.widgetType.preferredHeight).toInt()
                        WidgetLayoutJson.HORIZONTAL -> params.width = holder.itemView.context.resources.getDimension(DimenRes.widget_width).toInt()
                        WidgetLayoutJson.HORIZONTAL_SMALL -> params.width = holder.itemView.context.resources.getDimension(DimenRes.widget_width_small).toInt()
                        else->{}
                    }
                }
                else -> {
                    // With a single row the card keeps its inflated width, so a lone card is not
                    // narrowed. Otherwise, only the two horizontal layouts set a fixed width.
                    if (itemCount != 1) {
                        if(widget.layout == WidgetLayoutJson.HORIZONTAL){
                            holder.itemView.context.resources.getDimension(DimenRes.widget_width).toInt()
                                .let { size ->
                                    params.width = size
                                }
                        }else if (widget.layout == WidgetLayoutJson.HORIZONTAL_SMALL) {
                            holder.itemView.context.resources.getDimension(DimenRes.widget_width_small).toInt()
                                .let { size -> params.width = size }
                        }
                    }
                }
            }
            // Assigning the params back makes the view request a new layout; editing the object in
            // place alone would not.
            layout.layoutParams = params
        }

        holder.bind(
            widget,
            listOf(getItem(i)),
            onHeaderClickListener
        )
    }


    /**
     * The four negative codes pick a More or forum layout. Any other value is used as an index
     * into WidgetTypeJson.entries, which is valid because getItemViewType produces non-negative
     * codes only from ordinals.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        return when (viewType) {
            SINGLE_IMAGE_CONTENT -> {
                MultiImageWidgetHolder(parent.inflateView(WidgetLayouts.item_widget_more))
            }
            SINGLE_IMAGE_CONTENT_MORE -> {
                MultiImageWidgetHolder(parent.inflateView(WidgetLayouts.item_widget_more_horizontal))
            }
            CONTENT_AND_MORE -> {
                ForumItemViewHolder(parent.inflateView(WidgetLayouts.item_widget_forum))
            }
            CONTENT_AND_TOPIC_MORE -> {
                ForumItemViewHolder(parent.inflateView(WidgetLayouts.item_widget_forum_topics))
            }
            else -> when (WidgetTypeJson.entries[viewType]) {
                EVENTS -> EventViewHolder(parent.inflateView(WidgetLayouts.item_widget_event))
                RESERVATIONS_ACTIVE -> NewsItemViewHolder(parent.inflateView(WidgetLayouts.item_widget_reservation))
                BOOKINGS -> BookingWidgetViewHolder(parent.inflateView(WidgetLayouts.item_widget_booking))
                // BOOKING_ASSETS and RESERVATION_PRODUCTS inflate the same layout but bind through
                // different holders.
                BOOKING_ASSETS -> BookingAssetWidgetHolder(parent.inflateView(WidgetLayouts.item_widget_reservation_product))
                RESERVATION_PRODUCTS -> ReservationAssetViewHolder(parent.inflateView(WidgetLayouts.item_widget_reservation_product))
                COMPANIES -> CompanyWidgetViewHolder(parent.inflateView(WidgetLayouts.item_widget_company))
                METRICS -> MetricsWidgetHolder(parent.inflateView(WidgetLayouts.item_widget_metrics))
                // Only the four About holders receive the ActionListener; every other holder is
                // built from the view alone.
                ABOUT_CONTACTS -> ContactsViewHolder(parent.inflateView(WidgetLayouts.item_widget_contacts),onActionClickListener)
                ABOUT_APP-> AboutAppViewHolder(parent.inflateView(WidgetLayouts.item_widget_about_app),onActionClickListener)
                ABOUT_DOCUMENTS -> DocumentsViewHolder(parent.inflateView(WidgetLayouts.item_widget_documents),onActionClickListener)
                WHAT_NOW -> ZenmeFenActionViewHolder(parent.inflateView(WidgetLayouts.item_widget_what_now))
                RESTAURANTS -> AboutPhotoHolder(parent.inflateView(WidgetLayouts.item_widget_restaurant))
                NEIGHBORHOOD_RETAILERS ->AboutTagsHolder(parent.inflateView(WidgetLayouts.item_widget_retailer))
                INVITATIONS -> AboutDateHolder(parent.inflateView(WidgetLayouts.item_widget_invitation))
                PARKING_USER_RESERVATIONS -> ParkingReservationViewHolder(parent.inflateView(WidgetLayouts.item_widget_parking_reservation))
                PARKING_COUNTS -> UsageProgressViewHolder(parent.inflateView(WidgetLayouts.item_widget_parking_counts))
                ABOUT_BUILDINGS -> AboutCardHolder(parent.inflateView(WidgetLayouts.item_widget_about_building),onActionClickListener)
                WidgetTypeJson.CONTENT_BLOCK -> ImageCardViewHolder(parent.inflateView(WidgetLayouts.item_widget_content_block))

                else -> {
                    // Types without a layout get a bare View, which has no widgetCard, so
                    // onBindViewHolder skips resizing for it.
                    PlaceholderViewHolder(
                        View(parent.context)
                    )

                }
            }
        }
    }

    /**
     * attachToRoot is false so the list attaches the row itself, while passing the parent lets the
     * layout's root params be built for it.
     */
    private fun ViewGroup.inflateView(@LayoutRes layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)


    private fun ViewGroup.inflateWithBinding(@LayoutRes layout: Int): View =
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .let { inflater ->
            DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, this, false).root
        }

    /**
     * areItemsTheSame uses ==, so a row counts as the same item only when it equals the old one.
     * For rows matched that way, contents are compared by entityId alone.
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
