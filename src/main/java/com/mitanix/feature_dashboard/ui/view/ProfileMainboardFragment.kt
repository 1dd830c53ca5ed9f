/*
 * Shows the profile dashboard as a pager holding one PROFILE page with swipe-to-refresh, wrapped
 * in a collapsing toolbar. onViewCreated sets up the toolbar first, then the pager, then the
 * toolbar colours and the conditional view. It also starts observing the signed-in user, so the
 * profile card is rebuilt on every non-null emission and hidden on null. Page selections go to the
 * view model through pageChangeCallback. setReady writes the dialogShown flag, and
 * shouldPostponeTransition reads it back.
 */
package com.mitanix.feature_dashboard.ui.view

import databinding.ProfileBinding
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigator
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AnalyticsScreen
import app.analytics.logEventWithUser
import app.analytics.events.ContentEvents
import app.ui.screen.TabPagerFragment
import app.ui.screen.ToolbarFragment
import app.nav.setupCollapsingToolbarColors
import app.ui.util.hide
import app.ui.util.setVisible
import app.ui.util.show
import app.weather.Widget
import app.weather.WidgetContent
import com.google.android.material.tabs.TabLayout
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.mitanix.feature_dashboard.ui.viewmodel.ProfileMainboardViewModel
import dashboard.ActionListener
import dashboard.DashboardPagerAdapter
import dashboard.widget.ProfileViewHolder
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.analytics.DashboardAction
import app.analytics.events.ScreenEvent
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.feature_dashboard.R
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback

internal class ProfileMainboardFragment :
    BaseFragment<ProfileBinding>(R.layout.fragment_profile_mainboard),
    TabPagerFragment,
    ToolbarFragment {

    override val analyticsScreen: AnalyticsScreen = DashboardType.ProfileScreen
    /**
     * When arguments exist, the whole Bundle is passed as the only Koin parameter; otherwise an
     * empty parameter set is passed.
     */
    override val viewModel: ProfileMainboardViewModel by viewModel<ProfileMainboardViewModel> { arguments?.let { parametersOf(it) } ?: parametersOf() }
    /**
     * Built once per fragment instance. It holds exactly one page type, so the pager has a single
     * page.
     */
    override val pagerAdapter by lazy {
        DashboardPagerAdapter(
            this,
            listOf(DashboardType.PROFILE),
            showSwipeToRefresh = true
        )
    }
    override var startPage = 0
    /**
     * Holds a title string resource, which titleResId returns as the toolbar title.
     */
    private val cardColor = DashboardType.PROFILE.titleRes
    override var isCollapsingEnabled = false
    /**
     * Turns off swiping between pages, matching the single-page adapter.
     */
    override var isUserInputEnabled = false
    private var dialogShown = false
    /**
     * Forwards every selected position to the view model. With one page, the only possible
     * position is 0.
     */
    override val pageChangeCallback: OnPageChangeCallback =
        object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewModel.setSelectedTabValue(position)
            }
        }

    override val titleResId: Int?
        get() = cardColor

    /**
     * Null means the pager is shown without a tab strip.
     */
    override val tabLayout: TabLayout?
        get() = null

    /**
     * Looked up on each access, so it returns null while the fragment has no view.
     */
    override val pager: ViewPager2?
        get() = view?.findViewById(R.id.mainboardPager)

    override fun onResume() {
        super.onResume()
        onResumeToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is set up before the pager and its colours.
        onViewCreatedToolbar(view)
        onViewCreatedPager(savedInstanceState)
        setupCollapsingToolbarColors()
        view.findViewById<View>(R.id.conditionalView).setVisible(ProgressViewModel.ProgressHelper.isFeatureEnabled(viewModel))

        // In the badge case, the rounded frame is swapped for the dialog frame and the card's
        // corners are made square.
        if (viewModel.canShowBadge()) {
            binding.roundedCornerFrameLayout.hide()
            binding.dialogFrameLayout.show()
            binding.cardView.radius = 0f
        }

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and resume on a
        // recreated view.
        viewModel.userLiveData.observe(viewLifecycleOwner) { user ->
            if (user != null) {
                bindProfileCard(user)
            } else {
                binding.layoutMyProfile.hide()
            }
        }
    }

    /**
     * Returns whatever setReady last stored, or false if setReady has not been called.
     */
    override fun shouldPostponeTransition(): Boolean = dialogShown

    override fun setReady(isReady: Boolean) {
        dialogShown = isReady
    }

    /**
     * Creates a new holder over layoutMyProfile on each call and binds one ProfileItem for the
     * given user. Header clicks are ignored.
     */
    private fun bindProfileCard(signInUser: User) {
        ProfileViewHolder(
            binding.layoutMyProfile,
            object : ActionListener() {
                override fun onNavigateBack(extras: FragmentNavigator.Extras) {
                    // The analytics event is logged before navigating, so it is recorded even if
                    // navigation leaves this screen.
                    analytics.logEventWithUser(
                        ContentEvents.Content,
                        analyticsScreen,
                        bundleOf(
                            "action" to DashboardAction.Call.actionName,
                            "context" to ScreenEvent.Dashboard.context
                        )
                    )
                    viewModel.dashboardNavigator.onNavDirection(extras)
                }
            }
        ).bind(
            Widget(
                WidgetTypeJson.PROFILE,
                WidgetLayoutJson.HORIZONTAL,
                Int.MAX_VALUE
            ),
            listOf(WidgetContent.ProfileItem(signInUser)),
            onHeaderClickListener = { _ -> }
        )
    }
}
