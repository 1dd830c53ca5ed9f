package app.auth.agreement

import androidx.lifecycle.MutableLiveData

class ContactListStore {
    /**
     * Items start as an empty list rather than unset.
     */
    val items = MutableLiveData<List<Any>>(ArrayList())

    fun replaceItems(newItems: List<Any>) {
        items.postValue(newItems)
    }
}
