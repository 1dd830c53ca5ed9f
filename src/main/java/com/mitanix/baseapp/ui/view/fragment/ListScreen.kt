/*
 * Gives fragments that show a paged list a shared setup: toolbar or collapsing header, list data
 * binding, pull-to-refresh, paging on scroll, visibility reporting and an offline placeholder. A
 * fragment calls initListScreen once its view exists. That call configures the header, initializes
 * the list model, attaches the load-more adapter and observes the model's list, refreshing,
 * emptyVisible, loadingMore and online LiveData. Scrolling then drives loadMore and widget
 * reports. The implementer must return a progress view model that is a ListViewModelEnabled,
 * because several methods cast it without a check. The implementer also keeps the snackbar-shown
 * flag that updateSnackbar reads and writes.
 */
package com.mitanix.baseapp.ui.view.fragment

import app.ui.adapter.LoadMoreAdapter
import android.graphics.Rect
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.doOnPreDraw
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout
import com.mitanix.baseapp.ui.view.view.SwpDiagonalOvaIconOverlayLayout
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import app.ui.view.DividerDecoration
import app.ui.util.ViewVisibility
import app.ui.util.loadFont
import app.ui.state2.ListViewModelEnabled
import app.photocapture.OfflineScreenHost
import app.nav.setupCustomToolbarTitleImage
import app.ui.view.setupSwipeRefresh
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.mitanix.baseapp.R

/**
 * The implementer supplies the adapter, the view model, the skeleton screen and the shown flag;
 * everything else is default behaviour built on those.
 */
interface ListScreen : OfflineScreenHost {
    fun getLoadMoreAdapter(): LoadMoreAdapter<*>
    fun getProgressViewModel(): ProgressViewModel?
    fun getSnackbar2(): SkeletonScreen?
    fun setSnackbarShown(shown: Boolean)
    fun isSnackbarShown(): Boolean

    /**
     * Widget and its data shown at the given adapter position, if any.
     */
    fun getWidgetItem(position: Int): Pair<WidgetTypeJson, Any?>?

    private fun getListViewModel() =
        (getProgressViewModel() as ListViewModelEnabled<*>).listModel()

    /**
     * Row layout that createSnackbar repeats in the skeleton; override it to change the
     * placeholder look.
     */
    @LayoutRes
    fun getListLayoutId(): Int = R.layout.list_item_placeholder

