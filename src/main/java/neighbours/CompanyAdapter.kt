/*
 * Paged RecyclerView adapter for Company items, built on LoadMoreAdapter. Its DiffUtil callback
 * treats rows with the same id as the same item and uses full equality to decide whether a row
 * needs rebinding. The view type is also the layout resource that gets inflated. The last position
 * gets the progress footer, and every other position gets item_company, which is filled by
 * CompanyViewHolder.
 */
package neighbours

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import eu.dralania.cde.pragastudios.R
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import app.ui.view.loadImage
import com.mitanix.baseapp.domain.entity.Company

class CompanyAdapter(
    private var title: String,
    override val onItemClick: (Company) -> Unit
) : LoadMoreAdapter<Company>(CompanyDiffCallback) {


    /**
     * Holds view resource ids from the item layout, not Company data. getCompanies returns this
     * list.
     */
    private var companies = listOf(
        R.id.tv_name,
        R.id.tv_description,
        R.id.tv_category,
        R.id.tv_annotation,
        R.id.img_photo
    )

    object CompanyDiffCallback : DiffUtil.ItemCallback<Company>() {
        override fun areContentsTheSame(oldItem: Company, newItem: Company): Boolean {
            // Any change to a field seen by Company's equals causes a rebind of that row.
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Company, newItem: Company): Boolean {
            // Matching ids let DiffUtil treat an edited company as a change in place instead of a
            // removal plus an insertion.
            return oldItem.id == newItem.id
        }
    }

    // The last position shows the loading footer.
    override fun getItemViewType(position: Int): Int {
        // For example, with itemCount 11, position 10 gets list_item_progress and positions 0 to 9
        // get item_company.
        return if (itemCount == position + 1) R.layout.list_item_progress else R.layout.item_company
    }

    fun getTitle(): String {
        return title
    }

    fun getCompanies(): List<Int> {
        return companies
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Company> {
        // Because viewType is a layout id, it goes straight to inflateView. Any other value
        // throws.
        return when (viewType) {
            R.layout.item_company -> CompanyViewHolder(
                parent.inflateView(viewType)
            )

            R.layout.list_item_progress -> ProgressViewHolder(
                parent.inflateView(viewType)
            )

            else -> throw Throwable("unknown viewType")
        }
    }

    inner class CompanyViewHolder(view: View) : BaseViewHolder<Company>(view) {
        private val nameView = itemView.findViewById<TextView>(R.id.tv_name)
        /**
         * This field is bound to the company's category, and phoneView below is bound to its
         * annotation.
         */
        private val addressView = itemView.findViewById<TextView>(R.id.tv_category)
        private val phoneView = itemView.findViewById<TextView>(R.id.tv_annotation)
        private val imgPhoto = itemView.findViewById<ImageView>(R.id.img_photo)

        override fun bind(data: Company) {
            nameView.text = data.name
            addressView.text = data.category
            phoneView.text = data.annotation
            // The scale type is reset on every bind, so a recycled view always uses FIT_CENTER
            // before the new image loads.
            imgPhoto.scaleType = ImageView.ScaleType.FIT_CENTER
            imgPhoto.loadImage(data.image)
        }
    }
}
