package app.listing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.security.crypto.EncryptedSharedPreferences
import app.converter.Transformer
import app.util.secondsToMillis
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Caches the last retrieved list of items.
 *
 * @param mapper the function used to map from domain model to an [Entity] object executed when storing a value,
 *               as well as the function used to map from the stored [Entity] object to a domain model used when
 *               loading data and to be stored inside the cache.
 * @param classType the class of the stored [Entity] needed for serialization.
 */
abstract class EncryptedListCache<T : Any, Entity: Any>(
    private val mapper: Transformer<Entity, T>,
    classType: Class<Entity>
) : ListCacheContract<T>, CacheRefreshable, KoinComponent {

    /**
     * The JSON adapter used to serialize and deserialize the stored [Entity] objects.
     */
    private val adapter = Moshi.Builder().build().adapter<Entity>(classType)

    /**
     * The list that is to be returned if no data has been cached.
     *
     * Useful if [getList] should return a default value until more data can be retrieved.
     */
    private var defaultList: MutableList<T>? = null

    /**
     * The length of time in milliseconds until the cached data is considered outdated, after which new data will be
     * fetched from the remote data source.
     */
    open fun getValidityPeriod(): Long = 60.secondsToMillis()

    /**
     * The capacity of the cache. Set to 20 by default.
     */
    private val capacity: Int = 20

    /**
     * The key under which the list data will be stored inside the [preferences] file.
     */
    abstract fun getPreferenceKey(): String

    fun mapItem(item: Entity): T {
        return mapper.toEntity(item);
    }

    /**
     * This will serve as the cache. It is read from/stored to EncryptedSharedPreferences.
     * The advantage of this is that the data is available offline within the application, allowing a better user experience.
     */
    protected val preferences by inject<EncryptedSharedPreferences>()


    /**
     * Returns a string-set from storage and deserializes it using predefined serialization, only returning data that
     * has been parsed successfully.
     */
    open fun loadStoredList(): MutableList<T>? {
        // Check whether a list is stored under the preference key.
        val storedSet = preferences.getStringSet(getPreferenceKey(), null) ?: return null
        // mapNotNull drops single entries that parse to null or that the mapper turns into null.
        // Any exception, such as malformed JSON, discards the whole set.
        try {
            return storedSet
                .mapNotNull { adapter.fromJson(it) }
                .map(this::mapItem)
                .toMutableList();
        } catch (exception: Exception) {
            // Unreadable data is treated as if nothing were stored.
        }
        // Null makes createListData fall back to defaultList.
        return null;
    }

    /**
     * Creates the live data holding the stored list, or [defaultList] if nothing could be loaded.
     */
    fun createListData(): MutableLiveData<List<T>?> =
        loadStoredList()?.let { MutableLiveData<List<T>?>(it) } ?: MutableLiveData(defaultList);

    /**
     * This reactive property represents the base data source for all data that is being cached/accessed in this class.
     *
     * The list contains [T] stored in a key-value database and is held in a [MutableLiveData].
     */
    private val initialList by lazy {
        // see if there is a stored list on disk.
        createListData();
    }

    /**
     * Represents the unix timestamp in milliseconds when the data in [getList] was last fetched.
     */
    private val timestamp = MutableLiveData<Long?>();

    fun getTimestamp() = timestamp;

    /**
     * Indicates if the cache is currently being updated from the remote data source.
     *
     * Gets set to true upon [refresh] being called, and is set to false when
     * the data stored in [timestamp] is updated as well as the list in [getList] in this class.
     */
    private val loadingState = MutableLiveData(false);

    fun getLoadingState() = loadingState;

    /**
     * Fetches a new list on a background thread, stores the resulting data and updates [timestamp] and [loadingState].
     */
    final override fun refresh() {
        // Only starts a fetch while no fetch is marked as running, so repeated calls during a
        // refresh do not launch a second one.
        if (loadingState.value == false) {
            GlobalScope.launch(Dispatchers.Main.immediate) {
                // Set on the main dispatcher before the background work starts, so observers see
                // loading as true before any result arrives.
                loadingState.setValue(true);
                // This child runs off the main thread, so everything it publishes uses postValue
                // instead of setValue.
                launch(Dispatchers.Default) {
                    // Call fetch task.
                    fetchList()?.let {
                        // set the timestamp to the current time.
                        saveList(it);
                        // The timestamp only moves on a non-null result, so after a failed fetch
                        // the old data still counts as outdated for refreshIfExpired.
                        timestamp.postValue(System.currentTimeMillis());
                    } ?: run {
                        // A null result keeps the cached list and storage as they are and only
                        // re-emits the current list.
                        saveList(null);
                    }
                    // Reached after both the success and the null branch, which clears the running
                    // mark so the next refresh can start.
                    loadingState.postValue(false);
                }
            }
        }
    }

    final override val list: MutableLiveData<List<T>?>
        // The first access loads and decrypts the stored list. The same instance is then returned
        // on every call.
        get() = initialList

    /**
     * A live data property that represents the state in which the [getLoadingState] has changed to true.
     */
    override val loading: LiveData<Boolean> get() = loadingState;

    /**
     * A live data property that is set to true only if the list is empty and the [getLoadingState] property is true.
     *
     * This can be used for showing placeholder content while loading data.
     */
    val showLoadingPlaceholder: LiveData<Boolean> = loadingState.map { loading ->
        when (loading) {
            // map re-evaluates only when loadingState emits, so a change to the list alone does
            // not update this flag.
            true -> list.value.isNullOrEmpty()
            false -> false
        }
    }

    /**
     * Returns true when the cache is not loading and there is no data to show.
     */
    val showEmptyState: LiveData<Boolean> = loadingState.map { loading ->
        when (loading) {
            true -> false
            false -> list.value.isNullOrEmpty()
        }
    }

    /**
     * Posts the given [list] to [getList] and stores it in local storage.
     *
     * If [list] is null, the current list is posted again.
     */
    open fun saveList(list: List<T>?) {
        when {
            list != null -> {
                this.list.postValue(list);
                // Stored as a string set, so equal entries collapse into one and the loaded list's
                // order may differ from the saved one.
                preferences.edit().run {

                    /**
                     * Stores the given [list] in the preferences file.
                     */
                    putStringSet(getPreferenceKey(), list
                        .map(mapper::toJson)
                        .map(adapter::toJson)
                        .toSet());

                    // apply writes in the background, so the posted list can be seen before the
                    // write to storage has finished.
                    apply();
                }
            }
            else -> {
                // Return the current list.
                this.list.postValue(this.list.value);
            }
        }
    }

    /**
     * Empties the list, its timestamp (so the next [refreshIfExpired] fetches) and the stored data, as
     * [EncryptedValueCache.clear] does for a value.
     */
    fun clear() {
        list.postValue(null)
        timestamp.postValue(null)
        preferences.edit().remove(getPreferenceKey()).apply()
    }

    /**
     * If [timestamp] is null or the data personified by it has expired, a call to [refresh] will be made.
     *
     * If none of those conditions are met, nothing will happen.
     */
    fun refreshIfExpired() {

        // If there is no timestamp, then no data has been fetched yet, so we should fetch remote data.
        if (timestamp.value == null)
            // The timestamp lives only in memory, so the first check after start always fetches,
            // even if a stored list was loaded. With the default 60 s period, data fetched at
            // 1_000_000 ms counts as expired from 1_060_000 ms on.
            refresh()

        // Refresh if the fetched data has expired.
        timestamp.value
            ?.let { it + getValidityPeriod() <= System.currentTimeMillis() }
            ?.let { if (it) refresh(); }
    }

}
