/*
 * Shows guests as contact cards in a RecyclerView built on LoadMoreAdapter, with list updates
 * diffed by guest id. Each card has a thumbnail or generated avatar, a name line and an email
 * line. It can also have a remove button, a row click callback and an image tap that opens the
 * device contact. The displayed rows come from the base adapter's current list, while the separate
 * items list only decides which cards get selected styling when highlightSelected is on.
 */
package app.contacts.picker

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import app.ui.util.ViewVisibility
import app.util.ifBothNonNull
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.card.MaterialCardView
import com.mitanix.baseapp.R
import com.mitanix.baseapp.ui.view.view.AvatarDrawable
import com.mitanix.baseapp.ui.view.view.ViewItem
import invitation.model.Guest

class ContactAdapter(
    onItemClick: ((ViewItem) -> Unit)? = null,
    private val imageClickDisabled: Boolean = false,
    private val highlightSelected: Boolean = false,
    private val onRemoveClick: ((Guest) -> Unit)? = null,
    var pickable: Boolean = false
) : LoadMoreAdapter<Guest>(
    diffCallback = DiffCallback
) {

    /**
     * Selection used for highlighting and matched to shown guests by id, not the displayed list;
     * assigning it does not rebind rows by itself.
     */
    var items: List<Guest> = emptyList()

    /**
     * Counts the list submitted to the diffing base adapter, not items.
     */
    override fun getItemCount() = currentList.size

    override fun getItemViewType(position: Int) = R.layout.item_contact

    override fun bindItem(holder: BaseViewHolder<Guest>, position: Int) {
        super.bindItem(holder, position)
        // Runs after the base bind, so row clickability follows the current onContactClick; a
        // holder of any other type has its click listener removed.
        when (holder) {
            is ContactViewHolder -> {
                holder.itemView.isClickable = onContactClick != null
                holder.itemView.isFocusable = onContactClick != null
            }
            else -> {
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Guest> {
        val view = parent.inflateView(R.layout.item_contact)
        // Visibility is set once per created view, from whether onRemoveClick was supplied; with
        // highlightSelected, binding later shows or hides the button again.
        view.findViewById<View>(R.id.contact_close).apply {
            ViewVisibility.setVisible(this, onRemoveClick != null)
        }
        return ContactViewHolder(view)
    }

    /**
     * Initialised from onItemClick and replaceable later; it is read on every bind, so a change
     * reaches rows as they are rebound.
     */
    var onContactClick = onItemClick

    object DiffCallback : DiffUtil.ItemCallback<Guest>() {
        /**
         * Contents never count as equal, so every guest kept across an update (matched by id) is
         * rebound and picks up changed names, emails or selection.
         */
        override fun areContentsTheSame(oldItem: Guest, newItem: Guest) = false
        override fun areItemsTheSame(oldItem: Guest, newItem: Guest): Boolean {
            return oldItem.id == newItem.id
        }
    }

    inner class ContactViewHolder(view: View) : BaseViewHolder<Guest>(view) {
        private val card = view.findViewById<MaterialCardView>(R.id.contact_card)
        private val image = view.findViewById<ImageView>(R.id.contact_image)
        private val txtContactName = view.findViewById<TextView>(R.id.contact_name)
        private val txtContactEmail = view.findViewById<TextView>(R.id.contact_email)
        private val imgClose = view.findViewById<ImageView>(R.id.contact_close)

        override fun bind(item: Guest) {
            bindContact(item)
        }

        fun bindContact(data: Guest) {

            // Without a thumbnail, fall back to an avatar built from the id and display name
            if (data.thumbnailUri?.let { uri ->
                    Glide.with(image.context)
                        .load(uri)
                        .transform(CenterCrop(), RoundedCorners(16))
                        .into(image)
                } == null) {
                image.setImageDrawable(AvatarDrawable(image.context).apply {
                    val avatarDrawable = this
                    // Rounding and name are applied only when both the id and the display name
                    // (full name, or email when that is blank) are non-null; otherwise the avatar
                    // stays bare.
                    ifBothNonNull(data.id, data.composeFullName().ifBlank { data.email }) { id, name ->
                        avatarDrawable.setRounded(true)
                        avatarDrawable.setName(name, id)
                    }
                })
            }
            ViewVisibility.show(image)

            if (pickable) {
                image.isClickable = true
                image.setOnClickListener {
                    image.context.apply {
                        Intent(Intent.ACTION_VIEW).apply {
                            this.data = Uri.withAppendedPath(
                                ContactsContract.Contacts.CONTENT_URI,
                                data.id
                            )
                            startActivity(this)
                        }
                    }
                }
            }
            // Runs after the pickable block, so imageClickDisabled wins and leaves the image
            // without a listener.
            if (imageClickDisabled) {
                image.setOnClickListener(null)
            }

            txtContactName.text = data.composeFullName().ifBlank { data.email }
            txtContactEmail.text = data.composeFullName().let { name ->
                if (name.isNotBlank()) {
                    data.email
                } else {
                    if (onRemoveClick != null) {
                        txtContactEmail.context.getString(R.string.contact_no_email)
                    } else {
                        null
                    }
                }
            }

            // Each line is hidden when its text is blank, which also covers the null email set
            // above.
            ViewVisibility.setVisible(txtContactName, txtContactName.text.isNotBlank())
            ViewVisibility.setVisible(txtContactEmail, txtContactEmail.text.isNotBlank())

            if (onRemoveClick != null) {
                imgClose.setOnClickListener {
                    onRemoveClick.invoke(data)
                }
            }

            // A row listener is attached only when a callback exists, and it wraps the guest in a
            // ViewItem.
            onContactClick?.let { function ->
                itemView.setOnClickListener {
                    function(ViewItem(data))
                }
            }

            if (highlightSelected) {
                // A card counts as selected when any guest in items has the same id, so a new
                // Guest object for the same contact still matches.
                items.find {
                    it.id == data.id
                }?.let {
                    card.setCardBackgroundColor(card.context.getColor(R.color.contact_selected_card))
                    txtContactName.setTextColor(
                        ContextCompat.getColor(
                            txtContactName.context,
                            R.color.contact_selected_text
                        )
                    )
                    txtContactEmail.setTextColor(
                        ContextCompat.getColor(
                            txtContactEmail.context,
                            R.color.contact_selected_text
                        )
                    )
                    // The close button turns into a non-clickable tinted check mark, shown even
                    // when no onRemoveClick was given.
                    imgClose.setImageResource(R.drawable.ic_done)
                    imgClose.imageTintList =
                        ColorStateList.valueOf(imgClose.context.getColor(R.color.contact_selected_text))
                    imgClose.setOnClickListener(null)
                    imgClose.background = null
                    imgClose.isClickable = false
                    ViewVisibility.show(imgClose)
                } ?: run {
                    txtContactName.setTextColor(
                        ContextCompat.getColor(
                            txtContactName.context,
                            R.color.contact_unselected_text
                        )
                    )
                    txtContactEmail.setTextColor(
                        ContextCompat.getColor(
                            txtContactEmail.context,
                            R.color.contact_unselected_text
                        )
                    )
                    card.setCardBackgroundColor(card.context.getColor(R.color.contact_unselected_card))
                    ViewVisibility.hide(imgClose)
                }
            }
        }
    }
}
