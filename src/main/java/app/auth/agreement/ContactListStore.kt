/*
 * Holds company details as LiveData, starting empty; replaceItems posts the list, so the value
 * updates later on the main thread.
 */
package app.auth.agreement

import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.domain.entity.CompanyDetail

class ContactListStore {
    val items = MutableLiveData<List<CompanyDetail>>(ArrayList())

    fun replaceItems(newItems: List<CompanyDetail>) {
        items.postValue(newItems)
    }
}
