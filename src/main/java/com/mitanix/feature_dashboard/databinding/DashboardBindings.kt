/*
 * Holds the binding classes for the content block list and detail layouts, both built on
 * FeatureBinding. The detail binding looks up its attachment list once and keeps its text views in
 * step with the view model's live data.
 */
package com.mitanix.feature_dashboard.databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockDetailViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockListViewModel

/** fragment_content_block_list: the list, which ListScreen fills. */
class ContentBlockListBinding(component: Any?, root: View) : FeatureBinding<ContentBlockListViewModel>(component, root)

/** content_block_detail: the block's title, perex and text; the screen fills the rest. */
class ContentBlockDetailBinding(component: Any?, root: View) : FeatureBinding<ContentBlockDetailViewModel>(component, root) {
    val attachmentList: RecyclerView = root.findViewById(R.id.attachmentList)

    /**
     * These follows only take effect if the lifecycle owner was set before the view model; a null
     * block blanks the title and perex.
     */
    override fun bindViewModel(viewModel: ContentBlockDetailViewModel) {
        viewModel.item.follow {
            root.findViewById<TextView>(R.id.txt_title).text = it?.title
            root.findViewById<TextView>(R.id.txt_perex).text = it?.perex
        }
        viewModel.text.follow { root.findViewById<TextView>(R.id.txt_text).text = it }
    }
}
