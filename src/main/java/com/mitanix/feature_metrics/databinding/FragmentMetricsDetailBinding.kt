/*
 * Binds the metric detail layout one way: the title and description texts follow the view model's
 * values, and the web button and store image follow their has-link flags. The action button is
 * looked up but left for the screen to wire, and no view here writes back to the view model.
 */
package com.mitanix.feature_metrics.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ui.util.setVisible
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_metrics.R
import com.mitanix.feature_metrics.ui.viewmodel.MetricsDetailViewModel

/** fragment_metrics_detail: the metric's title and description, its web and store links. */
class FragmentMetricsDetailBinding(component: Any?, root: View) : FeatureBinding<MetricsDetailViewModel>(component, root) {
    val txtTitle: TextView = root.findViewById(R.id.txt_title)
    val txtDescription: TextView = root.findViewById(R.id.txt_description)
    val btnAction: View = root.findViewById(R.id.btn_action)
    val btnWeb: Button = root.findViewById(R.id.btn_web)
    val imgGooglePlay: ImageView = root.findViewById(R.id.img_google_play)

    /**
     * Four follow calls, one per view; visibility takes each flag as given, so a metric without a
     * web link leaves the web button hidden.
     */
    override fun bindViewModel(viewModel: MetricsDetailViewModel) {
        viewModel.titleText.follow { txtTitle.text = it }
        viewModel.descriptionText.follow { txtDescription.text = it }
        viewModel.hasWebLink.follow { btnWeb.setVisible(it) }
        viewModel.hasGooglePlayLink.follow { imgGooglePlay.setVisible(it) }
    }
}
