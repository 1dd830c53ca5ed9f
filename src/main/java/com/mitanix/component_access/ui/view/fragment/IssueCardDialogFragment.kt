/*
 * Runs a card-issuing dialog in stages. It first plays a looping download-arrow animation, then
 * after six seconds pages through provider-specific tip images driven by a segmented progress bar,
 * and finally slides in a virtual card preview and shows an issued state. The steps list feeds the
 * pager's images and, by the same index, the titles and analytics screens in onSegmentChanged.
 * When the progress bar clears its selection, pagerListener either sends the user to the issue
 * flow for location permissions, asks for Bluetooth permissions, or shows the card directly; each
 * path ends in showCardView. Closing by toolbar, cancel or timeout calls performCardAction on the
 * view model before dismissing.
 */
package com.mitanix.component_access.ui.view.fragment

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.postDelayed
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsScreen
import app.analytics.logEventWithUser
import theme.AppTheme
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.ui.viewmodel.IssueCardDialogViewModel
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.component_access.R
import app.analytics.events.IssueCardScreen
import jp.wasabeef.blurry.Blurry
import com.mitanix.component_access.databinding.IssueCardDialogBinding
import app.access.command.UnlockResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf
import parking.adapters.ImageListAdapter
import progressbar.SegmentChangeListener
import cardview.compose.VirtualCardView
import app.ui.util.getBackStackHandle
import app.ui.util.hasPermission
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.setVisible

class IssueCardDialogFragment : BaseDialogFragment<IssueCardDialogBinding>(R.layout.dialog_issue_card) {

