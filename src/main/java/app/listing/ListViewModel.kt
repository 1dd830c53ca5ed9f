package app.listing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.converter.Transformer
import app.util.secondsToMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * A ViewModel for use in a list.
 *
 *
 * @param repository optional repository to convert from one value to another (by calling mapItem(x)).
 */
abstract class ListViewModel(
    private val repository: Transformer<Any, Any>? = null
): ListCacheContract, CacheRefreshable, KoinComponent {

    // Last loaded list
    private var cachedList: List<Any>? = null

    // Settings
    private val cacheTimeout = secondsToMillis(60) // Refresh ever 60 seconds.
    private val pageSize: Int? = 20

    // Relevant status LiveData Objects
    private val lastUpdated = MutableLiveData<Long?>()
    /**
     * Lazy, so the open getCachedList() is first called on first access, not while this base class
     * is still being constructed.
     */
    private val listData: MutableLiveData<List<Any>?> by lazy { MutableLiveData(getCachedList()) }
    private val isLoading: MutableLiveData<Boolean?> = MutableLiveData(null)// True if a request is pending. False if no request.

    // Data load status LiveData
    final override val emptyVisible: LiveData<Boolean> = isLoading.map {
        // Recomputed only when isLoading changes; a list posted later does not update it until the
        // next loading change.
        when (it) { // Empty List visible
            true -> getList().value?.isEmpty() ?: true // Show empty if loading and list is null or empty.
            false -> false
            null -> false
        }
    }

    final override val loadingEmptyVisible: LiveData<Boolean> = isLoading.map { // Loading Empty List visible
        when (it) {
            true -> false // Loading takes precedence and will show another progress wheel.
            false -> getList().value?.isEmpty() ?: true
            null -> false
        }
    }


    // Refresh methods

    final override fun refresh() {
        // A null loading state, as at start, counts as not loading.
        if (getIsLoading().value != true) { // Block this call if a load is already in progress.

            // Update Loading Status
            GlobalScope.launch(Dispatchers.Main) {
                // Set directly on the main thread; the Default coroutine below can only post.
                getIsLoading().value = true
                launch(Dispatchers.Default) {
                    val newList: List<Any>? = fetchList()

                    // A failed fetch (null) replaces the shown list with null.
                    setList(newList) // Pass null if a refresh failed otherwise the new list

                    // Update Refreshed Time
                    if (newList != null) {
                        // Only a successful fetch advances the timestamp, so after a failure the
                        // next checkRefresh tries again.
                        getLastUpdatedLive().postValue(System.currentTimeMillis())
                    }

                    // Update Loading Status
                    getIsLoading().postValue(false)
                }
            }
        }
    }

    /** Checks if the list has been refreshed recently. If not a new refresh will be done. */
    final override fun checkRefresh() {
        // With no timestamp yet, refresh runs here; the check below then finds the timestamp still
        // null, because it is only posted once the fetch succeeds.
        if (getLastUpdatedLive().value == null) {
            refresh()
        }
        val lastUpdated = getLastUpdatedLive().value
        // If List hasn't been updated in a while. The abort and start loading.
        if (lastUpdated != null && lastUpdated + getCacheTimeout() < System.currentTimeMillis()) {
            refresh()
        }
    }


    // Live data Methods

    fun updateItem(item: Any?) {
        val temp = getList().value?.toMutableList()
        // Matching uses equals, so the first equal element is swapped for the passed instance;
        // nothing happens if the list is null or has no such element.
        if(temp != null && item != null && temp.contains(item)) { // List Contains the item
            temp[temp.indexOf(item)] = item
            getList().postValue(temp)
        }
    }

    // Accessors


    /** Passes the item to the repository to convert the data. Returns null if no repository */
    fun mapItem(item: Any?): Any? = repository?.apply(item)

    open fun getCachedList(): List<Any>? = cachedList

    fun getLastUpdatedLive(): MutableLiveData<Long?> = lastUpdated

    fun getIsLoading(): MutableLiveData<Boolean?> = isLoading

    override fun getLoading(): LiveData<Boolean?> = isLoading

    override fun getList(): MutableLiveData<List<Any>?> = listData

    /**
     * Overridable to change the 60 second cache window.
     */
    open fun getCacheTimeout(): Long = cacheTimeout

    // Muteators
    fun setList(list: List<Any>?) { getList().postValue(list) }
}
