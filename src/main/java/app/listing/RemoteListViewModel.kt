/*
 * Tracks a remotely loaded list with refresh state, error codes and load-more paging. Two
 * mediators join the loading flags with the empty-view flags into canLoadMoreData and
 * canRefreshLiveData. maybeLoadMore checks the busy flags on the main thread, sets loadingMore,
 * fetches on a background dispatcher, appends the page with appendItems and posts the load time.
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

abstract class RemoteListViewModel<T>(mapper: Transformer<*, T>) : ListViewModel<T>(mapper), CountedDashboardWidget {
    /**
     * Page size of 20, returned by the open pageSize getter so subclasses can override it.
     */
    private val pageSize2: Int? = 20
    val refreshing: MutableLiveData<Boolean?> = MutableLiveData(false)
    val errorCode: MutableLiveData<Int?> = MutableLiveData(null)
    private val lastRefreshTime: MutableLiveData<Long?> = MutableLiveData()
    val lastLoadTime: MutableLiveData<Long?> = MutableLiveData()
    private val canLoadMore: LiveData<Boolean?>
    override val loadingMore: MutableLiveData<Boolean?> = MutableLiveData(false)

    override fun initialize() = checkRefresh()
    private val canRefresh: LiveData<Boolean?>

    public override val canLoadMoreData: LiveData<Boolean?>
        get() = this.canLoadMore

    public override val canRefreshLiveData: LiveData<Boolean?>
        get() = this.canRefresh

    init {
        val loadMoreMediator = MediatorLiveData<Boolean?>()
        // Both sources compute the same result: true only while loadingMore is true and
        // loadingEmptyVisible is exactly false.
        loadMoreMediator.addSource(this.loadingMore) {
            loadMoreMediator.value = if (it!!) loadingEmptyVisible.value == false else false
        }
        val source2 = this.loadingEmptyVisible
        loadMoreMediator.addSource(source2) {
            loadMoreMediator.value = if (loadingMore.value == true && it == false) true else false
        }
        this.canLoadMore = loadMoreMediator
        val refreshMediator = MediatorLiveData<Boolean?>()
        // Likewise true only while getIsLoading() is true and emptyVisible is false; a null on
        // either side gives false.
        refreshMediator.addSource(getIsLoading()) {
            refreshMediator.value = if (it == true && emptyVisible.value == false) true else false
        }
        val source4 = this.emptyVisible
        refreshMediator.addSource(source4) {
            refreshMediator.value = if (getIsLoading().value == true && it == false) true else false
        }
        this.canRefresh = refreshMediator
    }

    open val pageSize: Int?
        get() = this.pageSize2

    override val refreshingLiveData: LiveData<Boolean?>
        get() = this.refreshing

    override val errorCodeLiveData: LiveData<Int?>
        get() = this.errorCode

    /**
     * Posts values, so any thread may call it; ending a refresh clears the refresh time, and a
     * null errorCode clears an earlier error.
     */
    fun updateRefreshState(isRefreshing: Boolean, errorCode: Int?) {
        if (isRefreshing) {
            this.refreshing.postValue(true)
            this.lastRefreshTime.postValue(System.currentTimeMillis())
        } else if (!isRefreshing) {
            this.refreshing.postValue(false)
            this.lastRefreshTime.postValue(null)
        }
        this.errorCode.postValue(errorCode)
    }

    @Suppress("UNCHECKED_CAST")
    final override fun appendItems(entityList: List<*>) {
        // With no list value yet, null is posted; otherwise, for example, 20 items plus a page of
        // 20 posts a list of 40.
        val data = list.value
        val items = data?.toMutableList()
        items?.addAll(entityList as List<T>)
        list.postValue(items)
    }

    // Loads the next page in the background unless a refresh or another load is running.
    final override fun maybeLoadMore() {
        // A null flag blocks the load just as true does, and an empty list never starts paging.
        if (itemCount > 0 && this.refreshing.value == false &&
            getIsLoading().value == false && this.loadingMore.value == false
        ) {
            // Set before the launch, so a later call, even in the same frame, sees the load as running.
            loadingMore.value = true
            GlobalScope.launch(Dispatchers.Main) {
                launch(Dispatchers.Default) {
                    val it = fetchNextPage()
                    // A null page skips the append, but loadingMore is still reset below so the
                    // next call can load again.
                    if (it != null && list.value != null) {
                        appendItems(it)
                        lastLoadTime.postValue(System.currentTimeMillis())
                    }
                    loadingMore.postValue(false)
                }
            }
        }
    }

    override val count: LiveData<Int> by lazy { list.map { it?.size ?: 0 } }

    open val itemCount: Int
        get() {
            val data = list.value
            // Reads the current value, so a page that has been posted but not yet dispatched is
            // not counted yet.
            return if (data != null) (data as List<*>).size else 0
        }
}