    /**
     * Fragment arguments, when present, are handed to the Koin view model factory as its single
     * parameter; with no arguments the factory gets an empty holder.
     */
    override val viewModel: IssueCardDialogViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: emptyParametersHolder()
    }

    override val screenInfo: AnalyticsScreen = IssueCardScreen.IssueCardDialog

    // Tip pages per card provider: image, analytics screen and title
    private val steps: List<Triple<Int, AnalyticsScreen, Int>> by lazy {

        // Page order matters: onSegmentChanged treats the last entry as the final page. For stid and
        // gallagher that last page is TipProvider, not TipFinal.
        when (viewModel.cardFormat.cardProvider) {
            // Salto gets three pages, so position 2 is the last one and is the page that shows the
            // BLE/NFC panel.
            CardProvider.salto -> listOf(
                Triple(R.drawable.imgTipProvider, IssueCardScreen.TipProvider, R.string.tipProvider),
                Triple(R.drawable.imgTip, IssueCardScreen.TipThird, R.string.tipThird),
                Triple(R.drawable.imgTip, IssueCardScreen.TipFinal, R.string.tipFinal)
            )
            // Brivo has two pages, both using the provider image, so position 1 is the last.
            CardProvider.brivo -> listOf(
                Triple(R.drawable.imgTipProvider, IssueCardScreen.TipProvider, R.string.tipProvider),
                Triple(R.drawable.imgTipProvider, IssueCardScreen.TipFinal, R.string.tipFinal)
            )
            CardProvider.stid, CardProvider.gallagher -> {
                listOf(
                    Triple(R.drawable.imgTip, IssueCardScreen.TipFirst, R.string.tipFirst),
                    Triple(R.drawable.imgTip, IssueCardScreen.TipThird, R.string.tipThird),
                    Triple(R.drawable.imgTip, IssueCardScreen.TipFinal, R.string.tipFinal),
                    Triple(R.drawable.imgTipProvider, IssueCardScreen.TipProvider, R.string.tipProvider)
                )
            }
            else -> listOf(
                Triple(R.drawable.imgTip, IssueCardScreen.TipFirst, R.string.tipFirst),
                Triple(R.drawable.imgTip, IssueCardScreen.TipSecond, R.string.tipSecond),
                Triple(R.drawable.imgTip, IssueCardScreen.TipThird, R.string.tipThird),
                Triple(
                    R.drawable.imgTip,
                    IssueCardScreen.TipFinal,
                    if (viewModel.isCardIssueEnabled) R.string.tipFinal else R.string.tipFinalIssueDisabled
                )
            )
        }
    }

    /**
     * Registered as a field so it exists before the fragment starts, as the Activity Result API
     * requires. Only the BLUETOOTH_CONNECT outcome is passed to the view model; the BLUETOOTH_SCAN
     * result is not read.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { perms ->
            viewModel.setPermission(
                Manifest.permission.BLUETOOTH_CONNECT,
                with(AccessMessageRepository) { perms.isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT) }
            )
            // The card preview is shown whether or not the permission was granted.
            binding.accessCardView.showCardView()
        }

    init {
        // Blocks back press and outside taps until showCardView reaches the issued state and sets
        // this back to true.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.logEventWithUser(
            AnalyticsEvent.ScreenView,
            screenInfo,
            bundleOf(FirebaseAnalytics.Param.SCREEN_CLASS to screenInfo.screenName))
        setupToolbar()
        binding.imgDownloadCardArrow.startDownloadCardAnimation()
        // The adapter is filled now, but the pager stays hidden and unlinked from the progress bar
        // until the delayed block below runs.
        setupViewPager()
        // After 6000 ms the download image and arrow shrink to their dimension heights and the tip
        // pager appears; the isAdded check skips this if the fragment was removed in the meantime.
        binding.mainContent.postDelayed(6000) {
            if (isAdded) {
                binding.imgDownloadCard.layoutParams =
                    (binding.imgDownloadCard.layoutParams as ConstraintLayout.LayoutParams).apply {
                        height = context!!.resources.getDimension(R.dimen.downloadCardHeight).toInt()
                    }
                binding.imgDownloadCardArrow.layoutParams =
                    (binding.imgDownloadCardArrow.layoutParams as ConstraintLayout.LayoutParams).apply {
                        height = context!!.resources.getDimension(R.dimen.downloadCardArrowHeight).toInt()
                    }
                binding.layoutViewPager.show()
                binding.txtTipHeader.show()
                binding.segmentedProgressBar.apply {
                    show()
                    viewPager = binding.viewPager
                    // The listener is attached only here, so no page callbacks reach pagerListener
                    // before the delay ends.
                    listener = pagerListener
                }
            }
        }
        binding.accessCardView.setContent {
            AppTheme {
                // The preview is fixed at 260 dp tall and its click handler does nothing;
                // showCardView later shows and animates this view.
                Box(modifier = Modifier.height(260.dp)) {
                    VirtualCardView(
                        viewModel.cardFormat,
                        isPreview = true,
                        onCardClick = { _, _, _ -> }
                    )
                }
            }
        }

        // Either failure kind of UnlockResult closes the dialog; any other result leaves it open.
        viewModel.userMessage.observeForever {
            if (it is UnlockResult.IssuingCardFailed) {
                dismiss()
            } else if (it is UnlockResult.Error) {
                dismiss()
            }
        }
    }

    /**
     * The navigation icon is later swapped for the done icon once the card is issued, so this one
     * handler serves both close and done.
     */
    private fun setupToolbar() = binding.toolbar.setNavigationOnClickListener { navigationClicked() }

    private fun navigationClicked() {
        cancelSetup()
        dismiss()
    }

    private fun cancelSetup() {
        // Every exit path (toolbar, onCancel, and the timeout after issuing) goes through here, so
        // the view model's card action runs before the dialog goes away.
        viewModel.performCardAction()
    }

    // A cancel is possible only once the card is issued; it checks the card as the done button does.
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelSetup()
    }

    // Moves the arrow down and up again in an endless loop
    private fun ImageView.startDownloadCardAnimation() {
        // Posted to the view's message queue, so the animations are built and started on a later
        // pass of the main thread rather than during onViewCreated.
        post {
            val view = this
            val showArrowAnimation: Animation = object : Animation() {
                override fun applyTransformation(
                    interpolatedTime: Float,
                    t: Transformation
                ) {
                    val params = view.layoutParams as ConstraintLayout.LayoutParams
                    // Animates topMargin directly rather than a transform. For example, with an
                    // offset of 40 px, an interpolatedTime of 0.5 gives a margin of 20.
                    params.topMargin =
                        ( interpolatedTime * context.resources.getDimension(R.dimen.downloadCardArrowOffset)).toInt()
                    view.layoutParams = params
                }
            }
            val hideArrowAnimation: Animation = object : Animation() {
                override fun applyTransformation(
                    interpolatedTime: Float,
                    t: Transformation
                ) {
                    val params = view.layoutParams as ConstraintLayout.LayoutParams
                    // Mirrors the show step: the margin runs from the full offset back to 0, so
                    // each down-and-up cycle takes 1200 + 1200 = 2400 ms.
                    params.topMargin =
                        ( (1 - interpolatedTime) * context.resources.getDimension(R.dimen.downloadCardArrowOffset)).toInt()
                    view.layoutParams = params
                }
            }
            showArrowAnimation.duration = 1200
            showArrowAnimation.fillAfter = true
            showArrowAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}

                // Each animation starts the other when it ends, which keeps the loop going.
                // showCardView clears the arrow's animation when the card starts sliding in and
                // hides the arrow at the end.
                override fun onAnimationEnd(animation: Animation?) {
                    view.startAnimation(hideArrowAnimation)
                }
            })
            hideArrowAnimation.duration = 1200
            hideArrowAnimation.fillAfter = true
            hideArrowAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    view.startAnimation(showArrowAnimation)
                }
            })
            view.startAnimation(showArrowAnimation)
        }
    }

    private fun setupViewPager() {
        // Swiping is off, so pages change only through the segmented progress bar that is bound to
        // this pager later.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = ImageListAdapter().apply {
            // Only the drawable ids go to the adapter, in steps order, so a pager position is also
            // an index into steps.
            submitList(steps.map { it.first })
        }
    }

    private fun ComposeView.showCardView() {
        show()
        // The loaded animation's duration is set to 3000 ms whatever the resource declares.
        val slideUpFadeIn = AnimationUtils.loadAnimation(context, R.anim.slide_up_fade_in).apply {
            duration = 3000
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    with(binding) {
                        imgDownloadCardArrow.apply {
                            this.animation = null
                            clearAnimation()
                        }
                    }
                }

                override fun onAnimationEnd(animation: Animation) {
                    with(binding) {
                        // At the end the dialog switches to its issued state: tips and the BLE/NFC
                        // panel are hidden, and the issued title, done icon, issued image and
                        // check mark are shown.
                        listOf(txtTipHeader, segmentedProgressBar, layoutViewPager, layoutBleNfcActivity).forEach {
                            it.hide()
                        }
                        txtTitle.text = getString(R.string.titleCardIssued)
                        toolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.icNavigationDone)
                        imgDownloadCard.setImageResource(R.drawable.imgCardIssued)
                        imgDownloadCardArrow.hide()
                        imgDownloadCardCheck.show()
                        // From here a back press or outside tap cancels the dialog, which runs
                        // cancelSetup through onCancel.
                        isCancelable = true
                        // After another 6000 ms the dialog closes itself if still attached;
                        // dismissAllowingStateLoss lets this run even after the fragment state has
                        // been saved.
                        postDelayed(6000) {
                            if (isAdded) {
                                cancelSetup()
                                dismissAllowingStateLoss()
                            }
                        }
                    }
                }

                override fun onAnimationRepeat(animation: Animation) = Unit
            })
        }
        startAnimation(slideUpFadeIn)
    }

    private val pagerListener = object : SegmentChangeListener {
        override fun onSelectionCleared() {
            analytics.logEventWithUser(
                AnalyticsEvent.ScreenView,
                IssueCardScreen.CardSetup,
                bundleOf(FirebaseAnalytics.Param.SCREEN_CLASS to IssueCardScreen.CardSetup.screenName))
            val cardSetupView = binding.accessCardView
            // The path is chosen after 1200 ms. For example, renew on and print off goes straight
            // to refreshCard; renew and print both on, while connected and without background
            // location, goes to the issue screen first.
            cardSetupView.postDelayed(1200) {
                if (viewModel.isCardRenewEnabled && !viewModel.isCardPrintEnabled) {
                    refreshCard(cardSetupView)
                } else {
                    // Both location branches send the user to the issue flow and wait for its
                    // result instead of continuing here.
                    if (viewModel.isConnected && !cardSetupView.context.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        viewModel.navigateToIssue()
                        // refreshCard runs when the issue screen posts any value under the
                        // settingsCardDialog key; the observer is bound to the view lifecycle.
                        getBackStackHandle("settingsCardDialog")?.observe(viewLifecycleOwner) {
                            refreshCard(cardSetupView)
                        }
                    } else if (viewModel.isCardPrintEnabled && !(cardSetupView.context.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) || cardSetupView.context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))) {
                        viewModel.navigateToIssue()
                        getBackStackHandle("settingsCardDialog")?.observe(viewLifecycleOwner) {
                            refreshCard(cardSetupView)
                        }
                    } else {
                        refreshCard(cardSetupView)
                    }
                }
            }
        }

        private fun refreshCard(cardSetupView: ComposeView) {
            // With renewal enabled, the card is shown only from the permission callback after the
            // Bluetooth request returns; otherwise it is shown at once.
            if (viewModel.isCardRenewEnabled) {
                permissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                )
            } else {
                cardSetupView.showCardView()
            }
        }

        // Called by the progress bar for each page. position indexes steps, so it must stay below
        // steps.size.
        override fun onSegmentChanged(state: Int, position: Int) {
            // If the fragment is detached, context is null and the title is set to null text.
            binding.txtTitle.text = context?.getString(steps[position].third)
            analytics.logEventWithUser(
                AnalyticsEvent.ScreenView,
                steps[position].second,
                bundleOf(FirebaseAnalytics.Param.SCREEN_CLASS to steps[position].second.screenName)
            )
            // Only on the last page (for example position 3 of 4 in the default list) is the
            // BLE/NFC panel shown with the pager blurred behind it. Earlier pages hide the panel
            // and remove the blur.
            if ((steps.size - 1) == position) {
                listOf(binding.cardStep1, binding.cardStep2, binding.cardStep3, binding.cardStep4).forEach {
                    // The four step cards are visible only when card issuing is enabled.
                    it.setVisible(viewModel.isCardIssueEnabled)
                }
                listOf(binding.bluetoothIcon, binding.nfcIcon).forEach {
                    // Brivo hides both the Bluetooth and NFC icons; every other provider shows
                    // them.
                    if (viewModel.cardFormat.cardProvider == CardProvider.brivo) {
                        it.hide()
                    } else {
                        it.setVisible(true)
                    }
                }
                binding.layoutBleNfcActivity.show()
                Blurry.with(binding.layoutViewPager.context).radius(30).sampling(5).onto(binding.layoutViewPager)
            } else {
                binding.layoutBleNfcActivity.hide()
                Blurry.delete(binding.layoutViewPager)
            }
        }
    }
}
