/*
 * Shows a list of attachments. Each row shows the attachment name and, when tapped, passes the
 * attachment's url to onClickDownloadFile. Items and diffing come from BaseListAdapter with
 * AttachmentDiffCallback. onBindViewHolder hands each row to bindItem, which sets whether the
 * whole row is clickable and then lets the view holder fill the row. The description view is
 * hidden in every row.
 */
package dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.hide
import app.weather.ContentBlockAttachment
import eu.dralania.cde.pragastudios.R
import com.mitanix.baseapp.ui.view.view.BaseListAdapter

class AttachmentAdapter(
    val onClickDownloadFile: (filePath: String) -> Unit
) : BaseListAdapter<ContentBlockAttachment, AttachmentAdapter.AttachmentViewHolder>(
    AttachmentDiffCallback
) {
    /**
     * Two attachments are the same item only if fully equal, so any field change counts as a
     * removal plus an insertion. Contents are then compared by uuid alone.
     */
    object AttachmentDiffCallback : DiffUtil.ItemCallback<ContentBlockAttachment>() {
        override fun areItemsTheSame(
            oldItem: ContentBlockAttachment,
            newItem: ContentBlockAttachment
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: ContentBlockAttachment,
            newItem: ContentBlockAttachment
        ): Boolean {
            return oldItem.uuid == newItem.uuid
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        return AttachmentViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_attachment, parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: AttachmentViewHolder, position: Int) {
        bindItem(viewHolder, position)
    }

    fun bindItem(holder: AttachmentViewHolder, position: Int) {
        holder.itemView.apply {
            // The whole row is clickable and focusable only when an onItemClick handler is set.
            // The inner container sets its own clickability separately in bind.
            isClickable = onItemClick != null
            isFocusable = onItemClick != null
        }

        holder.bind(getItem(position))
    }

    inner class AttachmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val containerLayout: ConstraintLayout = view.findViewById(R.id.cl_attachment)
        private val titleView: TextView = view.findViewById(R.id.tv_attachment_title)
        private val descriptionView: TextView = view.findViewById(R.id.tv_attachment_description)

        fun bind(contentBlockAttachment: ContentBlockAttachment) {
            titleView.text = contentBlockAttachment.name

            // Hidden on every bind, so no attachment shows a description, even in a recycled row.
            descriptionView.hide()

            // With no url, no listener is set here, and any listener left from an earlier item
            // stays on the container.
            contentBlockAttachment.url?.let { documentUrl ->
                containerLayout.setOnClickListener {
                    onClickDownloadFile(documentUrl)
                }
            }

            // This must come after setOnClickListener, because setting a listener makes the view
            // clickable. Setting the flags last turns clicks off for items without a url,
            // including any old listener left from a recycled row.
            containerLayout.apply {
                isClickable = contentBlockAttachment.url != null
                isFocusable = contentBlockAttachment.url != null
            }
        }
    }
}
