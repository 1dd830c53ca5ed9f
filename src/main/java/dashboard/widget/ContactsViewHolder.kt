/*
 * Fills one widget card with a row per contact item: bind clears the container, then addContactRow
 * inflates, fills and appends one row for each entry in list order. Phone and email taps go to the
 * ActionListener given at construction, which receives the raw phone or email string.
 */
package dashboard.widget

import android.view.LayoutInflater
import dashboard.HeaderClickData
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.show
import app.ui.view.loadImage
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.component_about.domain.entity.Contact
import dashboard.ActionListener
import eu.dralania.cde.pragastudios.R.layout as ContentBlockDetailLayout
import eu.dralania.cde.pragastudios.R.id as ResourceIds

class ContactsViewHolder(item: View, onActionClickListener: ActionListener) : WidgetViewHolder(item) {
    private val rootView = item
    private val listener = onActionClickListener
    private val containerLayout = item.findViewById<LinearLayout>(ResourceIds.layoutContainer)


    private fun addContactRow(contact: Contact) {
        // Inflating against the container with attachToRoot false gives the row the container's
        // layout params without attaching it, and addView at the end attaches it once.
        val contactRow = LayoutInflater.from(rootView.context).inflate(ContentBlockDetailLayout.item_widget_contact, containerLayout, false)

        val imgPhoto = contactRow.findViewById<ImageView>(ResourceIds.imgPhoto)
        val imgPlaceholder = contactRow.findViewById<ImageView>(ResourceIds.imgPlaceholder)
        val txtTitle = contactRow.findViewById<TextView>(ResourceIds.txtName)
        val txtSubtitle = contactRow.findViewById<TextView>(ResourceIds.txtPosition)
        val layoutPhone = contactRow.findViewById<LinearLayout>(ResourceIds.layoutPhone)
        val layoutEmail = contactRow.findViewById<LinearLayout>(ResourceIds.layoutEmail)

        txtTitle.text = contact.name
        txtSubtitle.text = contact.position
        imgPhoto.loadImage(contact.photo, cornerRadius = 4f, aspectRatio = 4f, placeholder = ImagePlaceholderType.USER to imgPlaceholder)

        // With no phone, no listener is set and show() is not called, so the phone area keeps the
        // state of the inflated layout; email below works the same way.
        contact.phone?.let { phone ->
            layoutPhone.setOnClickListener { listener.onPhoneClick(phone) }
            layoutPhone.show()
        }

        contact.email?.let { email ->
            layoutEmail.setOnClickListener { listener.onEmailClick(email) }
            layoutEmail.show()
        }

        containerLayout.addView(contactRow)
    }

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        // Clearing first means each bind rebuilds the rows instead of appending to rows left by an
        // earlier bind.
        containerLayout.removeAllViews()

        val contacts = data as List<WidgetContent.ContactItem>
        for (contactWidget in contacts) {
            addContactRow(contactWidget.value)
        }
    }
}
