package app.listing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.security.crypto.EncryptedSharedPreferences
import app.converter.Transformer
import app.util.secondsToMillis
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Caches the last retrieved value.
 *
 * @param mapper the function used by [unserializeListItem] to map from an [Entity] object to a domain model.
 * @param classType the class of [T] needed for serialization.
 */
abstract class EncryptedValueCache<T : Any, Entity: Any>(
    private val mapper: Transformer<Entity, T>,
    classType: Class<T>
) : ValueCacheContract<T>, KoinComponent {

    /**
     * The JSON adapter used to serialize and deserialize the stored value.
     */
    private val adapter = run {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build();
        // The adapter works on the domain type [T], so saveValue and loadStoredValue do not go
        // through mapper.
        moshi.adapter<T>(classType)
    };

    /**
     * The value that is to be returned if no data has been cached.
     *
     * Useful if [valueState] should return a default value until more data can be retrieved.
     */
    private var defaultValue: T? = null

    /**
     * Subclasses can override this to supply the value shown before anything has been stored.
     */
    open fun getDefaultValue(): T? = defaultValue

    /**
     * The length of time in milliseconds until the cached data is considered outdated, after which new data will be
     * fetched from the remote data source.
     */
    open fun getValidityPeriod(): Long = 60.secondsToMillis()

    /**
     * The key under which the value will be stored inside the [preferences] file.
     */
    abstract fun getPreferenceKey(): String?

    fun unserializeListItem(item: Entity?): T? {
        return item?.let { mapper.toEntity(it) };
    }

    /**
     * This will serve as the cache. It is read from/stored to EncryptedSharedPreferences.
     * The advantage of this is that the data is available offline within the application, allowing a better user experience.
     */
    protected val preferences by inject<EncryptedSharedPreferences>()


    /**
     * Returns the stored JSON string and deserializes it, returning null if nothing is stored or it could not
     * be parsed.
     */
    fun loadStoredValue(): T? {
        var data: T? = null

        // Check whether a value is stored under the preference key.
        val json: String? = preferences.getString(getPreferenceKey(), null)
        if (json != null) {
            try {
                // A parse error is swallowed and leaves data null, so createValueData falls back
                // to getDefaultValue.
                data = adapter.fromJson(json)
            } catch (e: Exception) {}
        }

        return data;
    }

    /**
     * Creates the live data holding the stored value, or [getDefaultValue] if nothing could be loaded.
     */
    fun createValueData(): MutableLiveData<T?> =
        loadStoredValue()?.let { MutableLiveData<T?>(it) } ?: MutableLiveData(getDefaultValue());

    /**
     * This reactive property represents the base data source for all data that is being cached/accessed in this class.
     *
     * The value of type [T] is stored in a key-value database and is held in a [MutableLiveData].
     */
    private val initialValue by lazy {
        // see if there is a stored value on disk.
        createValueData();
    }

    /**
     * Represents the unix timestamp in milliseconds when the data in [valueState] was last fetched.
     */
    private val timestamp = MutableLiveData<Long?>();

    fun getTimestamp() = timestamp;

    /**
     * Indicates if the cache is currently being updated from the remote data source.
     *
     * Gets set to true upon [refresh] being called, and is set to false when
     * the data stored in [timestamp] is updated as well as the value in [valueState] in this class.
     */
    private val loadingState = MutableLiveData(false);

    fun getLoadingState() = loadingState;

    /**
     * Fetches a new value on a background thread, stores the resulting data and updates [timestamp] and [loadingState].
     */
    final override fun refresh() {
        // Only starts a fetch while no fetch is marked as running, so overlapping calls do not
        // launch a second one.
        if (loadingState.value == false) {
            GlobalScope.launch(Dispatchers.Main) {
                // Set on the main dispatcher before the background work starts, so observers see
                // loading as true first.
                loadingState.setValue(true);
                launch(Dispatchers.Default) {
                    // Call fetch task.
                    val value = fetchValue();
                    if (value != null) {
                        // set the timestamp to the current time.
                        saveValue(value);
                        // The timestamp only moves on a non-null result, so after a failed fetch
                        // the old value still counts as outdated.
                        timestamp.postValue(System.currentTimeMillis());
                    } else {
                        // Keeps the cached value and storage unchanged and only re-emits the
                        // current value.
                        saveValue(null);
                    }
                    loadingState.postValue(false);
                }
            }
        }
    }

    /**
     * Gets this property for the currently cached value.
     */
    open val valueState: MutableLiveData<T?> get() = this.initialValue;

    /**
     * A live data property that represents the state in which the [getLoadingState] has changed to true.
     */
    override val loading: LiveData<Boolean> get() = loadingState;

    /**
     * A live data property that is set to true only if there is no value and the [getLoadingState] property is true.
     *
     * This can be used for showing placeholder content while loading data.
     */
    // Lazy, so that the mapping, which reads valueState at once, does not run before a subclass
    // has set up what getDefaultValue returns.
    private val showLoadingPlaceholder: LiveData<Boolean> by lazy { loadingState.map { loading ->
        when (loading) {
            // Re-evaluated only when loadingState emits, not when the value changes by itself.
            true -> valueState.value == null
            false -> false
        }
    } }

    /**
     * Returns true when the cache is not loading and there is no data to show.
     */
    private val showEmptyState: LiveData<Boolean> by lazy { loadingState.map { loading ->
        when (loading) {
            true -> false
            false -> valueState.value == null
        }
    } }

    /**
     * Posts the given [value] to [valueState] and stores it in local storage.
     *
     * If [value] is null, the current value is posted again.
     */
    fun saveValue(value: T?) {
        if (value != null) {
            valueState.postValue(value);
            preferences.edit().run {

                // apply writes in the background, so the posted value can be seen before storage
                // is updated.
                putString(getPreferenceKey(), adapter.toJson(value));

                apply();
            }
        } else {
            // Return the current value.
            valueState.postValue(valueState.value);
        }
    }

    /**
     * Empties the contents of timestamp, the cached value and stored data in shared preferences.
     */
    fun clear() {
        // showEmptyState is derived only from loadingState emissions, so it does not recompute
        // from this null alone.
        valueState.postValue(null);
        // A null timestamp makes the next refreshIfExpired fetch again.
        timestamp.postValue(null);

        preferences.edit().run {

            // Per the SharedPreferences contract, a null value removes the key, so the next
            // loadStoredValue returns null.
            putString(getPreferenceKey(), null);

            apply();
        }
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
            // even when a stored value was loaded.
            refresh()

        // Refresh if the fetched data has expired.
        timestamp.value
            ?.let { it + getValidityPeriod() <= System.currentTimeMillis() }
            ?.let { if (it) refresh(); }
    }

}
