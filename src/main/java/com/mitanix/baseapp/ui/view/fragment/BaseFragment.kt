package com.mitanix.baseapp.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsScreen
import app.analytics.logEventWithUser
import app.analytics.screenMapping
import app.di.ServiceLocator
import app.ui.util.hide
import app.ui.util.show
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.BR
import com.mitanix.baseapp.R
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The base of the app's screens: inflates the screen's data-binding layout with its view model as
 * the "viewModel" variable, shows the loading views while the view model's progress stays true
 * for more than a moment, and reports the screen to analytics each time it resumes.
 */
abstract class BaseFragment<DATA_BINDING : ViewDataBinding>(private val layoutResId: Int) : Fragment(), LifecycleObserver {
    lateinit var binding: DATA_BINDING

    abstract val viewModel: ProgressViewModel

    /** The screen reported on resume; null reports the event without a screen class. */
    abstract val analyticsScreen: AnalyticsScreen?

    val analytics: FirebaseAnalytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED, FirebaseAnalyticsProvider(this, null, null))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<DATA_BINDING>(inflater, layoutResId, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            setVariable(BR.viewModel, viewModel)
        }
        viewModel.progress.observe(viewLifecycleOwner, FunctionObserver<Boolean?> { isLoading ->
            isLoading?.let { if (it) showLoadingAfterDelay() else setLoadingViewsShown(false) }
        })
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(this)
        lifecycle.addObserver(viewModel)
    }

    override fun onResume() {
        super.onResume()
        analytics.logEventWithUser(AnalyticsEvent.ScreenView, analyticsScreen, bundleOf(FirebaseAnalytics.Param.SCREEN_CLASS to analyticsScreen?.screenName))
    }

    // Loading that ends within 100 ms never shows the loading views.
    private fun showLoadingAfterDelay() = viewLifecycleOwner.lifecycleScope.launch {
        delay(100.milliseconds)
        if (viewModel.progress.value == true) setLoadingViewsShown(true)
    }

    private fun setLoadingViewsShown(shown: Boolean) {
        listOfNotNull(view?.findViewById<ProgressBar>(R.id.loading_progress), view?.findViewById<ImageView>(R.id.loading_image))
            .forEach { if (shown) it.show() else it.hide() }
    }

    companion object {
        /**
         * Reports an item of a widget's list seen whole on screen: the widget's analytics name
         * and the item's id. Widget types without an analytics name are not reported.
         */
        fun report(widget: WidgetTypeJson, itemId: Any?) {
            val (name, _) = screenMapping(widget) ?: return
            ServiceLocator.get<FirebaseAnalytics>()
                .logEventWithUser(AnalyticsEvent.ItemView, null, bundleOf("content_type" to name, "item_id" to itemId?.toString()))
        }
    }
}
