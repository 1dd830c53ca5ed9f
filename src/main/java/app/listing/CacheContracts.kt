package app.listing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import platform2.isNetworkAvailable

/** Something that loads its data and can be told to load it again. */
interface CacheRefreshable {
    fun refresh()
}

/** A source that the dashboard shows as a widget; [loading] is true while it loads. */
interface DashboardWidget : CacheRefreshable {
    val loading: LiveData<out Boolean?>
}

/** A cached single value; [fetchValue] loads it, off the main thread. */
interface ValueCacheContract<T> : DashboardWidget {
    fun fetchValue(): T?
}

/** A cached list; [fetchList] loads it, off the main thread. */
interface ListCacheContract<T> : DashboardWidget {
    val list: MutableLiveData<List<T>?>

    fun fetchList(): List<T>?
}

/** A paged list: the dashboard shows its count, and more pages are appended as they load. */
interface CountedDashboardWidget : DashboardWidget {
    val emptyVisible: LiveData<Boolean>
    val count: LiveData<Int>
    val canLoadMoreData: LiveData<Boolean?>
    val canRefreshLiveData: LiveData<Boolean?>
    val refreshingLiveData: LiveData<Boolean?>
    val errorCodeLiveData: LiveData<Int?>

    /** Loads the page after the items shown, or null when it fails. */
    fun fetchNextPage(): List<*>?

    fun appendItems(entityList: List<*>)

    fun maybeLoadMore()

    /** The items shown. */
    val list: LiveData<out List<*>?>

    /** True while the next page loads. */
    val loadingMore: LiveData<Boolean?>

    /** Loads the list when it was not loaded yet or has grown old (a list screen opens). */
    fun initialize()

    /** Whether the device had a network when the last load ended; null while it loads. */
    val online: LiveData<Boolean?> get() = loading.map { if (it == false) isNetworkAvailable() else null }
}
