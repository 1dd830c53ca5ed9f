/*
 * Small shared helpers: time-unit conversions, SDK-level checks, PendingIntent flag selection, a
 * null-pair guard, lenient enum lookup, and email and URL checks.
 */
package app.util

import android.app.PendingIntent
import android.os.Build
import android.util.Patterns
import kotlin.reflect.KClass

/**
 * 5 minutes gives 5 × 60 × 1000 = 300000 ms.
 */
fun Int.minutesToMillis(): Long = this * 60 * 1000L

fun Int.secondsToMillis(): Long = this * 1000L

fun alwaysTrue() = true

inline val isApi31OrLater: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

inline val isApi34OrLater: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

@Synchronized
inline fun isEspressoPresent(): Boolean = try {
    Class.forName("androidx.test.espresso.Espresso")
    true
} catch (e: ClassNotFoundException) {
    false
}

inline val isApi29OrLater: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/**
 * From API 31 on, FLAG_IMMUTABLE is always OR'ed in. It is added to the given flags, or to
 * FLAG_UPDATE_CURRENT when none are given; older levels get those flags alone.
 */
inline fun pendingIntentFlags(flags: Int? = null) =
    if (isApi31OrLater) PendingIntent.FLAG_IMMUTABLE or (flags ?: PendingIntent.FLAG_UPDATE_CURRENT)
    else flags ?: PendingIntent.FLAG_UPDATE_CURRENT

/**
 * A null result means either argument was null or the block itself returned null.
 */
inline fun <F : Any, S : Any, R> ifBothNonNull(first: F?, second: S?, block: (F, S) -> R) =
    if (first != null && second != null) block(first, second) else null

/**
 * Hyphens become underscores and case is ignored, so "in-progress" matches IN_PROGRESS. A null str
 * or no match yields default.
 */
fun <E : Enum<E>> KClass<E>.findEnumConstant(str: String?, default: E? = null): E? =
    java.enumConstants?.find { it.name.equals(str?.replace("-", "_"), ignoreCase = true) } ?: default

fun isValidEmail(email: String) = Patterns.EMAIL_ADDRESS.matcher(email).matches()

fun ensureHttpPrefix(url: String) =
    if (url.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
