package com.mitanix.feature_about.ui.view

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
import databinding.GalleryListBinding
import messages.AppSnackbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.gallery.model.GalleryView

class GalleryListFragment : BaseFragment<GalleryListBinding>(R.layout.gallery_list), ListScreen {

    /**
     * Arguments are passed as one parameter, or none when the fragment has no arguments.
     */
    override val viewModel: GalleryListViewModel by viewModel<GalleryListViewModel>(
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )
    override val screen: AnalyticsScreen = GalleryView.GalleryList
    /**
     * Holds whatever view exists on first access.
     */
    override val rootView by lazy { view }
    override var snackbar: AppSnackbar? = null
    override var isOfflineScreenShown = false

    override fun onResume() {
        super.onResume()
        onScreenResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupScreen(R.string.gallery_title)

        // Two columns in a vertical staggered grid, so items of different heights pack under each
        // other.
        view.findViewById<RecyclerView>(R.id.list).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    private val galleryAdapter: GuideAttachmentAdapter by lazy { GuideAttachmentAdapter { selectedImage ->
        GalleryDialogFragment.show(
            this,
            childFragmentManager,
            (selectedImage.item as AboutGalleryItem).image!!,
            viewModel.state.list.value?.mapNotNull { it.image }
        )
    }}

    override val adapter: GuideAttachmentAdapter
        get() = galleryAdapter

    /**
     * Null when the list is not loaded, the position is out of range, or the item has no value.
     */
    override fun getPlaceholderType(itemPosition: Int) =
        viewModel.state.list.value?.getOrNull(itemPosition)?.value?.let { WidgetTypeJson.GALLERY to it }

}
