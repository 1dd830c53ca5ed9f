package neighbours

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.listing.CacheRefreshable
import com.mitanix.baseapp.domain.entity.Company
import company.CompanyListRepository
import status.ForumStatusSource

/**
 * A neighbour's detail: the company [id] among the companies of its location, which
 * [companies] loads from the companies API ([statusSource]).
 */
class ForumScope(
    private val id: Long,
    private val companies: CompanyListRepository,
    private val statusSource: ForumStatusSource,
) : CacheRefreshable {

    /** True while the companies load. */
    val listState: LiveData<Boolean?> = companies.loading

    /** The company, once the list holds it. */
    val company: LiveData<Company> = MediatorLiveData<Company>().apply {
        addSource(companies.list) { list -> list?.firstOrNull { it.id == id }?.let { value = it } }
    }

    override fun refresh() = companies.refresh()
}
