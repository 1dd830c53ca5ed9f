package company

import app.api.executeCallSilently
import app.listing.RemoteListViewModel
import app.mapper.CompanyMapper
import com.mitanix.baseapp.domain.entity.Company
import status.ForumStatusSource

/**
 * The companies of one location (the neighbours on a floor), or of the whole building when
 * [companyId] is 0 or less (the neighbour lists' "all" tab is -1), page by page. [showProgress]
 * tells the list screen to show its progress while the list loads.
 */
class CompanyListRepository(
    private val companyId: Int,
    val showProgress: Boolean,
    private val statusSource: ForumStatusSource,
) : RemoteListViewModel<Company>(CompanyMapper) {

    override fun fetchList(): List<Company>? = fetchPage(0)

    override fun fetchNextPage(): List<Company>? = fetchPage(itemCount)

    // Null when the call fails.
    private fun fetchPage(offset: Int): List<Company>? {
        var companies: List<Company>? = null
        statusSource.getCompanies(offset, pageSize, companyId.takeIf { it > 0 }).executeCallSilently { response ->
            companies = response.companies.mapNotNull { mapItem(it) }
        }
        return companies
    }
}
