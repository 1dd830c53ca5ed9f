package app

import android.app.Application
import android.graphics.drawable.Drawable
import com.facebook.stetho.Stetho
import java.util.Locale

abstract class BaseApplication : Application() {

    /**
     * createLocale() runs only once, on the first read of locale or isUsLocale; every later read
     * returns that cached value.
     */
    private val localeLazy: Lazy<Locale> = lazy { createLocale() }
    private val usLocaleLazy: Lazy<Boolean> = lazy { locale == Locale.US }

    abstract val activityClass: Class<*>
    abstract val receiverClass: Class<*>?
    abstract val icon: Drawable?
    abstract val versionName: String?

    /** The key that signs the API requests. */
    abstract fun getApiSecret(): String

    /** The app's token: the API's Application-Token and sign-in's client id. */
    abstract fun getApiToken(): String

    val appName: String
        get() = getApiSecret()

    val buildVariant: String
        get() = getApiToken()

    val locale: Locale
        get() = localeLazy.value

    val isUsLocale: Boolean
        get() = usLocaleLazy.value

    abstract fun createLocale(): Locale

    /** Whether Sunday is a working day in the building (isWeekend); no setting names one, so it is not. */
    open fun isSundayWorkday(): Boolean = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        Stetho.initializeWithDefaults(this)
    }

    companion object {
        /**
         * Set in onCreate, so reading it before then throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApplication
    }
}
