package dashboard.widget

import android.view.View
import android.widget.ImageView
import app.ui.view.loadImage
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import dashboard.HeaderClickData
import res.DrawableIds
import res.ResourceIds

/**
 * Shows up to three images taken from the widget's items, plus a type icon. Each view is nullable,
 * so layouts may omit any of them.
 */
class MultiImageWidgetHolder(item: View) : WidgetViewHolder(item) {

    private val typeIcon: ImageView? = item.findViewById(ResourceIds.MULTI_IMAGE_TYPE_ICON)

    private val firstImage: ImageView? = item.findViewById(ResourceIds.FIRST_IMAGE)
    private val secondImage: ImageView? = item.findViewById(ResourceIds.SECOND_IMAGE)
    private val thirdImage: ImageView? = item.findViewById(ResourceIds.THIRD_IMAGE)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit
    ) {
        // data must be non-empty and start with a MoreItem, otherwise first() or the cast throws.
        val items = data.first()
            .run { this as WidgetContent.MoreItem }
            .items

        val firstItem = items
            .firstOrNull()
            .run { this as WidgetContent? }

        // The branch is picked from the first item only, and the whole list is treated as that
        // type, so items must all be of one kind. The lists are flattened and duplicates removed:
        // [a, b] and [b, c] give [a, b, c].
        val images = when (firstItem) {
            is WidgetContent.ForumItem -> (items
                .run {
                    this as List<WidgetContent.ForumItem> }
                .mapNotNull { (topic) ->
                    topic.item?.images?.mapNotNull { it.image }
                })

            is WidgetContent.EventItem -> (items
                .run {
                    this as List<WidgetContent.EventItem> }
                .mapNotNull { (event) ->
                    event.images })

            is WidgetContent.ReservationItem -> (items
                .run {
                    this as List<WidgetContent.ReservationItem> }
                .mapNotNull { (reservation) ->
                    reservation.product?.images })

            is WidgetContent.ReservationProductItem -> (items
                .run {
                    this as List<WidgetContent.ReservationProductItem> }
                .mapNotNull { (product) ->
                    product.images })

            else -> emptyList()
        }.flatten().distinct()

        // With fewer than three images, the remaining views get null.
        firstImage?.loadImage(images.getOrNull(0))
        secondImage?.loadImage(images.getOrNull(1))
        thirdImage?.loadImage(images.getOrNull(2))


        // Several widget types share one icon. Types not listed get the default icon.
        typeIcon?.setImageResource(
            when (widget.type) {
                WidgetTypeJson.EVENTS -> DrawableIds.ICON_EVENTS
                WidgetTypeJson.COMMUNITY -> DrawableIds.ICON_COMMUNITY
                WidgetTypeJson.NEWS -> DrawableIds.ICON_NEWS
                WidgetTypeJson.FORUM -> DrawableIds.ICON_FORUM
                WidgetTypeJson.MARKET -> DrawableIds.ICON_MARKET
                WidgetTypeJson.SPECIAL_OFFERS -> DrawableIds.ICON_SPECIAL_OFFERS
                WidgetTypeJson.INVITATIONS -> DrawableIds.ICON_INVITATIONS
                WidgetTypeJson.RESERVATIONS_ACTIVE,
                WidgetTypeJson.RESERVATION_PRODUCTS -> DrawableIds.ICON_RESERVATIONS
                WidgetTypeJson.BOOKINGS,
                WidgetTypeJson.BOOKING_ASSETS -> DrawableIds.ICON_RESERVATIONS
                WidgetTypeJson.LUNCHMENU,
                WidgetTypeJson.RESTAURANTS -> DrawableIds.ICON_LUNCHMENU
                WidgetTypeJson.PARKING_USER_RESERVATIONS,
                WidgetTypeJson.LICENSE_PLATE -> DrawableIds.ICON_PARKING
                WidgetTypeJson.POLLS -> DrawableIds.ICON_POLLS
                WidgetTypeJson.COMPANIES,
                WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> DrawableIds.ICON_COMPANIES
                WidgetTypeJson.ONBOARDING,
                WidgetTypeJson.ABOUT_GUIDES -> DrawableIds.ICON_ONBOARDING
                else -> DrawableIds.ICON_DEFAULT
            }
        )
    }
}
