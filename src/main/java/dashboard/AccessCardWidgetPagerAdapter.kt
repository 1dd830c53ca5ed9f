/*
 * Shows a pager of access cards inside a RecyclerView, with one Compose-rendered holder for each
 * of four card kinds. getItemViewType maps each item's AccessCardType subtype to a code from 0 to
 * 3. onCreateViewHolder turns that code into a ComposeView wrapped in the matching holder.
 * onBindViewHolder goes through bindCardAt, which sets the holder's Compose content. Every card
 * click is first sent to onPermissionRequested with the holder's position, and the specific
 * listener action is passed along as a callback.
 */
package dashboard

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import cardview.compose.ParkingCardViewCompose
import cardview.compose.PlasticCardViewCompose
import cardview.compose.VirtualCardView
import cardview.compose.WalletCardViewCompose
import theme.AppTheme
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.component_access.domain.entity.AccessCardType
import androidx.compose.ui.unit.dp

/**
 * Supports:
 * - Using Jetpack Compose to ComposeView
 * - Multiples ViewHolder types
 */
class AccessCardWidgetPagerAdapter(
    widgetType: WidgetTypeJson,
    private val onActionClickListener: ActionListener
) : ClickableListAdapter<RecyclerView.ViewHolder>() {
    /**
     * The one LayoutParams instance is assigned to every ComposeView this adapter creates, so each
     * card fills its page.
     */
    private val itemLayoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    /**
     * Copied once from the widget type at construction and exposed as screenName.
     */
    private var widgetName: String = widgetType.name

    /**
     * Common base so that onBindViewHolder can hand any of the four holders a card without knowing
     * its concrete type.
     */
    abstract class AccessCardViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        abstract fun bindAccessCard(accessItem: AccessCardType)
    }

    override val screenName: String get() = widgetName

    /**
     * A null items list counts as empty, so the pager shows no pages.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * The returned code must match the branches of onCreateViewHolder. For example, a Plastic item
     * yields 2, which builds a PlasticCardViewHolder. RecyclerView only reuses a holder for the
     * same code, which is why each holder's cast of accessItem to its own subtype holds.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items?.getOrNull(position) as AccessCardType) {
            is AccessCardType.Wallet -> 0
            is AccessCardType.Virtual -> 1
            is AccessCardType.Plastic -> 2
            is AccessCardType.Parking -> 3
            else -> throw IllegalArgumentException("Unknown AccessCardType")
        }
    }

    /**
     * The superclass binding runs before the card content is set.
     */
    fun bindCardAt(holder: AccessCardViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items?.getOrNull(position) as AccessCardType
        holder.bindAccessCard(item)
    }

    /**
     * Each branch builds the same kind of ComposeView and differs only in which holder wraps it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccessCardViewHolder {
        val context = parent.context
        return when (viewType) {
            0 -> {
                val composeView = ComposeView(context).apply {
                    layoutParams = itemLayoutParams
                    // Gives the ComposeView its parent's lifecycle owner, which Compose needs in
                    // order to run the composition of a view created outside the layout tree.
                    setViewTreeLifecycleOwner(parent.findViewTreeLifecycleOwner())
                }
                WalletCardViewHolder(composeView)
            }

            1 -> {
                val composeView = ComposeView(context).apply {
                    layoutParams = itemLayoutParams
                    setViewTreeLifecycleOwner(parent.findViewTreeLifecycleOwner())
                }
                VirtualCardViewHolder(composeView)
            }

            2 -> {
                val composeView = ComposeView(context).apply {
                    layoutParams = itemLayoutParams
                    setViewTreeLifecycleOwner(parent.findViewTreeLifecycleOwner())
                }
                PlasticCardViewHolder(composeView)
            }

            3 -> {
                val composeView = ComposeView(context).apply {
                    layoutParams = itemLayoutParams
                    setViewTreeLifecycleOwner(parent.findViewTreeLifecycleOwner())
                }
                ParkingCardViewHolder(composeView)
            }

            else -> throw UnsupportedOperationException()
        }
    }

    /**
     * The cast holds because onCreateViewHolder returns only AccessCardViewHolder subclasses.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindCardAt(holder as AccessCardViewHolder, position)
    }

    /**
     * Renders a wallet card from its card format JSON. A badge-detail click becomes
     * onBadgeDetails, behind the permission request.
     */
    inner class WalletCardViewHolder(private val item: View) : AccessCardViewHolder(item) {
        /**
         * Is null when the view is not a ComposeView, and then bindAccessCard silently draws
         * nothing.
         */
        private val composeView: ComposeView? = item as? ComposeView
        override fun bindAccessCard(accessItem: AccessCardType) {
            // setContent replaces any earlier composition, so a recycled holder shows only the
            // card it was last bound to.
            composeView?.setContent {
                AppTheme {
                    Box(
                        modifier = Modifier.height(260.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // absoluteAdapterPosition is read inside the click lambda, so it gives the
                        // position at click time rather than at bind time.
                        WalletCardViewCompose(
                            jsonCardFormat = (accessItem as AccessCardType.Wallet).cardFormatJson,
                            onBadgeDetailClick = { badgeId, cardFormat, handlerDataJson ->
                                onActionClickListener.onPermissionRequested(absoluteAdapterPosition) {
                                    onActionClickListener.onBadgeDetails(
                                        badgeId,
                                        cardFormat,
                                        handlerDataJson
                                    )
                                }
                            },
                        )
                    }
                }
            }
        }
    }

    /**
     * Same layout as the wallet holder, but a card click is forwarded to onBadgeClick.
     */
    inner class VirtualCardViewHolder(private val item: View) : AccessCardViewHolder(item) {
        private val composeView: ComposeView? = item as? ComposeView
        override fun bindAccessCard(accessItem: AccessCardType) {
            composeView?.setContent {
                AppTheme {
                    Box(
                        modifier = Modifier.height(260.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        VirtualCardView(
                            (accessItem as AccessCardType.Virtual).cardFormatJson,
                            onCardClick = { badgeId, cardFormat, handlerDataJson ->
                                onActionClickListener.onPermissionRequested(absoluteAdapterPosition) {
                                    onActionClickListener.onBadgeClick(
                                        badgeId,
                                        cardFormat,
                                        handlerDataJson
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Renders a plastic card from its cardId. A click reports that same cardId through
     * onQueryChanged.
     */
    inner class PlasticCardViewHolder(private val item: View) : AccessCardViewHolder(item) {
        private val composeView: ComposeView? = item as? ComposeView
        override fun bindAccessCard(accessItem: AccessCardType) {
            composeView?.setContent {
                AppTheme {
                    Box(
                        modifier = Modifier.height(260.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        PlasticCardViewCompose(
                            (accessItem as AccessCardType.Plastic).cardId,
                            onCardClicked = { handlerDataJson ->
                                onActionClickListener.onPermissionRequested(absoluteAdapterPosition) {
                                    // The click payload is cast to FragmentNavigator.Extras?, so a
                                    // payload of any other type throws when the callback runs.
                                    onActionClickListener.onQueryChanged(
                                        (accessItem as AccessCardType.Plastic).cardId,
                                        handlerDataJson as FragmentNavigator.Extras?
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * The parking card takes no card data from accessItem. It exposes two separate clicks, each
     * behind its own permission request.
     */
    inner class ParkingCardViewHolder(private val item: View) : AccessCardViewHolder(item) {
        /**
         * Unlike the other holders, this uses a hard cast, so a view that is not a ComposeView
         * fails when the holder is constructed instead of rendering nothing.
         */
        private val composeView: ComposeView? = item as ComposeView
        override fun bindAccessCard(accessItem: AccessCardType) {
            composeView?.setContent {
                AppTheme {
                    Box(
                        modifier = Modifier.height(260.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        ParkingCardViewCompose(
                            onCardClicked = {
                                onActionClickListener.onPermissionRequested(absoluteAdapterPosition) {
                                    // A card click maps to onRefresh.
                                    onActionClickListener.onRefresh()
                                }
                            },
                            onAddLicensePlateClicked = {
                                onActionClickListener.onPermissionRequested(absoluteAdapterPosition) {
                                    // The add-license-plate click maps to onClose.
                                    onActionClickListener.onClose()
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
