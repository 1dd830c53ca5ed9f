/*
 * Runs a feature tutorial that starts behind a blurred splash with its bottom sheet hidden.
 * Pressing start expands the sheet, wires up the pager and fades the blur out. The view model's
 * features list fills the adapter. Each page change logs an analytics screen view, updates the
 * previous and next buttons and cross-fades the background image. A null feature list while
 * offline makes the view model open the next screen, and a later result keyed by the error dialog
 * marks the tutorial done.
 */
package com.mitanix.feature_tutorial.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.ui.view.fadeInBlur
import app.ui.view.fadeOutBlur
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.SwpDiagonalMenuLayout
import com.mitanix.component_settings.domain.entity.TutorialFeature
import com.mitanix.feature_tutorial.R
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel
import platform2.isNetworkAvailable
import com.mitanix.feature_tutorial.databinding.FragmentTutorialBinding
import analytics.event.TutorialEvent
import app.ui.util.getBackStackHandle
import app.ui.util.hide
import app.ui.util.setVisible
import kotlin.math.roundToInt
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.analytics.AnalyticsScreen
import app.analytics.AnalyticsEvent
import app.analytics.logEventWithUser
import tutorial2.TutorialAdapter

class SwpTutorialFragment : BaseFragment<FragmentTutorialBinding>(R.layout.fragment_tutorial) {
    private val adapter by lazy { TutorialAdapter(requireContext()) }

    /**
     * Koin gets the fragment arguments bundle as the parameter when arguments exist, and no
     * parameters otherwise.
     */
    final override val viewModel: TutorialViewModel by viewModel { arguments?.let { parametersOf(it) } ?: parametersOf() }

