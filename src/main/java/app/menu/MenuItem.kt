/*
 * Models menu entries as a sealed type whose key drives the adapter's row matching.
 */
package app.menu

import app.BaseApplication
import app.link.CustomLink
import java.util.UUID

sealed class MenuItem {
    abstract val viewType: Int
    abstract val title: String
    abstract val key: String

    class LinkItem(val customLink: CustomLink) : MenuItem() {
        override val viewType: Int = customLink.labelRes
        override val title: String = customLink.label ?: ""
        /**
         * Without a uuid the key is random per instance.
         */
        override val key = customLink.uuid ?: UUID.randomUUID().toString()
    }

    class ActionItem(val text: Any, override val viewType: Int, val onClickListener: () -> Unit) : MenuItem() {
        override val title = when (text) {
            is Int -> BaseApplication.instance.getString(text)
            else -> text as String
        }
        /**
         * A new random key per instance means a rebuilt ActionItem never matches its old row when
         * diffed.
         */
        override val key = UUID.randomUUID().toString()
    }
}
