/*
 * Holds the views of the two tutorial layouts, each found once by id when the binding is built, so
 * screens read them as plain properties instead of searching the view tree. The feature base class
 * takes the component and the root, and these classes only add the lookups.
 */
package com.mitanix.feature_tutorial.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.baseapp.ui.view.view.realtimeblurview.RealtimeBlurView
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_tutorial.R
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel
import com.mitanix.feature_tutorial.ui.viewmodel.NewTutorialViewModel

/** fragment_tutorial: the start page over the splash blur, and the sheet with the feature pages. */
class FragmentTutorialBinding(component: Any?, root: View) : FeatureBinding<TutorialViewModel>(component, root) {
    /**
     * Each property is non-null, so if the layout lacks one of these ids, the null from
     * findViewById fails the binding's construction at once rather than on first use.
     */
    val backgroundImage: ImageView = root.findViewById(R.id.background_image)
    val blurViewSplash: RealtimeBlurView = root.findViewById(R.id.blur_view_splash)
    val layoutImprove: View = root.findViewById(R.id.layout_improve)
    val btnStartTutorial: Button = root.findViewById(R.id.btn_start_tutorial)
    val txtLogIn: TextView = root.findViewById(R.id.txt_log_in)
    val bottomSheet: View = root.findViewById(R.id.bottom_sheet)
    val txtTitle: TextView = root.findViewById(R.id.txt_title)
    val pager: ViewPager2 = root.findViewById(R.id.pager)
    val dotsIndicator: SwpWormDotsIndicator = root.findViewById(R.id.dots_indicator)
    val btnPreviousPage: Button = root.findViewById(R.id.btn_previous_page)
    val btnNextPage: Button = root.findViewById(R.id.btn_next_page)
}

/** fragment_new_tutorial: the list the feature rows go into, and the finish button. */
class FragmentNewTutorialBinding(component: Any?, root: View) : FeatureBinding<NewTutorialViewModel>(component, root) {
    /**
     * Typed as a ViewGroup so that NewTutorialFragment can clear it and add one row per feature.
     */
    val featureList: ViewGroup = root.findViewById(R.id.feature_list)
    val btnFinish: Button = root.findViewById(R.id.btn_finish)
}
