/*
 * Base for dialog fragments whose layout is inflated through data binding, with the subclass's
 * viewModel bound to the `viewModel` variable. The view model's progress LiveData drives the
 * loading views, which appear only if loading is still on after 100 ms. Messages from
 * MessageNotifier show as snackbars inside the dialog window. A screen-view event is logged on
 * every resume. Subclasses supply the layout id, viewModel and screenInfo, and may override
 * themeResId.
 */
package com.mitanix.baseapp.ui.view.fragment

import app.analytics.AnalyticsScreen
import app.analytics.AnalyticsEvent
import app.analytics.logEventWithUser
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.LifecycleObserver
import com.mitanix.baseapp.BR
import com.mitanix.baseapp.R
import app.ui.util.getColorCompat
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import kotlin.LazyThreadSafetyMode
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.storage.MessageNotifier
import app.ui.util.hide
import app.ui.util.show

abstract class BaseDialogFragment<DATA_BINDING : ViewDataBinding>(private val layoutResId: Int) : AppCompatDialogFragment(), LifecycleObserver
{
    // Set in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
    lateinit var binding: DATA_BINDING
    private lateinit var rootView: View
    // A color resource, despite the name, applied as the window background in onViewCreated.
    open val themeResId: Int = R.color.dialog_background
    // Resolved through Koin on first access, which is normally the first onResume.
    val analytics: FirebaseAnalytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED, FirebaseAnalyticsProvider(this, null, null))

    // Must be ready by onCreateView, where it is bound and its progress is observed.
    abstract val viewModel: ProgressViewModel

    override fun getTheme() = R.style.BaseDialogTheme

    fun setWindowBackground(colorResId: Int)
    {
        dialog?.window?.setBackgroundDrawableResource(colorResId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View?
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val binding = DataBindingUtil.inflate<DATA_BINDING>(inflater, layoutResId, container, false).apply()
        {
            // Tying bindings to the view lifecycle stops LiveData updates once the view is
            // destroyed.
            setLifecycleOwner(viewLifecycleOwner)
            setVariable(BR.viewModel, viewModel)
        }

        rootView = binding.root
        this.binding = binding
        // Registered against the fragment's own lifecycle, not the view's.
        observeLoading()

        return rootView
    }

    override fun onResume()
    {
        super.onResume()
        // A null screenInfo puts a null screen class into the bundle.
        analytics.logEventWithUser(AnalyticsEvent.ScreenView, screenInfo, bundleOf(FirebaseAnalytics.Param.SCREEN_CLASS to screenInfo?.screenName))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.let()
        {
            it.attributes?.windowAnimations = R.style.BaseDialogAnimation
            setWindowBackground(themeResId)
        }
        // The view model is added as a lifecycle observer so it gets this fragment's lifecycle
        // events.
        lifecycle.addObserver(this)
        lifecycle.addObserver(viewModel)
        observeMessages()
    }

    private fun observeMessages()
    {
        // Each value pairs the message text with a Snackbar duration constant.
        MessageNotifier.channel.observe(viewLifecycleOwner, FunctionObserver<Pair<String, Int>>()
        { (snackBarNcAction, snackBarLength) ->
            dialog?.window?.findViewById<View>(android.R.id.content)?.let()
            {
                val inputMethodManager = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Closes the soft keyboard, if one is active, before the snackbar appears.
                if (inputMethodManager.isActive) inputMethodManager.hideSoftInputFromWindow(this@BaseDialogFragment.view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // Anchored to the dialog window's content view, so the snackbar shows over the
                // dialog and not the activity below it.
                Snackbar.make(it, snackBarNcAction, snackBarLength).apply()
                {
                    // Inside apply, view and context are the Snackbar's own.
                    val textView: TextView = view.findViewById(com.google.android.material.R.id.snackbar_text)
                    textView.setTextColor(textView.context.getColorCompat(R.color.snackbar_text))
                    view.setBackgroundColor(context.getColor(R.color.snackbar_background))
                }.show()
            }
        })
    }

    private fun observeLoading() = viewModel.progress.observe(this, FunctionObserver<Boolean?>()
    {
        // Null progress values are ignored.
        it?.let()
        { isLoading ->
            if (isLoading) startLoaderDelay() else hideLoadingViews()
        }
    })

    // The loading views are only shown if loading is still active after a short delay.
    private fun startLoaderDelay() = lifecycleScope.launch()
    {
        // Example: if progress turns true and back to false within 100 ms, hideLoadingViews runs
        // first and the check below sees false, so nothing is shown.
        delay(100.milliseconds)

        if (viewModel.progress.value == true)
        {
            this@BaseDialogFragment.lifecycleScope.launch(Dispatchers.Main)
            {
                view?.findViewById<ProgressBar>(R.id.loading_progress)?.show()
                view?.findViewById<ImageView>(R.id.loading_image)?.show()
            }
        }
    }

    private fun hideLoadingViews()
    {
        // Once the view is gone, view is null and these calls do nothing.
        view?.findViewById<ProgressBar>(R.id.loading_progress)?.hide()
        view?.findViewById<ImageView>(R.id.loading_image)?.hide()
    }

    // May be null for dialogs with no screen name.
    abstract val screenInfo: AnalyticsScreen?
}
