/*
 * Shows one forum list type as a list screen: a Koin-provided view model supplies the list type,
 * the single-page flag and the list data, and the fragment turns these into title, padding,
 * adapter and analytics screen. The adapter, snackbar and snackbar flag are handed to the
 * list-screen contract through the override getters. onViewCreated sets up the list screen, then
 * the offline screen, then the empty-state views.
 */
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
import com.mitanix.baseapp.ui.view.view.ViewItem
import com.ethanhua.skeleton.SkeletonScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.feature_forum.ui.viewmodel.ForumListViewModel
import com.mitanix.feature_forum.databinding.ForumListBinding
import forum.ui.ForumItemAdapter
import com.mitanix.feature_forum.R
import androidx.core.content.ContextCompat
import app.ui.util.ViewVisibility

class ForumListFragment : BaseFragment<ForumListBinding>(
    layoutResId = R.layout.fragment_forum_list
), ListScreen {

    /**
     * Resolved through Koin, with ProgressViewModel.parameters(this) passed as the injection
     * parameters.
     */
    override val viewModel: ForumListViewModel by viewModel(parameters = ProgressViewModel.parameters(this))

    /**
     * Reads the current view each time, so it is null before the view exists and follows the view
     * when it is recreated.
     */
    override val rootView get() = view

    /**
     * Built on first access only, so every call to getSnackbar2 returns this same instance.
     */
    private val snackbar: SkeletonScreen by lazy {
        createSnackbar()
    }

    /**
     * Item clicks are wrapped in a ViewItem and forwarded to the view model, so the adapter holds
     * no navigation logic.
     */
    private val adapter by lazy {
        ForumItemAdapter(
            type = viewModel.forumListType.name,
            onItemClicked = { item -> viewModel.onItemClicked(ViewItem(item)) }
        )
    }

    /**
     * Written only through setSnackbarShown and read through isSnackbarShown.
     */
    private var snackbarShown = false

    override fun getLoadMoreAdapter() = adapter

    override fun getProgressViewModel(): ProgressViewModel = viewModel

    override fun getSnackbar2() = snackbar

    override fun setSnackbarShown(shown: Boolean) { snackbarShown = shown }

    override fun isSnackbarShown() = snackbarShown

    /**
     * Screens without a screen name are reported without a screen class.
     */
    override val analyticsScreen: AnalyticsScreen? by lazy {
        // Evaluated once, so later changes to the list type do not change the reported screen.
        viewModel.forumListType.screenName
    }

    /**
     * Changed only through setItemCreated; newInstance writes its forumItemCreated value to the
     * arguments, not to this field.
     */
    private var itemCreated = false
    fun isItemCreated() = itemCreated
    fun setItemCreated(itemCreated: Boolean) {
        this.itemCreated = itemCreated
    }

    // Widget key of the forum item at the given position, or null if there is none
    override fun getWidgetItem(position: Int): Pair<WidgetTypeJson, Any?>? = viewModel.listRepository.list.value
        ?.getOrNull(position)?.itemId?.toLong()?.let {
            // An itemId of 42 yields FORUM to 42L, and a position past the end of the list yields
            // null.
            WidgetTypeJson.FORUM to it
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // R.string.forum_title is used when the list type has no title resource of its own.
        initListScreen(viewModel.forumListType.typeNameResId ?: R.string.forum_title, viewModel.isSinglePage)

        // Always set up as offline with no retry action.
        initOfflineScreen(
            owner = viewLifecycleOwner,
            screenType = OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN,
            moduleType = OfflineScreenModuleType.FORUM,
            isOffline = true,
            onRetryAction = null
        )
        // Only multi-page lists get the dimen top padding; the float is truncated by toInt and the
        // other three paddings are kept.
        if (viewModel.isSinglePage.not()) view.findViewById<View>(R.id.forum_list).run {
            setPadding(
                paddingLeft,
                this@ForumListFragment.context!!.resources.getDimension(R.dimen.forum_list_top_padding).toInt(),
                paddingRight,
                paddingBottom
            )
        }
        // Runs after the view exists, because bindViews finds the empty-state views through view.
        bindViews()
    }

    private fun bindViews() {
        view?.findViewById<MaterialButton>(R.id.btn_empty_action)?.run {
            ViewVisibility.show(this@run)
            icon = ContextCompat.getDrawable(context, R.drawable.ic_add)
            setText(R.string.forum_create_label_addNewPost)
            // The add-post button calls viewModel.goBack() when tapped.
            setOnClickListener { viewModel.goBack() }
        }

        view?.findViewById<TextView>(R.id.txt_empty_title)?.run {
            ViewVisibility.show(this@run)
            setText(R.string.forum_empty_title)
        }

        view?.findViewById<TextView>(R.id.txt_empty_message)?.run {
            ViewVisibility.show(this@run)
            setText(R.string.forum_empty_message)
        }
    }

    companion object {
        fun newInstance(
            forumListType: ForumListType,
            forumItemCreated: Boolean
        ) = ForumListFragment().apply {
            // The list type is stored by its toString() under "forumListType", so any reader must
            // parse that same string form.
            arguments = bundleOf(
                "forumListType" to forumListType.toString(),
                "forumItemCreated" to forumItemCreated
            )
        }
    }
}
