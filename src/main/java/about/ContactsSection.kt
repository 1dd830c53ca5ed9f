/*
 * Fetches the contacts list from the API and maps each entry through the mapper given to the list
 * base class, dropping entries it maps to null.
 */
package about

import app.about.api.AboutApi
import app.about.mapper.ContactMapper
import app.api.executeCallSilently
import app.listing.ListViewModel as ListVM
import com.mitanix.component_about.domain.entity.Contact

class ContactsSection(private val aboutApi: AboutApi) : ListVM<Contact>(ContactMapper)  {
    override fun fetchList(): List<Contact>? {
        // Stays null when the call fails
        var contacts: List<Contact>? = null
        // A response without a contacts field gives an empty list rather than null.
        executeCallSilently(aboutApi.getContacts()) { response ->
            contacts = response.contacts?.mapNotNull { mapItem(it) } ?: emptyList()
        }
        return contacts
    }
}
