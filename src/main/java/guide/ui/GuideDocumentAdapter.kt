/*
 * Shows guide attachments as document rows that start a download of the attachment's image URL
 * when tapped. onBindViewHolder delegates to bindItem, which sets the row's clickability from
 * onItemClick and then calls the holder's bind for the item at that position. Because the holder
 * is inner, it can reach the adapter's onClickDownloadFile.
 */
package guide.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import eu.dralania.cde.pragastudios.R
import app.ui.util.ViewVisibility
import com.mitanix.baseapp.ui.view.view.BaseListAdapter
import com.mitanix.component_about.domain.entity.GuideAttachment

class GuideDocumentAdapter(
    var onClickDownloadFile: (String) -> Unit
) : BaseListAdapter<GuideAttachment, GuideDocumentAdapter.DocumentViewHolder>(DocumentDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideDocumentAdapter.DocumentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_guide_document, parent, false)
        return DocumentViewHolder(view)
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) = bindItem(holder, position)

    fun bindItem(holder: DocumentViewHolder, position: Int) = holder.run {
        itemView.run {
            // Both flags follow whether onItemClick is set, so rows without a handler take neither
            // taps nor focus.
            isClickable = onItemClick != null
            isFocusable = onItemClick != null
        }
        bind(getItem(position))
    }

    inner class DocumentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val container: ConstraintLayout = view.findViewById(R.id.attachment_container)
        private val titleView: TextView = view.findViewById(R.id.attachment_title)
        private val subtitleView: TextView = view.findViewById(R.id.attachment_subtitle)

        fun bind(guideAttachment: GuideAttachment) = with(guideAttachment) {
            titleView.apply {
                text = title
            }
            subtitleView.apply {
                // The subtitle is made invisible rather than gone, so its space stays in the
                // layout.
                ViewVisibility.setInvisible(this)
            }

            // The lambda reads onClickDownloadFile at tap time, so replacing that var later also
            // changes listeners that are already set.
            image?.url?.let { documentUrl ->
                container.setOnClickListener { onClickDownloadFile(documentUrl) }
            }
            // setOnClickListener also makes the view clickable, so these assignments run after it.
            // They leave the container clickable and focusable only when a URL exists.
            container.isClickable = image?.url != null
            container.isFocusable = image?.url != null
        }
    }

    object DocumentDiffCallback : DiffUtil.ItemCallback<GuideAttachment>() {
        override fun areContentsTheSame(oldItem: GuideAttachment, newItem: GuideAttachment): Boolean = oldItem == newItem
        override fun areItemsTheSame(oldItem: GuideAttachment, newItem: GuideAttachment): Boolean = oldItem.id == newItem.id
    }
}
