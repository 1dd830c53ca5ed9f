/*
 * Tracks a remotely loaded list of T on top of EncryptedListCache, adding refresh state, error
 * codes and load-more paging. Two mediators turn the loading flags and the placeholder flags into
 * canLoadMore and canRefresh. maybeLoadMore checks the busy flags on the main thread, fetches the
 * next page on a background dispatcher and appends it.
 */
package app.listing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.converter.Transformer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class TypedRemoteListViewModel<T : Any, Entity : Any>(mapper: Transformer<Entity, T>, classType: Class<Entity>) :
    EncryptedListCache<T, Entity>(mapper, classType),
    CountedDashboardWidget {

    private val pageSize: Int = 20
    private val refreshing: MutableLiveData<Boolean?> = MutableLiveData(false)
    /**
     * Starts at 0 rather than null, so errorCodeLiveData has a value before any refresh reports.
     */
    private val errorCode: MutableLiveData<Int?> = MutableLiveData(0)
    private val lastRefreshTime: MutableLiveData<Long?> = MutableLiveData()
    val lastLoadTime: MutableLiveData<Long?> = MutableLiveData()
    override val loadingMore: MutableLiveData<Boolean?> = MutableLiveData(false)

    override fun initialize() = refreshIfExpired()
    private val canLoadMore: LiveData<Boolean?>
    private val canRefresh: LiveData<Boolean?>

    override val emptyVisible: LiveData<Boolean>
        get() = showEmptyState

    override val count: LiveData<Int> by lazy { list.map { it?.size ?: 0 } }

    override val errorCodeLiveData: LiveData<Int?>
        get() = errorCode

    override val canLoadMoreData: LiveData<Boolean?>
        get() = canLoadMore

    override val refreshingLiveData: LiveData<Boolean?>
        get() = refreshing

    override val canRefreshLiveData: LiveData<Boolean?>
        get() = canRefresh

    init {

        canLoadMore = MediatorLiveData<Boolean?>().apply {
            addSource(loadingMore) {
                // True only while loadingMore is true and showEmptyState is exactly false; both
                // sources compute the same result.
                value = if (it!!) showEmptyState.value == false else false
            }
            addSource(showEmptyState) {
                value = if (loadingMore.value == true && it == false) true else false
            }
        }

        canRefresh = MediatorLiveData<Boolean?>().apply {
            addSource(loading) {
                // True only while loading is true and the loading placeholder is hidden; for
                // example, loading true with a null placeholder flag gives false.
                value = if (it == true && showLoadingPlaceholder.value == false) true else false
            }
            addSource(showLoadingPlaceholder) {
                value = if (loading.value == true && it == false) true else false
            }
        }
    }

    /**
     * Posts values, so any thread may call it; passing null for errorCode replaces the initial 0.
     */
    fun updateRefreshState(isRefreshing: Boolean, errorCode: Int?) {
        if (isRefreshing) {
            refreshing.postValue(true)
            lastRefreshTime.postValue(System.currentTimeMillis())
        } else if (!isRefreshing) {
            refreshing.postValue(false)
            lastRefreshTime.postValue(null)
        }
        this.errorCode.postValue(errorCode)
    }

    // Loads the next page in the background unless a refresh or another load is running.
    final override fun maybeLoadMore() {
        if (getItemCount() > 0) {
            // Each flag must be exactly false, so a null value blocks the load just as true does.
            if (refreshing.value == false && loading.value == false && loadingMore.value == false) {
                // Set before the launch, so an overlapping call, even in the same frame, is rejected.
                loadingMore.value = true
                GlobalScope.launch(Dispatchers.Main) {

                    launch(Dispatchers.Default) {
                        val entityList = fetchNextPage()
                        // Only a null page is skipped; loadingMore is reset either way so a later
                        // call can load again.
                        if (entityList != null) {
                            appendItems(entityList)
                            lastLoadTime.postValue(System.currentTimeMillis())
                        }
                        loadingMore.postValue(false)
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    final override fun appendItems(entityList: List<*>) {
        // With no list value, items is null and null is posted; otherwise the old items and the
        // page are joined, so 20 plus 20 posts a list of 40.
        val items = list.value?.toMutableList()
        items?.addAll(entityList as List<T>)
        list.postValue(items)
    }

    open fun getItemCount(): Int {
        val value = list.value
        return if (value == null) 0 else (value as List<*>).size
    }
}
