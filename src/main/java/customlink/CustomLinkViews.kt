package customlink

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.link.CustomLink
import eu.dralania.cde.pragastudios.R

/**
 * Fills the container [containerId] of the fragment's view with one row a custom link (its label
 * and type icon), replacing the rows of an earlier call. Tapping a row hands the link to [onClick];
 * a link of no known type that names only an address hands that address to [onLinkHostResolved].
 */
fun inflateCustomLinkViews(
    fragment: Fragment,
    containerId: Int,
    links: List<CustomLink>?,
    onClick: (CustomLink) -> Unit,
    onLinkHostResolved: (String) -> Unit,
) {
    val container = fragment.view?.findViewById<ViewGroup>(containerId) ?: return
    container.removeAllViews()
    links.orEmpty().forEach { link ->
        val row = LayoutInflater.from(container.context).inflate(R.layout.item_custom_link, container, false) as TextView
        row.text = link.label ?: link.meta?.name
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(link.labelRes, 0, 0, 0)
        val address = link.meta?.url
        row.setOnClickListener { if (link.type == null && !address.isNullOrBlank()) onLinkHostResolved(address) else onClick(link) }
        container.addView(row)
    }
}
