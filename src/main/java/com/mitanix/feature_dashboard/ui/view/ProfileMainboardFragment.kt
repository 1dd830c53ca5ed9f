package com.mitanix.feature_dashboard.ui.view

import databinding.ProfileBinding
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigator
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AnalyticsScreen
import analytics.logEventWithUser
import app.analytics.events.ContentEvents
import app.ui.screen.TabPagerFragment
import app.ui.screen.ToolbarFragment
import toolbar.setupCollapsingToolbarColors
import views.hide
import views.setVisible
import views.show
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
import tracking.AnalyticsContext
import tracking.AnalyticsEvents
import res.ContentBlockDetailLayout
import res.ResourceIds
import res.ResourceStrings
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback

internal class ProfileMainboardFragment :
    BaseFragment<ProfileBinding>(ContentBlockDetailLayout.fragmentProfileMainboard),
    TabPagerFragment,
    ToolbarFragment {

    override val defaultScreen: AnalyticsScreen = DashboardType.ProfileScreen
    override val viewModel: ProfileMainboardViewModel by viewModel<ProfileMainboardViewModel> { arguments?.let { parametersOf(it) } ?: parametersOf() }
    override val adapter by lazy {
        DashboardPagerAdapter(
            this,
            listOf(DashboardType.PROFILE),
            isProfile = true
        )
    }
    override var pageIndex = 0
    private val cardColor = ResourceStrings.profileMainboard
    override var expandedFlag = false
    override var tabsHidden = false
    private var dialogShown = false
    override val pageChangeCallback: OnPageChangeCallback =
        object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewModel.setSelectedTab(position)
            }
        }

    override val toolbarResource: Int?
        get() = cardColor

    /**
     * The pager holds only the profile page, so there is no tab layout to link.
     */
    override val tabLayout: TabLayout?
        get() = null

    /**
     * Looked up on every access. It is null while the fragment has no view.
     */
    override val viewPager: ViewPager2?
        get() = view?.findViewById(ResourceIds.mainboardPager)

    override fun onResume() {
        super.onResume()
        onResumeToolbar(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbars(view)
        // savedInstanceState is null on first creation.
        restoreState(this, savedInstanceState)
        setupCollapsingToolbarColors()
        view.findViewById<View>(ResourceIds.conditionalView).setVisible(viewModel.isEnabled)

        // With the badge shown, the rounded frame gives way to the dialog frame and the card loses
        // its corner radius.
        if (viewModel.canShowBadge) {
            binding.roundedCornerFrameLayout.hide()
            binding.dialogFrameLayout.show()
            binding.cardView.radius = 0f
        }

        // Observing with viewLifecycleOwner ties updates to the view, so they stop once the view
        // is destroyed. A null user hides the profile card instead of binding it.
        viewModel.userLiveData.observe(viewLifecycleOwner) { user ->
            if (user != null) {
                bindProfileCard(user)
            } else {
                binding.layoutMyProfile.hide()
            }
        }
    }

    /**
     * The dialog flag doubles as the transition-postpone flag, so both always read the same value.
     */
    override fun shouldPostponeTransition(): Boolean = dialogShown

    override fun setPostponeTransition(postpone: Boolean) {
        dialogShown = postpone
    }

    private fun bindProfileCard(signInUser: User) {
        ProfileViewHolder(
            binding.layoutMyProfile,
            object : ActionListener {
                override fun onNavigateBack(extras: FragmentNavigator.Extras) {
                    // The tap is logged before navigation starts.
                    firebaseAnalytics.logEventWithUser(
                        ContentEvents.ContentTap,
                        defaultScreen,
                        bundleOf(
                            "action" to AnalyticsEvents.Action.CLICK.value,
                            "context" to AnalyticsContext.Template.PROFILE_CARD.context
                        )
                    )
                    viewModel.dashboardNavigator.navigateToProfile(extras)
                }
            }
        ).bind(
            Widget(
                WidgetTypeJson.PROFILE,
                WidgetLayoutJson.HORIZONTAL,
                Int.MAX_VALUE
            ),
            listOf(WidgetContent.ProfileItem(signInUser)),
            onPress = { _ -> }
        )
    }
}