    /**
     * With a header, styles and titles the collapsing bar and makes the toolbar the support action
     * bar. Without one, hides the app bar, the collapsing bar and the diagonal view.
     */
    private fun handleListToolbar(
        fg: Fragment,
        @StringRes title: Int?,
        isToolbarHeader: Boolean,
    ) {
        if (isToolbarHeader) {
            fg.requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_bar)?.run {
                setCollapsedTitleTypeface(context.loadFont(R.font.title_font))
                setExpandedTitleTypeface(context.loadFont(R.font.title_font))
                title?.let { setTitle(fg.getString(it)) }
                // Grow the header height with the number of title lines.
                post {
                    if (lineCount > 1) {
                        val lp = layoutParams as AppBarLayout.LayoutParams
                        val baseHeight = context.resources.getDimension(R.dimen.dimen_180)
                        // Each extra line adds 30% of dimen_180: two lines give 1.3 times it,
                        // three lines give 1.6 times it.
                        val factor = 1 + (lineCount - 1) * 0.3
                        lp.height = (baseHeight * factor).toInt()
                        layoutParams = lp
                    }
                }
            }
            fg.requireView().findViewById<Toolbar>(R.id.toolbar)?.let {
                (fg.requireActivity() as AppCompatActivity).setSupportActionBar(it)
            }

            // Only SLG-family builds keep the diagonal view and resize it as the app bar
            // collapses; other builds hide it.
            if (BuildingConfig.isSlgFamily()) {
                fg.requireView().findViewById<AppBarLayout>(R.id.appbar)
                    ?.addOnOffsetChangedListener(
                        AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset ->
                            fg.requireView().findViewById<SwpDiagonalLayout>(R.id.diagonal_layout)
                                ?.run {
                                    val params = layoutParams
                                    // verticalOffset is 0 when the bar is fully expanded and grows
                                    // more negative as it collapses. An offset of -50 makes the
                                    // height dimen_180 minus 50 px, with the dimension truncated
                                    // to an int.
                                    var currHeight = verticalOffset +
                                        fg.context!!.resources.getDimension(R.dimen.dimen_180)
                                            .toInt()
                                    // Clamps to 0 once the offset passes the full header height,
                                    // so the layout never gets a negative height.
                                    params.height = if (currHeight <= 0) {
                                        0
                                    } else currHeight

                                    layoutParams = params
                                }
                        },
                    )
            } else {
                clearDiagonal(fg)
            }
            fg.requireView().setupCustomToolbarTitleImage()
        } else {
            fg.requireView().findViewById<AppBarLayout>(R.id.appbar)?.run {
                ViewVisibility.gone(this)
            }
            fg.requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_bar)?.run {
                ViewVisibility.gone(this)
            }
            clearDiagonal(fg)
        }
    }
    /**
     * Both lookups use the same id, typed once as each of the two diagonal view classes.
     */
    private fun clearDiagonal(fg: Fragment) {
        fg.requireView().findViewById<SwpDiagonalLayout>(R.id.diagonal_layout)?.run {
            ViewVisibility.gone(this)
        }
        fg.requireView().findViewById<SwpDiagonalOvaIconOverlayLayout>(R.id.diagonal_layout)?.run {
            ViewVisibility.gone(this)
        }
    }

    /**
     * Must run after the view is created, since it calls requireView. The enter transition is
     * postponed here and resumed on the recycler's first pre-draw, so it starts with the list laid
     * out.
     */
    fun Fragment.initListScreen(@StringRes title: Int? = null, isToolbarHeader: Boolean = true) {
        handleListToolbar(this, title, isToolbarHeader)
        getListViewModel().initialize()
        postponeEnterTransition()

        view?.findViewById<RecyclerView>(R.id.recycler_view)?.run {
            addItemDecoration(DividerDecoration(context, RecyclerView.VERTICAL, null))
            adapter = getLoadMoreAdapter()
            doOnPreDraw { startPostponedEnterTransition() }
        }

        getListViewModel().apply {
            list.observe(viewLifecycleOwner) {
                // Offline state is set only when the list is null or empty and loading is exactly
                // false; a null loading value does not count. The retry callback clears the
                // offline state and then refreshes.
                updateOfflineState(it.isNullOrEmpty() && getListViewModel().loading.value == false) {
                    updateOfflineState(false)
                    (getProgressViewModel() as ListViewModelEnabled<*>).refresh()
                }
                // A null emission leaves the adapter's current items in place.
                it?.let { data ->
                    getLoadMoreAdapter().submitItems(data)
                }
            }
            refreshingLiveData
                .observe(viewLifecycleOwner) {
                    // Null values are ignored, so the refresh spinner keeps its last state.
                    it?.let {
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                            ?.isRefreshing = it
                    }
                }

            emptyVisible.observe(viewLifecycleOwner) {
                view?.findViewById<NestedScrollView>(R.id.empty_view)?.run {
                    // The empty view and the recycler are always toggled opposite to each other. A
                    // null emission throws because of the !!.
                    ViewVisibility.setVisible(this, it!!)
                }
                view?.findViewById<RecyclerView>(R.id.recycler_view)?.run {
                    ViewVisibility.setVisible(this, !it!!)
                }
            }

            loadingMore.observe(viewLifecycleOwner) {
                val adapter = getLoadMoreAdapter()
                // Paging is switched on or off in the adapter by the model's loadingMore value; a
                // null value throws.
                adapter.loadMoreEnabled = it!!
            }
            // The null and true cases are both treated as online by updateSnackbar.
            online.observe(viewLifecycleOwner) {
                updateSnackbar(it)
            }
        }

        // Pull-to-refresh goes through the same refresh call as the offline retry.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.let {
            it.setupSwipeRefresh {
                (getProgressViewModel() as ListViewModelEnabled<*>).refresh()
            }
        }

        view?.findViewById<RecyclerView>(R.id.recycler_view)?.run {
            addOnScrollListener(createScrollListener())
        }
    }

    // Asks for more items once the end of the list is close.
    private fun checkLoadMoreInternal(layoutManager: RecyclerView.LayoutManager) {
        // Calls loadMore when the last visible position plus a margin reaches the item count. The
        // margin is 3 for linear layouts and 5 for staggered ones. For example, 20 items with
        // position 17 last visible gives 20, which is at most 20, so it loads; position 16 gives
        // 19, so it does not. This runs on every scroll callback, so loadMore can be called many
        // times while the condition holds.
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = when (layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }

            is StaggeredGridLayoutManager -> {
                // Uses the furthest position across all spans; an empty array gives null.
                layoutManager.findLastVisibleItemPositions(null).maxOrNull()
            }

            else -> {
                null
            }
        }

        // An unsupported layout manager gives offset 0, which triggers loading only when the item
        // count is 0.
        val offset = when (lastVisibleItem) {
            null -> 0
            else -> {
                lastVisibleItem + if (layoutManager is StaggeredGridLayoutManager) {
                    5
                } else {
                    3
                }
            }
        }

        if (totalItemCount <= offset) {
            (getProgressViewModel() as ListViewModelEnabled<*>).loadMore()
        }
    }

    private fun createScrollListener() = object : RecyclerView.OnScrollListener() {
        // Paging and widget reporting both run on each scroll event.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            recyclerView.layoutManager?.let { layoutManager ->
                checkLoadMoreInternal(layoutManager)
                reportVisibleWidgets(layoutManager)
            }
        }
    }

    /**
     * Posted so the diagonal view is laid out again after the current layout pass; the view is
     * looked up again when the post runs.
     */
    fun Fragment.requestDiagonalLayout() {
        requireView().findViewById<SwpDiagonalLayout>(R.id.diagonal_layout)?.run {
            post { requestLayoutAction(this@requestDiagonalLayout) }
        }
    }

    private fun requestLayoutAction(fg: Fragment) {
        fg.requireView().findViewById<SwpDiagonalLayout>(R.id.diagonal_layout)?.requestLayout()
    }

    /**
     * Works only for LinearLayoutManager. A widget counts as visible only when its global visible
     * rect matches its full width and height. It is reported again on every scroll event for as
     * long as it stays fully visible.
     */
    private fun reportVisibleWidgets(rv: RecyclerView.LayoutManager) {
        if (rv is LinearLayoutManager) {
            val firstVisible = rv.findFirstVisibleItemPosition()
            val lastVisible = rv.findLastVisibleItemPosition()
            if (firstVisible != -1 && lastVisible != -1) {
                for (i in firstVisible..lastVisible) {
                    val visibleRect = Rect()
                    val childView: View? = rv.findViewByPosition(i)
                    if (childView?.getGlobalVisibleRect(visibleRect) == true) {
                        if (childView.height == visibleRect.height() &&
                            childView.width == visibleRect.width()
                        ) {
                            //fully visible
                            getWidgetItem(i)?.let {
                                BaseFragment.report(it.first, it.second)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun updateSnackbar(isOnline: Boolean?) {
        // Offline shows the skeleton once, guarded by the shown flag. Any other value, null
        // included, clears the flag and hides the skeleton.
        when (isOnline) {
            false -> {
                // no conn
                if (!isSnackbarShown()) {
                    getSnackbar2()?.show()
                    setSnackbarShown(true)
                }
            }

            else -> {
                // connection restored
                setSnackbarShown(false)
                getSnackbar2()?.hide()
            }
        }
    }

    /**
     * Builds the skeleton over the recycler with five rows of getListLayoutId, backed by the
     * load-more adapter. Calling show() displays it at once and returns the SkeletonScreen.
     */
    fun Fragment.createSnackbar() =
        Skeleton
            .bind(requireView().findViewById(R.id.recycler_view))
            .adapter(getLoadMoreAdapter())
            .load(getListLayoutId())
            .color(R.color.list_placeholder)
            .count(5)
            .show()
}
