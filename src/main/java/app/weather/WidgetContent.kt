/*
 * Wraps each kind of home-screen widget entry in one sealed type so callers can handle every entry
 * through the same three values: widgetType, entityId and count. Each case fixes widgetType to a
 * WidgetTypeJson constant and usually takes entityId from the wrapped value's id. Cases that hold
 * a list go through ListItem, which sets count from the list size. The forum-based cases share
 * ForumItem's hand-written equality, and MoreItem nests further WidgetContent entries under a type
 * the caller chooses.
 */
package app.weather

import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_about.domain.entity.About
import com.mitanix.component_about.domain.entity.Contact
import com.mitanix.component_about.domain.entity.Document
import com.mitanix.component_about.domain.entity.Retailer
import com.mitanix.component_access.domain.entity.AccessItem as AccessMessage
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.entity.ParkingSpotCounts
import com.mitanix.component_booking.data.json.entity.BookingAsset
import com.mitanix.component_booking.data.json.response.Booking
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_forum.domain.entity.ForumListItem
import com.mitanix.component_what_now.domain.entity.ZenmeFen
import canteen.Canteen
import invitation.model.Invitation
import app.transport.PublicTransport
import reservation.Reservation
import reservation.ReservationProduct
import metrics.MetricsListItem

/**
 * Cases that pass no entityId keep null, and cases that pass no count keep 0, so 0 here does not
 * mean an empty list.
 */
