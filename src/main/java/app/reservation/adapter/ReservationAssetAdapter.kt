/*
 * Paged RecyclerView adapter that shows reservation products as cards, with a progress row always
 * in the final position. getItemViewType returns layout IDs, and onCreateViewHolder inflates the
 * matching layout directly. AssetDiffCallback matches rows by id and compares their contents with
 * equals. Clicks go to the constructor callback.
 */
package app.reservation.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import app.ui.util.ViewVisibility
import app.ui.view.loadImage
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_reservation.R
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import reservation.ReservationProduct

class ReservationAssetAdapter(
    private val onClick: (ReservationProduct?) -> Unit
) : LoadMoreAdapter<ReservationProduct>(AssetDiffCallback) {

    /**
     * View IDs of the asset row, exposed through getTypes.
     */
    private val types = listOf(
        R.id.txt_subtitle1,
        R.id.txt_subtitle2,
        R.id.txt_btn,
        R.id.img_photo,
    )

    override fun getItemViewType(position: Int): Int {
        // With itemCount 5, position 4 gets list_item_progress and positions 0 to 3 get
        // item_reservation_asset.
        return if (itemCount == position + 1) {
            R.layout.list_item_progress
        } else {
            R.layout.item_reservation_asset
        }
    }

    override val onItemClick: ((ReservationProduct) -> Unit)? get() = onClick

    fun getTypes() = types

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ReservationProduct> {
        // Layout IDs double as view types, so each branch inflates the ID it matched; any other
        // value throws.
        return when (viewType) {
            R.layout.item_reservation_asset -> {
                val view = parent.inflateView(viewType)
                AssetViewHolder(view)
            }
            R.layout.list_item_progress -> {
                val view = parent.inflateView(viewType)
                ProgressViewHolder(view)
            }
            else -> throw Throwable("unknown viewType")
        }
    }

    object AssetDiffCallback : DiffUtil.ItemCallback<ReservationProduct>() {
        override fun areItemsTheSame(oldItem: ReservationProduct, newItem: ReservationProduct): Boolean {
            // The same id means the same row even when fields change; areContentsTheSame then
            // decides whether it is rebound.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ReservationProduct, newItem: ReservationProduct): Boolean {
            return oldItem == newItem
        }
    }

    class AssetViewHolder(view: View) : BaseViewHolder<ReservationProduct>(view) {
        private val titleText: TextView = view.findViewById(R.id.txt_subtitle1)
        private val subtitleText: TextView = view.findViewById(R.id.txt_subtitle2)
        private val txtState: TextView = view.findViewById(R.id.txt_btn)
        private val imgPhoto: ImageView = view.findViewById(R.id.img_photo)
        @Suppress("unused")
        private val imgIcon: ImageView = view.findViewById(R.id.img_icon)
        private val txtAvailableAsset: TextView = view.findViewById(R.id.txt_available_asset)

        override fun bind(data: ReservationProduct) {
            titleText.text = data.location
            subtitleText.text = data.name

            // Only the first entry is used, and only if it is an Image; otherwise null is passed.
            val image = data.images?.firstOrNull() as? Image
            // 16:9 image
            imgPhoto.loadImage(image, aspectRatio = 1.7777778f)

            // A missing count is shown as 0.
            txtAvailableAsset.text = txtAvailableAsset.context.getString(R.string.available_assets, "${data.count ?: 0}")
            txtState.text = data.status

            // ASSET rows show the available count and make the status invisible, still taking up
            // its space; for any other type the count is gone and the status is shown.
            val isReservationProduct = data.type == ReservationAssetType.ASSET
            ViewVisibility.setVisibleOrGone(txtAvailableAsset, isReservationProduct)
            ViewVisibility.setVisibleOrInvisible(txtState, !isReservationProduct)
        }
    }
}