    /**
     * Lazy because it reads binding, so first access must come after the view exists, as in
     * onViewCreated.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<*> by lazy { BottomSheetBehavior.from(binding.bottomSheet) }

    override val analyticsScreen: AnalyticsScreen = TutorialEvent.TutorialIntro

    private fun setupPager() {
        binding.pager.offscreenPageLimit = 2
        binding.pager.adapter = adapter
        binding.dotsIndicator.setViewPager2(binding.pager)

        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // A null features value gives a null event, so nothing is logged. So does any
                // feature outside the seven listed here.
                val event: TutorialEvent? = when (viewModel.features.value?.get(position)) {
                    TutorialFeature.TUTORIAL_CANTEENS -> TutorialEvent.TutorialCanteens
                    TutorialFeature.TUTORIAL_COMMUNITY -> TutorialEvent.TutorialCommunity
                    TutorialFeature.TUTORIAL_RESERVATIONS -> TutorialEvent.TutorialReservations
                    TutorialFeature.TUTORIAL_ACCESS -> TutorialEvent.TutorialAccess
                    TutorialFeature.TUTORIAL_GUESTBOOK -> TutorialEvent.TutorialGuestbook
                    TutorialFeature.TUTORIAL_REPORT -> TutorialEvent.TutorialReport
                    TutorialFeature.TUTORIAL_PARKING -> TutorialEvent.TutorialParking
                    else -> null
                }

                if (event != null) {
                    bundleOf("screen_class" to event.screenName).apply { analytics.logEventWithUser(AnalyticsEvent.ScreenView, event, this) }
                }

                // Button state and image come from the adapter, whose list is the one the features
                // observer last set.
                requireContext().also { ctx ->
                    binding.btnPreviousPage.setVisible(position > 0)
                    // With four pages, position 3 gives 3 + 1 == itemCount, so the label becomes
                    // the finish text.
                    binding.btnNextPage.text = if (adapter.itemCount == position + 1) ctx.getString(R.string.tutorial_finish) else ctx.getString(R.string.tutorial_next)

                    // Cross-fade blends the new image over the old one rather than cutting between
                    // them.
                    Glide.with(ctx)
                        .load(adapter.features[position].imageResId)
                        .transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                        .into(binding.backgroundImage)
                }
            }
        })
    }

    private fun onLoginClick() {
        viewModel.finishTutorial(true)
    }

    private fun onStartClick() {
        showLoginSheet()
        // Posting runs the fade-out after the sheet changes above have been queued, not during the
        // click handler.
        binding.blurViewSplash.post { fadeOutSplashBlur() }
    }

    private fun fadeOutSplashBlur() {
        fadeOutBlur(binding.blurViewSplash)
    }

    private fun onPreviousClick() {
        // Guard keeps the first page from going to index -1.
        binding.pager.apply { if (currentItem - 1 >= 0) currentItem -= 1 }
    }

    private fun onNextClick() {
        binding.pager.apply {
            // Next on the last page finishes the tutorial with false, while the login link passes
            // true.
            if (adapter?.itemCount == currentItem + 1) viewModel.finishTutorial(false)
            else currentItem += 1
        }
    }

    private fun showLoginSheet() {
        setupPager()

        // Hide login button
        binding.txtLogIn.hide()

        // Leave room below the background image
        with(binding.backgroundImage) {
            // Bottom padding is the large margin minus the small one. For example, 120px - 40px
            // leaves 80px, rounded to a whole pixel.
            setPadding(
                0,
                0,
                0,
                context!!.resources.getDimension(R.dimen.tutorialImageBottomMargin)
                    .minus(context!!.resources.getDimension(R.dimen.tutorialImageSmallMargin))
                    .roundToInt()
            )
        }

        // Hide static click to improve layout and prepare bottomsheet for dragging
        binding.layoutImprove.hide()
        bottomSheetBehavior.apply {
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        // Once fully expanded, the sheet stops being hideable, so dragging can no
                        // longer dismiss it.
                        isHideable = false
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
            // Setting the state here makes the callback above see STATE_EXPANDED and lock the
            // sheet.
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Setup backgrounds
        view?.apply {
            findViewById<ConstraintLayout>(R.id.tutorialRoot)?.apply {
                // A skipped tutorial gets a flat color; otherwise the root gets the tutorial
                // drawable.
                if (viewModel.isTutorialSkipped) setBackgroundColor(requireContext().getColor(R.color.tutorialSkippedBackground)) else background = AppCompatResources.getDrawable(requireContext(), R.drawable.tutorialBackground)

                // Height is read as it stands now. Before layout it is 0, which then becomes the
                // diagonal height.
                val rootHeight = height
                view?.apply { findViewById<SwpDiagonalMenuLayout>(R.id.diagonalMenu)?.apply { diagonalHeight = rootHeight.toFloat() } }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hide bottom sheet
        bottomSheetBehavior.isHideable = true
        // The sheet starts hidden, and isHideable is set first because the behavior only accepts
        // STATE_HIDDEN when hideable.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        binding.txtTitle.text = getString(R.string.tutorial_login)
        // The login link ends the tutorial straight away through onLoginClick, with no pager
        // involved.
        binding.txtLogIn.setOnClickListener { onLoginClick() }
        binding.btnStartTutorial.setOnClickListener { onStartClick() }

        binding.btnPreviousPage.setOnClickListener { onPreviousClick() }
        binding.btnNextPage.setOnClickListener { onNextClick() }

        // Every emission, null or not, posts a 3000 ms blur fade-in on the splash.
        viewModel.features.observe(viewLifecycleOwner) {
            binding.blurViewSplash.post { fadeInBlur(binding.blurViewSplash, 3000L) }
            if (it != null) {
                adapter.features = it
            } else if (!isNetworkAvailable(requireContext()) && findNavController().currentDestination?.id != 500) {
                viewModel.openNextScreen()
                // Any result posted under this key, whatever its value, marks the tutorial done.
                this.getBackStackHandle("internetConnectionErrorDialog")
                    ?.observe(viewLifecycleOwner) {
                        viewModel.markTutorialDone()
                    }
            }
        }
    }
}
