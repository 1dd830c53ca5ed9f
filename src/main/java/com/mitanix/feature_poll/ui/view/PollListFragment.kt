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
import resources.PollLayouts
import resources.PollStrings
import app.event.model.PollScreen

class PollListFragment : BaseFragment<PollListBindingBase>(PollLayouts.fragmentPollList), ListScreen {

    // The fragment arguments are handed to the view model as parameters
    private val viewModel by viewModel<PollListViewModel>(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })

    /**
     * Held only in memory, so a new fragment instance starts unloaded.
     */
    private var loaded: Boolean = false
    override val screenType: PollScreen = PollScreen.PollsList

    override val helper by lazy { createHelper(this) }
    /**
     * lazy keeps the first view it sees, even after the view is recreated.
     */
    override val contentView by lazy { view }

    /**
     * Null when the list is not loaded or the position is out of range; otherwise the key pairs
     * the poll widget type with the poll id.
     */
    override fun getItemKey(itemPosition: Int): Pair<WidgetTypeJson, Long>? = (viewModel.getListRepository().getList().value as List<Poll>?)
        ?.getOrNull(itemPosition)?.let { WidgetTypeJson.POLLS to it.id }
    override val adapter: PollListAdapter by lazy {
        PollListAdapter { item ->
            viewModel.onPollClicked(item)
        }
    }

    override fun getViewModel(): PollListViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the list title to the ListScreen setup.
        onViewCreated(this, PollStrings.pollsTitle)
    }

    override fun setLoaded(value: Boolean) {
        loaded = value
    }

    override fun isLoaded(): Boolean = loaded

    override fun onResume() {
        super.onResume()
        // Rebinds on every resume, not only on first display.
        bindFragment(this)
    }
}
