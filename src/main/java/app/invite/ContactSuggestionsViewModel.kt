/*
 * Builds guest suggestions from the device contacts provider for the text in searchQuery, and
 * returns them only once permissionGranted is true. A contact has one Data row per data kind, so
 * loadContacts folds the rows into one Guest for each name and surname pair. It then sorts the
 * guests by the locale's collation order. The whole result comes from one query, so there is never
 * a next page.
 */
package app.invite

import android.content.ContentResolver
import android.database.Cursor
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.Data
import androidx.lifecycle.MutableLiveData
import app.BaseApplication
import app.converter.Transformer
import app.listing.RemoteListViewModel
import com.mitanix.component_invite.data.json.entity.GuestJson
import invitation.model.Guest
import java.text.Collator
import java.text.Normalizer
import java.util.Locale

class ContactSuggestionsViewModel: RemoteListViewModel<Guest>(ContactGuestMapper) {
    private var page = 0
    /**
     * The collator is made on the first sort with the application's locale at that moment, and
     * then reused.
     */
    private val collatorLazy = lazy { Collator.getInstance(BaseApplication.instance.locale) }
    private val localeCollator by collatorLazy
    private val pageLimit = 5000

    private object ContactGuestMapper: Transformer<GuestJson, Guest> {
        override fun toEntity(json: GuestJson): Guest {
            TODO()
        }

        override fun toJson(entity: Guest): GuestJson {
            TODO()
        }
    }

    val searchQuery = MutableLiveData<String>()

    private fun loadContacts(): List<Guest> {
        // A null or blank query becomes "", so both patterns become "%%" and match any non-null
        // name or address.
        val search = if (searchQuery.value.isNullOrBlank()) "" else searchQuery.value
        // Create a list of contacts to populate the list.
        val guests = ArrayList<Guest>()
        // Get the ContentResolver to make a request to the contacts
        val cr: ContentResolver? = BaseApplication.instance.contentResolver
        // A row matches when its display name contains the search text, or when it is an email row
        // whose address contains it. The text goes in as an argument, so quotes in it are safe,
        // but % and _ still act as wildcards.
        val cursor: Cursor? = cr?.query(
            Data.CONTENT_URI, arrayOf(
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
                CommonDataKinds.Email.ADDRESS,
                ContactsContract.Data.MIMETYPE,
            ),
            "${ContactsContract.Data.DISPLAY_NAME} LIKE ? " +
                "OR (${CommonDataKinds.Email.ADDRESS} LIKE ? " +
                "AND ${ContactsContract.Data.MIMETYPE} = '${CommonDataKinds.Email.CONTENT_ITEM_TYPE}')",
            arrayOf("%$search%", "%$search%"),
            "${ContactsContract.Data.DISPLAY_NAME} ASC limit $pageSize"
        )
        // use accepts a null cursor and closes a non-null one after the loop, even when an
        // exception is thrown.
        cursor.use {
            cursor?.run {
                if (!isClosed) {
                    while (moveToNext()) {
                        val id =
                            getString(getColumnIndex(ContactsContract.Data.CONTACT_ID))
                        // The first letter is made upper case, and the name is then split at the
                        // first space only: "mary ann smith" gives "Mary" and "ann smith", and a
                        // one-word name gives a null surname.
                        val name = getString(getColumnIndex(ContactsContract.Data.DISPLAY_NAME))?.replaceFirstChar {
                            if (it.isLowerCase()) it.uppercase(Locale.getDefault()) else it.toString()
                        }?.split(" ", limit = 2)
                        val imageUri =
                            getString(getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI))
                        // The address column is shared with other data kinds, so a value is read
                        // as an email only on rows of the email mime type.
                        val email = if (getString(getColumnIndex(ContactsContract.Data.MIMETYPE)) == CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                            getString(getColumnIndex(CommonDataKinds.Email.ADDRESS)) else null
                        // Guests are matched by their split name rather than by contact id. Two
                        // contacts with the same name therefore become one guest, and the first
                        // row seen sets the id and thumbnail.
                        val existingGuest =
                            guests.firstOrNull { it.name == name?.getOrNull(0) && it.surname == name?.getOrNull(1) }
                        if (existingGuest != null) {
                            // A later email row fills in the email only when the kept guest has
                            // none, so the first email wins.
                            if (!email.isNullOrBlank() && existingGuest.email.isNullOrBlank())
                                existingGuest.email = email
                        } else guests += Guest(
                            id = id,
                            name = name?.getOrNull(0),
                            surname = name?.getOrNull(1),
                            email = email,
                            thumbnailUri = imageUri
                        )
                    }
                }
            }
        }
        // NFD splits accented letters into a base letter and a combining mark before the collator
        // compares the full names.
        val collator = localeCollator
        return guests.sortedWith { o1, o2 ->
            collator.compare(
                Normalizer.normalize(o1.composeFullName(), Normalizer.Form.NFD),
                Normalizer.normalize(o2.composeFullName(), Normalizer.Form.NFD)
            )
        }
    }

    val permissionGranted = MutableLiveData(false)

    /**
     * fetchList sets page to 1 and queries only when permission is granted; otherwise it returns
     * an empty list without touching the provider.
     */
    override fun fetchList() = setPage(1).let {
        if (permissionGranted.value == true) loadContacts()
        else emptyList()
    }

    fun setPage(page: Int) {this.page = page}

    override fun fetchNextPage(): List<Guest>? = null

    /**
     * This value is the limit in the query's sort clause, so at most 5000 Data rows are read, not
     * 5000 contacts.
     */
    override val pageSize: Int?
        get() = pageLimit
    /**
     * Returns the page value from setPage, which fetchList sets to 1.
     */
    override val itemCount: Int
        get() = page
}
