/*
 * Lists documents as tappable rows in a widget card: bind clears the container and adds one
 * inflated row per document item. A row is interactive only when its document has a link with a
 * non-null url, and a tap then passes that url to the ActionListener's onDocumentClick.
 */
package dashboard.widget

import android.view.LayoutInflater
import dashboard.HeaderClickData
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.component_about.domain.entity.Document
import dashboard.ActionListener
import eu.dralania.cde.pragastudios.R.layout as ContentBlockDetailLayout
import eu.dralania.cde.pragastudios.R.id as ResourceIds

class DocumentsViewHolder(item: View, onActionClickListener: ActionListener) : WidgetViewHolder(item) {
    private val rootView = item
    private val listener = onActionClickListener
    private val containerLayout = item.findViewById<LinearLayout>(ResourceIds.layoutRoot)


    private fun addDocumentRow(document: Document) {
        val contactRow = LayoutInflater.from(rootView.context).inflate(ContentBlockDetailLayout.item_widget_document, containerLayout, false)

        // This looks up layoutRoot inside the new row, not the holder's container, which uses the
        // same id.
        val rootLayout = contactRow.findViewById<ConstraintLayout>(ResourceIds.layoutRoot)
        val txtTitle = contactRow.findViewById<TextView>(ResourceIds.txtName)
        val txtSubtitle = contactRow.findViewById<TextView>(ResourceIds.txtDescription)

        txtTitle.text = document.name
        txtSubtitle.text = document.description
        document.link?.url?.let { link ->
            rootLayout.setOnClickListener { listener.onDocumentClick(link) }
        }

        // A missing link and a link with a null url are handled alike: no listener, no background,
        // and neither clickable nor focusable, so the row gives no touch feedback.
        if (document.link?.url == null) {
            rootLayout.background = null
        }

        rootLayout.isClickable = document.link?.url != null
        rootLayout.isFocusable = document.link?.url != null

        containerLayout.addView(contactRow)
    }

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        containerLayout.removeAllViews()

        val documents = data as List<WidgetContent.DocumentItem>
        for (documentWidget in documents) {
            addDocumentRow(documentWidget.value)
        }
    }
}
