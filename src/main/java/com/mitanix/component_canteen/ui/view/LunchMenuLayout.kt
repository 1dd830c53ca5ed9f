/*
 * Card view that shows a canteen's lunch menus in a RecyclerView, together with an empty-state
 * text and up to two action buttons. The caller must first call initialize, which inflates the
 * content layout into the card and installs a LunchMenuAdapter with the caller's click handlers;
 * the lazily found child views and the web-view callback depend on that step. After that,
 * showLunchMenu and uploadingImages push data into the adapter. updateActionButtons decides which
 * order, reservation or phone actions appear, and each button click logs an analytics event before
 * acting.
 */
package com.mitanix.component_canteen.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.event.ActionResultType
import app.analytics.logActionResult
import app.lunchmenu.LunchMenuAdapter
import app.ui.util.ViewVisibility
import app.util.copyToClipboard
import app.util.ensureHttpPrefix
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import eu.dralania.cde.pragastudios.R
import com.mitanix.component_canteen.domain.entity.LunchMenu
import org.koin.core.component.KoinComponent

class LunchMenuLayout : MaterialCardView, KoinComponent {

    /**
     * Kept from the constructor so that initialize can read the LunchMenuLayout styled attributes
     * later.
     */
    private val attrs: AttributeSet?
    // Resolved lazily from the root Koin scope
    private val firebaseAnalytics: FirebaseAnalytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<FirebaseAnalytics>()
    }
    /**
     * Child views are looked up lazily on first use, so none of them should be touched before
     * initialize has inflated the layout.
     */
    private val lunchMenuRecyclerView: RecyclerView by lazy {
        findViewById(R.id.rv_items)
    }
    private val imgBackgroundIcon: ImageView by lazy {
        findViewById(R.id.img_background_icon)
    }

    private val btnCanteenActionPrimary: Button by lazy { findViewById(R.id.btn_canteen_action_primary) }
    private val btnCanteenActionSecondary: Button by lazy { findViewById(R.id.btn_canteen_action_secondary) }
    private val txtZeroState: TextView by lazy { findViewById(R.id.txt_zero_state_lunchmenu) }
    /**
     * Assigned in initialize and invoked by action button clicks that open a link.
     */
    private lateinit var onClickShowWebView: (String) -> Unit
    /**
     * Sent as the analytics id on each action click; if it is unset, it is logged as the text
     * "null".
     */
    var canteenId: Long? = null

    var uploadingImages: Map<Long, List<String>> = emptyMap()
        set(value) {
            // Stores the map keyed by Long ids and forwards it to the current adapter, but only
            // when that adapter is a LunchMenuAdapter.
            field = value
            (lunchMenuRecyclerView.adapter as? LunchMenuAdapter)?.updateImagesByMenu(value)
        }

    /**
     * Delegates to the three-argument constructor with a default style attribute of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        this.attrs = attrs
    }

    fun initialize(
        onClickShowMoreListener: (Long) -> Unit,
        onClickPhotoListener: (LunchMenu, Image) -> Unit,
        onClickAddPhotoListener: (Long) -> Unit,
        onClickRedirectToCanteenDetail: () -> Unit,
        onClickShowWebView: (String) -> Unit,
        listItemLimit: Int? = null,
    ) {
        // Inflation must come first, because the lazy view lookups used below, including the
        // RecyclerView, search the inflated content.
        View.inflate(context, R.layout.lunchmenu_content, this)
        this.onClickShowWebView = onClickShowWebView
        // The adapter gets the same firebaseAnalytics instance that the action buttons use, so
        // list and buttons log through one object.
        lunchMenuRecyclerView.adapter = LunchMenuAdapter(
            onClickShowMoreListener,
            onClickPhotoListener,
            onClickAddPhotoListener,
            onClickRedirectToCanteenDetail,
            listItemLimit,
            firebaseAnalytics = firebaseAnalytics
        )

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LunchMenuLayout)
        typedArray.getBoolean(R.styleable.LunchMenuLayout_hideOtherContent, false)

        // The typed array is recycled right after reading, which returns it to the framework.
        typedArray.recycle()
    }

    private fun setupActionButton(
        button: Button,
        buttonStringRes: Int,
        linkUrl: String? = null,
        phone: String? = null
    ) {
        // The button is made visible every time it is set up, which undoes any earlier gone state
        // from updateActionButtons.
        ViewVisibility.visible(button)
        button.setText(buttonStringRes)
        button.setOnClickListener {
            // A link wins over a phone number when both are passed; with neither, the event is
            // logged with a null action type and the click does nothing else.
            val actionType = when {
                linkUrl != null -> CanteenAction.Link
                phone != null -> CanteenAction.Phone
                else -> null
            }

            // The event is always logged as a success before the link is opened or the number
            // copied.
            firebaseAnalytics.logActionResult(
                ActionResultType.EventSuccess,
                canteenId.toString(),
                actionType,
                CanteenContext.Canteen,
                CanteenEventName.Default,
                CanteenScreen.Default)

            if (linkUrl != null) {
                onClickShowWebView(ensureHttpPrefix(linkUrl))
            } else if (phone != null) {
                // A phone number is copied to the clipboard, not dialed.
                button.context.copyToClipboard(phone)
            }
        }
    }

    /**
     * Passing true hides the icon; passing false shows it only when BuildingConfig.isSlgFamily()
     * is false, and otherwise leaves its visibility untouched.
     */
    private fun updateBackgroundIcon(show: Boolean) {
        if (show) {
            ViewVisibility.gone(imgBackgroundIcon)
        } else {
            if (BuildingConfig.isSlgFamily().not()) {
                ViewVisibility.visible(imgBackgroundIcon)
            }
        }
    }
    /**
     * Buttons are chosen by priority, and blank strings count as absent. An order link always
     * takes the primary slot, so a phone number appears only when there is no order link. For
     * example, a blank linkOrders, phone "123" and a non-blank reservation link skip cases 1 and 2
     * and land in case 3: phone as primary, reservation as secondary. With an order link and a
     * phone but no reservation, case 2 applies and the phone is not shown.
     */
    fun updateActionButtons(linkOrders: String?, linkTableReservation: String?, phone: String?) {
        when {
            // Case 1: Both links are present
            !linkOrders.isNullOrBlank() && !linkTableReservation.isNullOrBlank() -> {
                setupActionButton(btnCanteenActionPrimary, R.string.action_order, linkUrl = linkOrders)
                setupActionButton(btnCanteenActionSecondary, R.string.action_reservate, linkUrl = linkTableReservation)
            }

            // Case 2: Only linkOrders is present
            !linkOrders.isNullOrBlank() -> {
                setupActionButton(btnCanteenActionPrimary, R.string.action_order, linkUrl = linkOrders)
                ViewVisibility.gone(btnCanteenActionSecondary)
            }

            // Case 3: phone + reservation link
            !phone.isNullOrBlank() && !linkTableReservation.isNullOrBlank() -> {
                setupActionButton(btnCanteenActionPrimary, R.string.action_phone, phone = phone)
                setupActionButton(btnCanteenActionSecondary, R.string.action_reservate, linkUrl = linkTableReservation)
            }

            // Case 4: phone only
            !phone.isNullOrBlank() -> {
                setupActionButton(btnCanteenActionPrimary, R.string.action_phone, phone = phone)
                ViewVisibility.gone(btnCanteenActionSecondary)
            }

            // Case 5: reservation link only
            !linkTableReservation.isNullOrBlank() -> {
                // The reservation button stays in the secondary slot even when it is the only
                // action.
                ViewVisibility.gone(btnCanteenActionPrimary)
                setupActionButton(btnCanteenActionSecondary, R.string.action_reservate, linkUrl = linkTableReservation)
            }

            // Case 6: Fallback, nothing available
            else -> {
                ViewVisibility.gone(btnCanteenActionPrimary)
                ViewVisibility.gone(btnCanteenActionSecondary)
            }
        }
    }

    fun showLunchMenu(lunchMenuData: List<LunchMenu>?, selectedLunchMenuItem: Long) {
        // The background icon is first made visible, subject to the build check in
        // updateBackgroundIcon.
        updateBackgroundIcon(false)
        // Null and empty lists both show the zero-state text and leave whatever menus the adapter
        // already held.
        if (lunchMenuData.isNullOrEmpty()) {
            ViewVisibility.visible(txtZeroState)
        } else {
            ViewVisibility.invisible(txtZeroState)
            // With fewer than three menus, the icon's height is set in proportion to the count and
            // anchored bottom-end. For example, two menus give twice LunchMenuAdapter's 50.toPx()
            // value, and the width is kept at the icon's current width. With three or more menus,
            // the layout params are left as they were.
            if (lunchMenuData.size < 3 && BuildingConfig.isSlgFamily().not()) {
                imgBackgroundIcon.layoutParams = FrameLayout.LayoutParams(
                    imgBackgroundIcon.width, (lunchMenuData.size * LunchMenuAdapter.run { 50.toPx() }),
                    Gravity.BOTTOM or Gravity.END
                )
            }
            (lunchMenuRecyclerView.adapter as? LunchMenuAdapter)?.updateMenus(lunchMenuData, selectedLunchMenuItem)

            ViewVisibility.gone(txtZeroState)
        }
    }

}
