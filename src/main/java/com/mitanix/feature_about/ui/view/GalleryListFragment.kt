/*
 * Shows a list of gallery items as a two-column staggered grid through the shared ListScreen
 * machinery. The interface is supplied with the adapter, this fragment's view model as progress
 * source, a lazily built skeleton screen, and a flag for whether that screen is shown. Tapping an
 * item opens the gallery dialog on that item's image, alongside every image in the repository's
 * current list.
 */
package com.mitanix.feature_about.ui.view

import app.ui.adapter.LoadMoreAdapter
import guide.ui.GuideAttachmentAdapter
import app.analytics.AnalyticsScreen
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.component_about.domain.entity.AboutGalleryItem
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.feature_about.R
import com.mitanix.feature_about.ui.viewmodel.GalleryListViewModel
import com.mitanix.feature_about.databinding.GalleryListBinding
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.ethanhua.skeleton.SkeletonScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.gallery.model.GalleryView

class GalleryListFragment : BaseFragment<GalleryListBinding>(R.layout.gallery_list), ListScreen {

    override val viewModel: GalleryListViewModel by viewModel<GalleryListViewModel>(
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )
    override val analyticsScreen: AnalyticsScreen = GalleryView.GalleryList
    /**
     * Returns the fragment's current view.
     */
    override val rootView get() = view
    /**
     * Built once, on first request.
     */
    private val snackbar: SkeletonScreen by lazy { createSnackbar() }
    /**
     * Only read and written through the ListScreen flag methods below.
     */
    private var isOfflineScreenShown = false

    override fun getLoadMoreAdapter(): LoadMoreAdapter<*> = adapter

    override fun getProgressViewModel(): ProgressViewModel = viewModel

    override fun getSnackbar2(): SkeletonScreen = snackbar

    override fun setSnackbarShown(shown: Boolean) { isOfflineScreenShown = shown }

    override fun isSnackbarShown() = isOfflineScreenShown

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)

        initListScreen(R.string.gallery_title)

        // Two spans, stacked vertically, with items of differing heights packed per column.
        view.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    /**
     * The selected item is cast to AboutGalleryItem and its image opens the dialog. Items without
     * an image are skipped from the dialog's list.
     */
    private val galleryAdapter: GuideAttachmentAdapter by lazy { GuideAttachmentAdapter { selectedImage ->
        GalleryDialogFragment.show(
            this,
            childFragmentManager,
            (selectedImage as AboutGalleryItem).image!!,
            viewModel.listRepository.list.value?.mapNotNull { it.image }
        )
    }}

    /**
     * Returns the same lazily built adapter instance on each access.
     */
    private val adapter: GuideAttachmentAdapter
        get() = galleryAdapter

    /**
     * Example: position 3 holding an item with id "x" yields (GALLERY, "x"). A null list,
     * out-of-range position or null id yields null.
     */
    override fun getWidgetItem(position: Int): Pair<WidgetTypeJson, Any?>? =
        viewModel.listRepository.list.value?.getOrNull(position)?.id?.let { WidgetTypeJson.GALLERY to it }

}
