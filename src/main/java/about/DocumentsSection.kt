/*
 * Fetches the documents list from the API and maps each entry through the mapper given to the list
 * base class, dropping entries it maps to null.
 */
package about

import app.about.api.AboutApi
import app.about.mapper.DocumentMapper
import app.api.executeCallSilently
import app.listing.ListViewModel as ListVM
import com.mitanix.component_about.domain.entity.Document

class DocumentsSection(private val aboutApi: AboutApi) : ListVM<Document>(DocumentMapper) {
    override fun fetchList(): List<Document>? {
        // Stays null when the call fails
        var documents: List<Document>? = null
        // A response without a documents field gives an empty list rather than null.
        executeCallSilently(aboutApi.getDocuments()) { response ->
            documents = response.documents?.mapNotNull { mapItem(it) } ?: emptyList()
        }
        return documents
    }
}
