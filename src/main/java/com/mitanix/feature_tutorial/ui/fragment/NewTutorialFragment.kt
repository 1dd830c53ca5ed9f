/*
 * Shows the tutorial's feature rows from the view model and ends the tutorial when the finish
 * button is pressed. The rows are rebuilt from scratch each time the view model emits a list.
 */
package com.mitanix.feature_tutorial.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import analytics.event.TutorialEvent
import app.analytics.AnalyticsScreen
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_tutorial.R
import com.mitanix.feature_tutorial.databinding.FragmentNewTutorialBinding
import com.mitanix.feature_tutorial.ui.viewmodel.NewTutorialViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The new tutorial (graph destination 4): the building's features, then on to the next screen (action 201). */
class NewTutorialFragment : BaseFragment<FragmentNewTutorialBinding>(R.layout.fragment_new_tutorial) {
    override val viewModel: NewTutorialViewModel by viewModel()

    override val analyticsScreen: AnalyticsScreen = TutorialEvent.TutorialIntro

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view's lifecycle, so updates stop when the view is destroyed; all rows
        // are removed first so a repeated emission replaces them rather than duplicating them.
        viewModel.featureIcons.observe(viewLifecycleOwner) { icons ->
            binding.featureList.removeAllViews()
            // A null list shows no rows.
            icons.orEmpty().forEach { icon ->
                binding.featureList.addView(TextView(view.context).apply {
                    setText(icon.tutorialFeature.titleResId)
                    // The icon goes in the left slot; the three zeros leave the other sides
                    // without a drawable.
                    setCompoundDrawablesWithIntrinsicBounds(icon.tutorialFeature.imageResId, 0, 0, 0)
                })
            }
        }
        binding.btnFinish.setOnClickListener { viewModel.finishTutorial() }
    }
}
