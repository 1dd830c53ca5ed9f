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
abstract class ListViewModel<T>(
    private val repository: Transformer<*, T>? = null
): ListCacheContract<T>, CacheRefreshable, KoinComponent {

    // Last loaded list
    private var cachedList: List<T>? = null

    // Settings
    private val cacheTimeout = 60.secondsToMillis() // Refresh ever 60 seconds.
    private val pageSize: Int? = 20

    // Relevant status LiveData Objects
    private val lastUpdated = MutableLiveData<Long?>()
    /**
     * Lazy, so the open getCachedList() is first called on first access, not while this base class
     * is still being constructed.
     */
    private val listData: MutableLiveData<List<T>?> by lazy { MutableLiveData(getCachedList()) }
    private val isLoading: MutableLiveData<Boolean?> = MutableLiveData(null)// True if a request is pending. False if no request.

    // Data load status LiveData
    val emptyVisible: LiveData<Boolean> = isLoading.map {
        // Recomputed only when isLoading changes; a list posted later does not update it until the
        // next loading change.
        when (it) { // Empty List visible
            true -> list.value?.isEmpty() ?: true // Show empty if loading and list is null or empty.
            false -> false
            null -> false
        }
    }

    val loadingEmptyVisible: LiveData<Boolean> = isLoading.map { // Loading Empty List visible
        when (it) {
            true -> false // Loading takes precedence and will show another progress wheel.
            false -> list.value?.isEmpty() ?: true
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
                    val newList: List<T>? = fetchList()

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
    fun checkRefresh() {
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

    fun updateItem(item: T?) {
        val temp = list.value?.toMutableList()
        // Matching uses equals, so the first equal element is swapped for the passed instance;
        // nothing happens if the list is null or has no such element.
        if(temp != null && item != null && temp.contains(item)) { // List Contains the item
            temp[temp.indexOf(item)] = item
            list.postValue(temp)
        }
    }

    // Accessors


    /** Passes the item to the repository to convert the data. Returns null if no repository */
    @Suppress("UNCHECKED_CAST")
    fun mapItem(item: Any?): T? = item?.let { (repository as Transformer<Any, T>?)?.toEntity(it) }

    open fun getCachedList(): List<T>? = cachedList

    fun getLastUpdatedLive(): MutableLiveData<Long?> = lastUpdated

    fun getIsLoading(): MutableLiveData<Boolean?> = isLoading

    override val loading: LiveData<Boolean?> get() = isLoading

    override val list: MutableLiveData<List<T>?> get() = listData

    /**
     * Overridable to change the 60 second cache window.
     */
    open fun getCacheTimeout(): Long = cacheTimeout

    // Muteators
    fun setList(list: List<T>?) { this.list.postValue(list) }
}
