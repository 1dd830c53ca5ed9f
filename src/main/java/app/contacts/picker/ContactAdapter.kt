package app.contacts.picker

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.contacts.resources.ContactColors
import app.contacts.resources.ContactDrawables
import app.contacts.resources.ContactLayouts
import app.contacts.resources.ContactStrings
import app.contacts.resources.ContactViewIds
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import app.ui.color.ColorResolver
import app.ui.util.ViewVisibility
import app.util.ifBothNonNull
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.i_2
import com.bumptech.glide.load.resource.bitmap.y_2
import com.google.android.material.card.MaterialCardView
import com.mitanix.baseapp.ui.view.view.AvatarDrawable
import com.mitanix.baseapp.ui.view.view.ViewItem
import invitation.model.Guest

/**
 * Rows are Guests. A non-null onRemoveClick shows the close button and shows a "no email" line for
 * rows without a name. highlightSelected colours rows whose id appears in items.
 */
class ContactAdapter(
    onItemClick: ((ViewItem) -> Unit)? = null,
    private val imageClickDisabled: Boolean = false,
    private val highlightSelected: Boolean = false,
    private val onRemoveClick: ((Guest) -> Unit)? = null,
    var pickable: Boolean = false
) : LoadMoreAdapter(
    diffCallback = DiffCallback
) {

    /**
     * items is used only to decide which rows to highlight. The row count comes from currentItems.
     */
    var items: List<Guest> = emptyList()

    override fun getItemCount() = currentItems.size

    override fun getItemViewType(position: Int) = ContactLayouts.contact

    override fun bindItem(holder: BaseViewHolder, position: Int) {
        super.bindItem(holder, position)
        when (holder) {
            is ContactViewHolder -> {
                // Rows are clickable and focusable only when onItemClick is set. Other holder
                // types lose any click listener.
                holder.itemView.isClickable = onItemClick != null
                holder.itemView.isFocusable = onItemClick != null
            }
            else -> {
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = parent.inflateView(ContactLayouts.contact)
        view.findViewById<View>(ContactViewIds.closeButton).apply {
            // Close button visibility is decided once, when the view is created, because
            // onRemoveClick cannot change.
            ViewVisibility.setVisible(this, onRemoveClick != null)
        }
        return ContactViewHolder(view)
    }

    override var onItemClick = onItemClick

    object DiffCallback : DiffUtil.ItemCallback<Guest>() {
        override fun a(oldItem: Guest, newItem: Guest) = false
        override fun b(oldItem: Guest, newItem: Guest): Boolean {
            return oldItem.id == newItem.id
        }
    }

    inner class ContactViewHolder(view: View) : BaseViewHolder(view) {
        private val card = view.findViewById<MaterialCardView>(ContactViewIds.card)
        private val image = view.findViewById<ImageView>(ContactViewIds.image)
        private val txtContactName = view.findViewById<TextView>(ContactViewIds.nameText)
        private val txtContactEmail = view.findViewById<TextView>(ContactViewIds.emailText)
        private val imgClose = view.findViewById<ImageView>(ContactViewIds.closeButton)

        override fun bind(data: Any) {
            bindContact(data as Guest)
        }

        fun bindContact(data: Guest) {

            // Without a thumbnail, fall back to an avatar built from the id and display name
            if (data.thumbnailUri?.let { uri ->
                    Glide.with(image.context)
                        .load(uri)
                        .X(i_2())
                        .X(y_2(16))
                        .into(image)
                } == null) {
                image.setImageDrawable(AvatarDrawable(image.context).apply {
                    val avatarDrawable = this
                    // The avatar gets a name only when the id and either the full name or the
                    // email are non-null. A blank full name falls back to the email.
                    ifBothNonNull(data.id, data.composeFullName().ifBlank { data.email }) { id, name ->
                        avatarDrawable.rounded = true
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
                            // Opens the system contact whose id is appended to the Contacts
                            // content URI.
                            this.data = Uri.withAppendedPath(
                                ContactsContract.Contacts.CONTENT_URI,
                                data.id
                            )
                            startActivity(this)
                        }
                    }
                }
            }
            // This runs after the pickable setup, so imageClickDisabled overrides pickable.
            if (imageClickDisabled) {
                image.setOnClickListener(null)
            }

            txtContactName.text = data.composeFullName().ifBlank { data.email }
            // With a name, the second line shows the email. Without one, the email is already the
            // title, so this line shows the "no email" text for removable rows and is otherwise
            // left empty.
            txtContactEmail.text = data.composeFullName().let { name ->
                if (name.isNotBlank()) {
                    data.email
                } else {
                    if (onRemoveClick != null) {
                        txtContactEmail.context.getString(ContactStrings.noEmail)
                    } else {
                        null
                    }
                }
            }

            // Each line is hidden when its text is blank, for example when the email is null.
            ViewVisibility.setVisible(txtContactName, txtContactName.text.isNotBlank())
            ViewVisibility.setVisible(txtContactEmail, txtContactEmail.text.isNotBlank())

            if (onRemoveClick != null) {
                imgClose.setOnClickListener {
                    onRemoveClick.invoke(data)
                }
            }

            onItemClick?.let { function ->
                itemView.setOnClickListener {
                    function(ViewItem(data))
                }
            }

            if (highlightSelected) {
                // Selection is matched by id, not by position or object equality.
                items.find {
                    it.id == data.id
                }?.let {
                    card.setCardBackgroundColor(card.context.getColor(ContactColors.selectedCard))
                    txtContactName.setTextColor(
                        ColorResolver.resolve(
                            txtContactName.context,
                            ContactColors.selectedText
                        )
                    )
                    txtContactEmail.setTextColor(
                        ColorResolver.resolve(
                            txtContactEmail.context,
                            ContactColors.selectedText
                        )
                    )
                    // On a selected row, the close icon becomes a tinted, non-clickable marker, so
                    // the row cannot be removed from here.
                    imgClose.setImageResource(ContactDrawables.placeholder)
                    imgClose.imageTintList =
                        ColorStateList.valueOf(imgClose.context.getColor(ContactColors.selectedText))
                    imgClose.setOnClickListener(null)
                    imgClose.background = null
                    imgClose.isClickable = false
                    ViewVisibility.show(imgClose)
                } ?: run {
                    // Colours are reset and the close icon is hidden for unselected rows. Recycled
                    // views can still carry the selected styling otherwise.
                    txtContactName.setTextColor(
                        ColorResolver.resolve(
                            txtContactName.context,
                            ContactColors.unselectedText
                        )
                    )
                    txtContactEmail.setTextColor(
                        ColorResolver.resolve(
                            txtContactEmail.context,
                            ContactColors.unselectedText
                        )
                    )
                    card.setCardBackgroundColor(card.context.getColor(ContactColors.unselectedCard))
                    ViewVisibility.hide(imgClose)
                }
            }
        }
    }
}
