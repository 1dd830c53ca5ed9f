/*
 * Lists polls through the shared ListScreen behaviour. The fragment supplies its view, adapter,
 * progress view model, skeleton screen and a shown flag, then calls initListScreen with its title
 * once the view exists. Poll taps are wrapped in ViewItem and passed to onPollClicked.
 */
package com.mitanix.feature_poll.ui.view

import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.feature_poll.ui.viewmodel.PollListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import poll.PollListAdapter
import poll.databinding.PollListBindingBase
import app.poll.Poll
import app.event.model.PollScreen
import com.ethanhua.skeleton.SkeletonScreen
import com.mitanix.baseapp.ui.view.view.ViewItem
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.feature_poll.R
import app.ui.adapter.LoadMoreAdapter

class PollListFragment : BaseFragment<PollListBindingBase>(R.layout.fragment_poll_list), ListScreen {

    // The fragment arguments are handed to the view model as parameters
    override val viewModel by viewModel<PollListViewModel>(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })

    /**
     * Backs setSnackbarShown and isSnackbarShown; it starts false and lives with the fragment
     * instance, not with its view.
     */
    private var loaded: Boolean = false
    override val analyticsScreen: PollScreen = PollScreen.List

    /**
     * Created by createSnackbar on first use, then returned by every getSnackbar2 call.
     */
    private val helper by lazy { createSnackbar() }
    /**
     * Always returns the fragment's current view.
     */
    override val rootView get() = view

    /**
     * Reads the repository list as polls; a null list or an out-of-range position gives null, so
     * position 3 in a three-item list yields null, and otherwise the pair is POLLS with that
     * poll's id.
     */
    override fun getWidgetItem(position: Int): Pair<WidgetTypeJson, Any?>? = (viewModel.listRepository.list.value as List<Poll>?)
        ?.getOrNull(position)?.let { WidgetTypeJson.POLLS to it.id }
    /**
     * Built once per fragment, so a re-created view reuses the same adapter.
     */
    private val adapter: PollListAdapter by lazy {
        PollListAdapter { item ->
            viewModel.onPollClicked(ViewItem(item))
        }
    }

    override fun getLoadMoreAdapter(): LoadMoreAdapter<*> = adapter

    override fun getProgressViewModel(): ProgressViewModel = viewModel

    override fun getSnackbar2(): SkeletonScreen = helper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        initListScreen(R.string.polls_title)
    }

    override fun setSnackbarShown(value: Boolean) {
        loaded = value
    }

    override fun isSnackbarShown(): Boolean = loaded
}
