package app.forum

import eu.dralania.cde.pragastudios.R

/** The icons of custom links, by the kind of link. */
object ForumIconRes {
    val browser = R.drawable.ic_link_browser
    val app = R.drawable.ic_link_app
    val qrCode = R.drawable.ic_link_qr_code
    val phone = R.drawable.ic_link_phone
    val email = R.drawable.ic_link_email
    val link = R.drawable.ic_link
}
