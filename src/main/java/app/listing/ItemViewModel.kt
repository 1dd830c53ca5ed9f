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
import kotlin.NoWhenBranchMatchedException

/**
 * A ViewModel for use in a Edit-able Item.
 */
abstract class ItemViewModel<T>(
    /** Repository to convert from one value to another. */
    private val repository: Transformer<*, T>?
): ValueCacheContract<T>, KoinComponent {

    // Last loaded value
    private var value: T? = null

    // Settings
    private val cacheTimeout = 60.secondsToMillis() // Refresh ever 60 seconds.

    // Relevant status LiveData Objects
    private val lastUpdated = MutableLiveData<Long?>()
    /**
     * A null getValue() leaves the LiveData unset rather than holding null, so observers get no
     * initial value.
     */
    val valueLive: MutableLiveData<T?> by lazy {
        MutableLiveData<T?>().apply { this@ItemViewModel.getValue()?.let { this.value = it } }
    }

    /**
     * Starts false rather than null; the map lambdas below throw on null.
     */
    private val isLoading = MutableLiveData<Boolean?>(false)
    val emptyVisible: LiveData<Boolean> = isLoading.map {
        when (it) { // Empty List visible
            true -> valueLive.value == null
            false -> false
            // Posting null to getIsLoading() makes this mapping throw.
            null -> throw NoWhenBranchMatchedException()
        }
    }
    // Lazy: map runs at once on a set source, and valueLive reads a subclass's getValue(), whose
    // fields are not yet set while this base class is built.
    private val loadingEmptyVisible: LiveData<Boolean> by lazy { isLoading.map { // Loading Empty List visible
        when (it) {
            true -> false // Loading takes precedence and will show another progress wheel.
            false -> valueLive.value == null
            // Same null rule as emptyVisible.
            null -> throw NoWhenBranchMatchedException()
        }
    } }

    // Refresh methods

    final override fun refresh() {
        // Nothing runs while isLoading is null or true. The flag is set straight away, so this
        // must be called on the main thread.
        isLoading.value?.let { if(!it) { // Block this call if a load is already in progress.
            isLoading.value = true
            GlobalScope.launch(Dispatchers.Default) {
                val newValue = fetchValue()
                // A null result clears the value shown.
                setValue(newValue) // Pass null if a refresh failed otherwise the new list

                // Update Refreshed Time
                if (newValue != null) {
                    // The timestamp moves only on success, so a failed load is retried on the next
                    // checkRefresh.
                    getLastUpdatedLive().postValue(System.currentTimeMillis())
                }

                // Update Loading Status
                isLoading.postValue(false)
            }
        } }
    }

    /**
     * With a 60000 ms timeout and lastUpdated = 1000, refresh runs once the clock passes 61000.
     */
    fun checkRefresh() {
        if(getLastUpdatedLive().value == null) {
            refresh()
        } else if((getLastUpdatedLive().value ?: 0) + getCacheTimeout() < System.currentTimeMillis()) {
            // if List hasn't been updated in a while. The abort and start loading.
            refresh()
        }
    }


    /** Passes the value to the repository to convert the data. Returns null if no repository */
    @Suppress("UNCHECKED_CAST")
    fun mapValue(value: Any?): T? = value?.let { (repository as Transformer<Any, T>?)?.toEntity(it) }

    // Accessors

    open fun getValue(): T? = value
    fun getLastUpdatedLive(): MutableLiveData<Long?> = lastUpdated
    fun getIsLoading(): MutableLiveData<Boolean?> = isLoading
    override val loading: LiveData<Boolean?> get() = isLoading
    open fun getCacheTimeout(): Long = cacheTimeout


    // Mutators

    fun setValue(value: T?) {
        valueLive.postValue(value)
    }

}