sealed class WidgetContent constructor(
    open val widgetType: WidgetTypeJson,
    open val entityId: Long? = null,
    open val count: Int? = 0
) {
    data class CanteenItem(val value: Canteen) :
        WidgetContent(WidgetTypeJson.RESTAURANTS, value.id)

    /**
     * Count follows the list: three polls give 3, an empty list gives 0, and a null list gives
     * null rather than 0.
     */
    data class PollItem(override val value: List<Any>?) :
        ListItem(value, WidgetTypeJson.POLLS, count = value?.size)

    /**
     * The wrapped value is private, so outside code sees only the type and entityId of this entry.
     */
    data class PublicTransportItem(private val value: PublicTransport) :
        WidgetContent(WidgetTypeJson.TRANSPORTS, value.id)

    /**
     * A single shared instance with no entity id and count 0, so every use compares equal.
     */
    data object SingleBadgeToggleItem : WidgetContent(
        WidgetTypeJson.SINGLE_BADGE_TOGGLE
    )

    data class MetricsItem(val value: MetricsListItem) :
        WidgetContent(WidgetTypeJson.METRICS, value.id)

    data class PlaceItem(val value: Retailer) :
        WidgetContent(WidgetTypeJson.NEIGHBORHOOD_RETAILERS, value.id)

    /**
     * Not a data class, so equality is by identity: two separate NotSignedUserItem instances are
     * not equal. The same holds for PendingUserItem, AmenitiesEmptyItem and LicensePlateItem.
     */
    class NotSignedUserItem : WidgetContent(WidgetTypeJson.NOT_SIGNED_USER)

    class PendingUserItem : WidgetContent(WidgetTypeJson.PENDING_USER)

    class AmenitiesEmptyItem : WidgetContent(WidgetTypeJson.AMENITIES_EMPTY)

    data class AccessItem(override val value: List<Any>?) :
        ListItem(value, WidgetTypeJson.ACCESS, count = value?.size)

    data class OnboardingItem(override val value: List<Any>?) :
        ListItem(value, WidgetTypeJson.ONBOARDING, count = value?.size)

    class LicensePlateItem : WidgetContent(WidgetTypeJson.LICENSE_PLATE)

    /**
     * No entityId is passed, so it stays null whatever the message holds.
     */
    data class MessageItem(val value: AccessMessage) :
        WidgetContent(WidgetTypeJson.MESSAGE)

    data class AboutAppItem(private val value: About) :
        WidgetContent(WidgetTypeJson.ABOUT_APP)

    data class AboutBuildingItem(val value: About) :
        WidgetContent(WidgetTypeJson.ABOUT_BUILDINGS)

    data class GalleryItem(
        override val value: List<Any>?
    ) : ListItem(value, WidgetTypeJson.GALLERY, count = value?.size)

    data class GuideItem(override val value: List<Any>?) :
        ListItem(value, WidgetTypeJson.ABOUT_GUIDES, count = value?.size)

    data class DocumentItem(
        val value: Document
    ) : WidgetContent(widgetType = WidgetTypeJson.ABOUT_DOCUMENTS, entityId = value.id)

    data class ContactItem(val value: Contact) :
        WidgetContent(
            widgetType = WidgetTypeJson.ABOUT_CONTACTS, entityId = value.id
        )

    data class EventItem(
        val value: Event
    ) : WidgetContent(widgetType = WidgetTypeJson.EVENTS, entityId = value.id)

    /**
     * The type comes from the caller, not from a fixed constant. Being a data class, two instances
     * are equal only when both that type and the whole itemList match.
     */
    data class MoreItem(
        val moreItemWidgetType: WidgetTypeJson,
        val itemList: List<WidgetContent>,
    ) : WidgetContent(widgetType = moreItemWidgetType)

    /**
     * Open so the four forum-based cases can extend it. A data class cannot be open, so equality
     * and hashing are written by hand below.
     */
    open class ForumItem(
        open val value: ForumListItem,
        override val widgetType: WidgetTypeJson,
        override val entityId: Long?
    ) : WidgetContent(widgetType, entityId) {

        // Only instances of the exact same class are equal
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Requires the exact same runtime class. For example, a ForumItem built with MARKET
            // and a given value is not equal to a MarketItem holding the same value, even though
            // all three fields match.
            if (javaClass != other?.javaClass) return false

            // Cannot fail, because the class check above has already ensured other is the same
            // class.
            other as ForumItem

            if (value != other.value) return false
            if (widgetType != other.widgetType) return false
            if (entityId != other.entityId) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the same three fields that equals compares, so equal items always hash
            // alike. A null entityId contributes 0.
            var result = value.hashCode()
            result = 31 * result + widgetType.hashCode()
            result = 31 * result + (entityId?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * The entityId comes from itemId of the forum entry, not from an id field.
     */
    class MarketItem(
        override val value: ForumListItem,
    ) : ForumItem(
        value = value,
        widgetType = WidgetTypeJson.MARKET,
        entityId = value.itemId
    )

    class NewsItem(
        override val value: ForumListItem,
    ) : ForumItem(
        value = value,
        widgetType = WidgetTypeJson.NEWS,
        entityId = value.itemId
    )

    class SpecialOffersItem(
        override val value: ForumListItem,
    ) : ForumItem(
        value = value,
        widgetType = WidgetTypeJson.SPECIAL_OFFERS,
        entityId = value.itemId
    )

    class ForumTopicItem(
        override val value: ForumListItem,
    ) : ForumItem(
        value = value,
        widgetType = WidgetTypeJson.FORUM,
        entityId = value.itemId
    )

    data class CompanyItem(val value: Company) :
        WidgetContent(widgetType = WidgetTypeJson.COMPANIES, entityId = value.id)

    data class BookingItem(val value: Booking) :
        WidgetContent(WidgetTypeJson.BOOKINGS)

    data class ReservationItem(
        val value: Reservation
    ) : WidgetContent(widgetType = WidgetTypeJson.RESERVATIONS_ACTIVE, entityId = value.id)

    data class ReservationProductItem(
        val value: ReservationProduct
    ) : WidgetContent(widgetType = WidgetTypeJson.RESERVATION_PRODUCTS, entityId = value.id)

    data class ProfileItem(val value: User) :
        WidgetContent(WidgetTypeJson.PROFILE, value.id)

    /**
     * No entityId is passed, so it is null, unlike most entity-wrapping cases.
     */
    data class BookingAssetItem(val value: BookingAsset) : WidgetContent(widgetType = WidgetTypeJson.BOOKING_ASSETS)

    data class ParkingItem(
        val value: ParkingSpotCounts
    ) : WidgetContent(WidgetTypeJson.PARKING_COUNTS)

    data class ParkingReservationItem(
        val value: ParkingReservation
    ) : WidgetContent(WidgetTypeJson.PARKING_USER_RESERVATIONS)

    data class ContentBlockItem(
        val value: ContentBlock
    ) : WidgetContent(widgetType = WidgetTypeJson.CONTENT_BLOCK)

    data class ZenmeFenItem(
        val value: ZenmeFen
    ) : WidgetContent(widgetType = WidgetTypeJson.WHAT_NOW)

    data class LunchMenuItem(
        override val value: List<Any>?
    ) : ListItem(value, widgetType = WidgetTypeJson.LUNCHMENU, count = value?.size)

    data class InvitationItem(
        val value: Invitation
    ) : WidgetContent(widgetType = WidgetTypeJson.INVITATIONS, entityId = value.id)

    /**
     * The list is stored privately here, and each subclass exposes it through value. Count
     * defaults to 0, but every subclass shown passes the list size instead.
     */
    sealed class ListItem(
        private val items: List<Any>?,
        override val widgetType: WidgetTypeJson,
        override val entityId: Long? = null,
        override val count: Int? = 0
    ) : WidgetContent(widgetType, entityId, count) {
        // Each concrete list case overrides this with its constructor list, which is the same list
        // handed up as items.
        abstract val value: List<Any>?

    }
}
