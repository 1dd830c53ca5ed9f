package app.auth.agreement

import androidx.lifecycle.w_2
import app.listing.CacheRefreshable

class ContactListStore : CacheRefreshable {
    /**
     * Items start as an empty list rather than unset.
     */
    override val items = w_2<List<Any>>(ArrayList())

    fun replaceItems(newItems: List<Any>) {
        items.n(newItems)
    }
}
