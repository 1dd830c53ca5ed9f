/*
 * Shows one list of events through the base fragment's list-screen machinery. The view model is
 * built from the fragment arguments, which newInstance fills with the list type as a string. The
 * adapter is built from that view model's eventListType, and it sends item clicks back to the view
 * model. The ListScreen callbacks give the base class the adapter, the progress view model and the
 * skeleton. onViewCreated sets up the list screen and the offline screen, then replaces the top
 * padding of the event_list view.
 */
package com.mitanix.feature_event.ui.view

import events.EventListAdapter
import app.analytics.AnalyticsScreen
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.mitanix.feature_event.databinding.EventListBinding
import com.mitanix.baseapp.ui.view.view.ViewItem
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.ethanhua.skeleton.SkeletonScreen
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.ui.viewmodel.EventListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.mitanix.feature_event.R
import com.mitanix.feature_event.EventScreen

class EventListFragment : BaseFragment<EventListBinding>(R.layout.fragment_event_list), ListScreen {

    // The fragment arguments, if any, are handed to the view model as parameters
    override val viewModel: EventListViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })
    /**
     * Built on first access, so the view model is resolved at that point; each clicked value is
     * wrapped in a ViewItem before it reaches onItemClicked.
     */
    private val adapter: EventListAdapter by lazy {
        EventListAdapter(viewModel.eventListType.name) { viewModel.onItemClicked(ViewItem(it)) }
    }

    override val analyticsScreen: AnalyticsScreen = EventScreen.EventList

    /**
     * Only setSnackbarShown writes this flag, and isSnackbarShown returns it unchanged.
     */
    private var isScreenVisible: Boolean = false

    override val rootView: View? get() = view

    private val skeleton: SkeletonScreen by lazy { createSnackbar() }

    override fun getLoadMoreAdapter() = adapter

    override fun getProgressViewModel(): ProgressViewModel = viewModel

    override fun getSnackbar2(): SkeletonScreen = skeleton

    override fun setSnackbarShown(shown: Boolean) { isScreenVisible = shown }

    override fun isSnackbarShown() = isScreenVisible

    /**
     * Pairs the EVENTS widget type with the id of the row at position; for example, position 5 on
     * a three-item list gives null from getOrNull, so the result is null, as it is when the list
     * has not loaded or the id is null.
     */
    override fun getWidgetItem(position: Int): Pair<WidgetTypeJson, Any?>? {
        return viewModel.listRepository.list.value?.getOrNull(position)?.id?.let {
            WidgetTypeJson.EVENTS to it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The explicit super<BaseFragment> selects BaseFragment's implementation of onViewCreated.
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        initListScreen(isToolbarHeader = false)

        initOfflineScreen(
            viewLifecycleOwner,
            OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN,
            OfflineScreenModuleType.EVENT,
            true,
        )

        // Only the top padding changes, to the event_list_top_padding dimension truncated to whole
        // pixels; left, right and bottom keep their current values.
        view.findViewById<View>(R.id.event_list).apply {
            setPadding(
                paddingLeft,
                this@EventListFragment.context!!.resources.getDimension(R.dimen.event_list_top_padding).toInt(),
                paddingRight,
                paddingBottom,
            )
        }
    }

    companion object {
        /**
         * The list type is stored through toString() under the "eventListType" key, and these
         * arguments are what the view model receives as parameters.
         */
        fun newInstance(eventListType: EventListType) = EventListFragment().apply {
            arguments = bundleOf("eventListType" to eventListType.toString())
        }
    }

}
