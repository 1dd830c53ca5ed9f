package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the link in the app that handles it (a browser for a web link).
 */
fun Context.openUrl(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Opens a mail composer addressed to the e-mail, with the subject and the text when given.
 */
fun Context.sendEmail(email: String, subject: String? = null, body: String? = null) {
    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .apply { subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }; body?.let { putExtra(Intent.EXTRA_TEXT, it) } })
}

/**
 * Opens the dialler with the phone number.
 */
fun Context.call(phone: String) {
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Puts the text on the clipboard, labelled with itself.
 */
fun Context.copyToClipboard(text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(text, text))
}

/**
 * Puts a report on the clipboard under the label (where to send it): its subject line, then its text.
 */
fun Context.copyToClipboard(label: String, subject: String, text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(label, "$subject\n$text"))
}

/**
 * Opens the dialer with the number filled in.
 */
fun Context.dial(phone: String) {
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Opens the place in a maps app: its coordinates, labelled with its name.
 */
fun Context.openLocation(latitude: Double, longitude: Double, name: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(name)})"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Opens the map app at the address (its known parts, comma-separated).
 */
fun Context.openMap(address: com.mitanix.component_about.domain.entity.Address) = with(address) {
    val query = listOfNotNull(listOfNotNull(street, descNumber).joinToString(" ").ifBlank { null }, zip, city, country).joinToString(", ")
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Opens the map app at the address, given as one line of text.
 */
fun Context.openAddress(address: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
