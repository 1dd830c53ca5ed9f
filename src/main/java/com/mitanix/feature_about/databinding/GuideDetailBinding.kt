/*
 * Shows a guide's header and description from GuideDetailViewModel. The documents list and its
 * header are fields for other code to fill, since bindViewModel binds only the texts.
 */
package com.mitanix.feature_about.databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_about.R
import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel

/** guide_detail: a guide's title, subtitle and description, and its documents. */
class GuideDetailBinding(component: Any?, root: View) : FeatureBinding<GuideDetailViewModel>(component, root) {
    val txtDocumentHeader: TextView = root.findViewById(R.id.txt_document_header)
    val docsRecyclerView: RecyclerView = root.findViewById(R.id.docs_recycler_view)
    private val title: TextView = root.findViewById(R.id.title)
    private val subtitle: TextView = root.findViewById(R.id.subtitle)
    private val description: TextView = root.findViewById(R.id.txt_description)

    override fun bindViewModel(viewModel: GuideDetailViewModel) {
        // Title and subtitle come from one details value, so a null value blanks both, while the
        // description follows its own value.
        viewModel.details.follow {
            title.text = it?.title
            subtitle.text = it?.subtitle
        }
        viewModel.description.follow { description.text = it }
    }
}
