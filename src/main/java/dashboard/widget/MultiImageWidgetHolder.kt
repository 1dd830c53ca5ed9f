/*
 * Shows up to three preview images gathered from a nested item list, plus an icon for the widget's
 * type. The first content entry must be a MoreItem. The subtype of its first nested item decides
 * how images are pulled from every item. Each item's images are collected in order, then flattened
 * and de-duplicated, and the first three fill the image slots. Every view lookup may be null, and
 * each use is a safe call, so a layout lacking a view just skips it.
 */
package dashboard.widget

import android.view.View
import android.widget.ImageView
import app.ui.view.loadImage
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.Image
import dashboard.HeaderClickData
import eu.dralania.cde.pragastudios.R.drawable as DrawableIds
import eu.dralania.cde.pragastudios.R.id as ResourceIds

class MultiImageWidgetHolder(item: View) : WidgetViewHolder(item) {

    /**
     * findViewById returns null when the layout has no view with this id; every use below is a
     * safe call.
     */
    private val typeIcon: ImageView? = item.findViewById(ResourceIds.multi_image_type_icon)

    private val firstImage: ImageView? = item.findViewById(ResourceIds.first_image)
    private val secondImage: ImageView? = item.findViewById(ResourceIds.second_image)
    private val thirdImage: ImageView? = item.findViewById(ResourceIds.third_image)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit
    ) {
        // first() throws on an empty list, and the cast throws if the entry is not a MoreItem.
        val items = data.first()
            .run { this as WidgetContent.MoreItem }
            .itemList

        // Null when itemList is empty, which falls to the else branch and yields no images.
        val firstItem = items
            .firstOrNull()
            .run { this as WidgetContent? }

        // The whole list is cast to the first item's subtype, so the code assumes all nested items
        // share that subtype. The generic cast is unchecked and does not verify the other elements
        // at this point.
        val images = when (firstItem) {
            is WidgetContent.ForumItem -> (items
                .run {
                    this as List<WidgetContent.ForumItem> }
                .mapNotNull { item ->
                    item.value.forumItem?.images?.mapNotNull { it.image }
                })

            is WidgetContent.EventItem -> (items
                .run {
                    this as List<WidgetContent.EventItem> }
                .mapNotNull { (event) ->
                    event.images?.filterIsInstance<Image>() })

            is WidgetContent.ReservationItem -> (items
                .run {
                    this as List<WidgetContent.ReservationItem> }
                .mapNotNull { (reservation) ->
                    reservation.reservationsProduct?.images?.filterIsInstance<Image>() })

            is WidgetContent.ReservationProductItem -> (items
                .run {
                    this as List<WidgetContent.ReservationProductItem> }
                .mapNotNull { (product) ->
                    product.images?.filterIsInstance<Image>() })

            else -> emptyList()
        }.flatten().distinct()

        // getOrNull gives null for slots past the available images. With two images, the third
        // slot is loaded with null.
        firstImage?.loadImage(images.getOrNull(0))
        secondImage?.loadImage(images.getOrNull(1))
        thirdImage?.loadImage(images.getOrNull(2))


        // Several widget types share an icon; both the reservation pair and the booking pair map
        // to ic_drawer_reservation. Any type not listed gets ic_info.
        typeIcon?.setImageResource(
            when (widget.widgetType) {
                WidgetTypeJson.EVENTS -> DrawableIds.ic_drawer_events
                WidgetTypeJson.COMMUNITY -> DrawableIds.ic_community
                WidgetTypeJson.NEWS -> DrawableIds.ic_forum_news
                WidgetTypeJson.FORUM -> DrawableIds.ic_forum_post
                WidgetTypeJson.MARKET -> DrawableIds.ic_forum_market
                WidgetTypeJson.SPECIAL_OFFERS -> DrawableIds.ic_forum_special_offer
                WidgetTypeJson.INVITATIONS -> DrawableIds.ic_invite
                WidgetTypeJson.RESERVATIONS_ACTIVE,
                WidgetTypeJson.RESERVATION_PRODUCTS -> DrawableIds.ic_drawer_reservation
                WidgetTypeJson.BOOKINGS,
                WidgetTypeJson.BOOKING_ASSETS -> DrawableIds.ic_drawer_reservation
                WidgetTypeJson.LUNCHMENU,
                WidgetTypeJson.RESTAURANTS -> DrawableIds.ic_canteens
                WidgetTypeJson.PARKING_USER_RESERVATIONS,
                WidgetTypeJson.LICENSE_PLATE -> DrawableIds.ic_parking_car
                WidgetTypeJson.POLLS -> DrawableIds.poll_result
                WidgetTypeJson.COMPANIES,
                WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> DrawableIds.ic_menu_category_company
                WidgetTypeJson.ONBOARDING,
                WidgetTypeJson.ABOUT_GUIDES -> DrawableIds.ic_drawer_guide
                else -> DrawableIds.ic_info
            }
        )
    }
}
