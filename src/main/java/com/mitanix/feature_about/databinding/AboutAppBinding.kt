/*
 * Connects the about-app layout's views to AboutAppViewModel. Each view is looked up once when the
 * binding is built. bindViewModel only attaches click listeners that pass taps to the view model,
 * which holds any countdown or navigation state.
 */
package com.mitanix.feature_about.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_about.R
import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel

/** fragment_about_app: the logos, version and developer texts; tapping the version counts down to developer mode. */
class AboutAppBinding(component: Any?, root: View) : FeatureBinding<AboutAppViewModel>(component, root) {
    val container: LinearLayout = root.findViewById(R.id.container)
    val versionText: TextView = root.findViewById(R.id.version_text)
    val developerInfoText: TextView = root.findViewById(R.id.developer_info_text)
    val imgDeveloperLogo: ImageView = root.findViewById(R.id.img_developer_logo)
    val imgDralaniaLogo: ImageView = root.findViewById(R.id.img_dralania_logo)
    val btnSendFeedback: Button = root.findViewById(R.id.btn_send_feedback)

    override fun bindViewModel(viewModel: AboutAppViewModel) {
        // Each tap on the version text makes one tickCountdown call, and this binding keeps no
        // count of its own.
        versionText.setOnClickListener { viewModel.tickCountdown() }
        root.findViewById<View>(R.id.txt_terms).setOnClickListener { viewModel.onTermsClicked() }
        root.findViewById<View>(R.id.txt_privacy).setOnClickListener { viewModel.onPrivacyClicked() }
    }
}
