/*
 * Android extension helpers for permission checks, temperature conversion, fonts, resource URIs,
 * keyboard hiding, passing navigation results and shared element transitions. Results travel
 * through the Navigation back stack. setNavResult writes a string into the previous entry's saved
 * state, and getBackStackHandle, called on the receiving fragment once it is current, observes the
 * same key as live data. The celsius conversion works in Double, then truncates, so 37 becomes
 * 98.6 and then 98.
 */
package app.ui.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import androidx.transition.TransitionSet
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * Only an explicit grant gives true. A permission that was denied or never requested gives false.
 */
fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

// Celsius to Fahrenheit
fun  celsiusToFahrenheit(cel:Int):Int=(cel*9.0/5+32).toInt()

// font from resource
fun Context.loadFont(id: Int): Typeface? = ResourcesCompat.getFont(this, id)

// live data of a saved state key on the current back stack entry
fun Fragment.getBackStackHandle(key: String) =
    findNavController()
        .currentBackStackEntry
        ?.savedStateHandle
        ?.getLiveData<String>(key)

//get the URL for resource id
fun Context.getResourceUri(resId: Int) = "android.resource://$packageName/$resId"

// hide the keyboard
fun Activity.hideKeyboard() {
    val view=currentFocus
    // With no focused view there is no window token to use, so the keyboard is left as it is.
    view?.also {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun Fragment.hasCameraPermission(): Boolean {
    // A detached fragment has no context and reports false instead of throwing.
    val ctx=context ?: return false
    return ctx.hasPermission(Manifest.permission.CAMERA)
}

/**
 * Evaluates to null and stores nothing when there is no previous entry, such as at the start
 * destination. The key must match the one the earlier screen observes.
 */
fun Fragment.setNavResult(key: String, result: String) =
    findNavController()
        .previousBackStackEntry
        ?.savedStateHandle
        ?.set(key, result)

/**
 * Throws if the fragment is not attached, because requireContext has no context to use. One set
 * serves as both the enter and the return transition, so onStart and onEnd fire in both
 * directions.
 */
fun Fragment.applySharedElementTransition(onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) {
    TransitionSet().also {
        it.addTransition(
            TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)!!
        )
        // The duration is in milliseconds.
        it.duration = 300
        it.interpolator = FastOutSlowInInterpolator()

        it.addListener(object: Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                onStart?.invoke()
            }
            override fun onTransitionEnd(transition: Transition) {
                onEnd?.invoke()
            }
            // Only start and end are forwarded. Pause, resume and cancel do nothing, so a
            // cancelled transition does not call onEnd.
            override fun onTransitionResume(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionCancel(transition: Transition) {}
        })

        sharedElementEnterTransition = it
        sharedElementReturnTransition = it
    }
}
