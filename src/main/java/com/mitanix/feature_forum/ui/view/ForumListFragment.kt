package com.mitanix.feature_forum.ui.view

import app.analytics.AnalyticsScreen
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.button.MaterialButton
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.feature_forum.ui.viewmodel.ForumListViewModel
import databinding.ForumListBinding
import forum.ui.ForumItemAdapter
import forumres.ForumDimens
import forumres.ForumResIds
import forumres.ForumResources
import forumres.Layouts
import forumres.Strings
import resutil.ResourceUtils
import tracking.AnalyticsStatus
import app.ui.util.ViewVisibility

class ForumListFragment : BaseFragment<ForumListBinding>(
    layoutId = Layouts.FORUM_LIST
), ListScreen {

    override val viewModel: ForumListViewModel by ProgressViewModel.lazyViewModel<ForumListViewModel>(this)

    /**
     * lazy keeps the first value it reads. If read before the view exists it stays null, and after
     * the view is recreated it still holds the old view.
     */
    override val rootView by lazy { view }

    override val snackbar by lazy {
        createSnackbar(this)
    }

    override val adapter by lazy {
        ForumItemAdapter(
            type = viewModel.listType.name,
            onItemClicked = { item -> viewModel.onItemClicked(item) }
        )
    }

    /**
     * Screens without a screen name are reported under the default analytics status.
     */
    override val analyticsScreen: AnalyticsScreen by lazy {
        viewModel.listType.screenName ?: AnalyticsStatus.DEFAULT
    }

    private var itemCreated = false
    override fun isItemCreated() = itemCreated
    override fun setItemCreated(itemCreated: Boolean) {
        this.itemCreated = itemCreated
    }

    // Widget key of the forum item at the given position, or null if there is none
    override fun getItemKey(itemPosition: Int) = viewModel.repository.list.value
        ?.getOrNull(itemPosition)?.itemId?.toLong()?.let {
            WidgetTypeJson.FORUM to it
        }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not once per instance.
        registerFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to the default title when the list type has no name resource.
        applyTitle(this, viewModel.listType.typeNameResId ?: Strings.DEFAULT_TITLE, viewModel.isSinglePage)

        initOfflineScreen(
            lifecycleOwner = viewLifecycleOwner,
            screenType = OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN,
            offlineScreenModuleType = OfflineScreenModuleType.FORUM,
            blockTouchEvent = true,
            onClickRetry = null
        )
        // Only multi-page lists replace the top padding with the list dimension. context!! throws
        // if the fragment is detached, which cannot happen during onViewCreated.
        if (viewModel.isSinglePage.not()) view.findViewById<View>(ForumResIds.LIST).run {
            setPadding(
                paddingLeft,
                this@ForumListFragment.context!!.resources.getDimension(ForumDimens.LIST_PADDING).toInt(),
                paddingRight,
                paddingBottom
            )
        }
        bindViews()
    }

    private fun bindViews() {
        // Each lookup is null-safe, so a layout without one of these views just skips it.
        view?.findViewById<MaterialButton>(ForumResIds.BUTTON)?.run {
            ViewVisibility.show(this@run)
            icon = ResourceUtils.getDrawable(context, ForumResources.ICON)
            setText(Strings.BUTTON_TEXT)
            setOnClickListener { viewModel.goBack() }
        }

        view?.findViewById<TextView>(ForumResIds.EMPTY_TITLE)?.run {
            ViewVisibility.show(this@run)
            setText(Strings.TITLE)
        }

        view?.findViewById<TextView>(ForumResIds.EMPTY_MESSAGE)?.run {
            ViewVisibility.show(this@run)
            setText(Strings.MESSAGE)
        }
    }

    companion object {
        fun newInstance(
            forumListType: ForumListType,
            forumItemCreated: Boolean
        ) = ForumListFragment().apply {
            // The list type is stored in its string form. These keys must match whatever reads the
            // arguments back.
            arguments = bundleOf(
                "forumListType" to forumListType.toString(),
                "forumItemCreated" to forumItemCreated
            )
        }
    }
}
