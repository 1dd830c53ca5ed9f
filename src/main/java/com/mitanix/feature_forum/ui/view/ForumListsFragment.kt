/*
 * Shows the forum's list types as tabs over a ViewPager2, connecting the pager, toolbar and
 * offline-screen behaviour from the implemented interfaces to a ForumListsViewModel. On view
 * creation it restores the last page, sets up the offline screen and pager, then observes the list
 * types to fill the adapter. Page selections flow back into the view model and analytics, and one
 * menu action is shown and handled through the view model.
 */
package com.mitanix.feature_forum.ui.view

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsScreen
import app.analytics.AuthStateScreen
import app.analytics.logEventWithUser
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.feature_forum.databinding.ForumListsBinding
import com.google.android.material.tabs.TabLayout
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import forum.ui.ForumPagerAdapter
import com.mitanix.feature_forum.ui.viewmodel.ForumListsViewModel
import androidx.core.view.isVisible
import com.mitanix.feature_forum.R
import app.photocapture.OfflineScreenHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.screen.TabPagerFragment
import app.ui.screen.ToolbarFragment

class ForumListsFragment : BaseFragment<ForumListsBinding>(R.layout.fragment_forum_lists), TabPagerFragment, OfflineScreenHost, ToolbarFragment {

    override val titleResId: Int = R.string.forum_title

    /**
     * When the fragment has an arguments bundle, it is passed to the view model as its only Koin
     * parameter; otherwise the view model gets no parameters.
     */
    override val viewModel: ForumListsViewModel by viewModel(
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )

    override val isUserInputEnabled: Boolean = true

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // Saving the position lets onViewCreated restore this page when the view is recreated.
            viewModel.setCurrentPage(position)

            analytics.logEventWithUser(
                AnalyticsEvent.ScreenView,
                AuthStateScreen.Verified,
                bundleOf(
                    "screen_class" to viewModel.forumListTypes().value?.get(position)?.screenName?.screenName
                )
            )
        }
    }

    // The analytics screen follows the user's auth state
    private val screenTypeLazy = lazy {
        // This is computed once, on the first read of analyticsScreen, so later auth-state changes
        // do not change the screen. A missing app state or an unlisted state falls back to Guest.
        when (viewModel.appState().value?.authState) {
            AuthState.DEFAULT,
            AuthState.ANONYMOUS, -> AuthStateScreen.Guest

            AuthState.MANUAL_VERIFICATION_WAITING,
            AuthState.NOT_VERIFIED,
            AuthState.MANUAL_VERIFICATION_REQUIRED, -> AuthStateScreen.Unverified

            AuthState.VERIFIED,
            AuthState.SIGNED_IN, -> AuthStateScreen.Verified

            else -> AuthStateScreen.Guest
        }
    }

    override val analyticsScreen: AnalyticsScreen get() = screenTypeLazy.value

    override var startPage: Int = 0

    override fun setReady(isReady: Boolean) {}

    override fun shouldPostponeTransition() = false

    override val rootView: View?
        get() = view

    override val tabLayout: TabLayout
        get() = binding.tabLayout

    override val pager: ViewPager2
        get() = binding.viewPager

    override val pageChangeCallback: ViewPager2.OnPageChangeCallback
        get() = pageChangeListener

    /**
     * The adapter is built once per fragment instance from the pager config, so it survives view
     * recreation. Its list types arrive later through observeForumLists.
     */
    override val pagerAdapter by lazy {
        ForumPagerAdapter(this, viewModel.pagerConfig())
    }

    private fun setupMenu() {
        // Tying the provider to the view lifecycle at RESUMED adds the menu only while the view is
        // resumed and removes it when the view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(
                    R.menu.menu_forum_lists,
                    menu
                )
            }

            override fun onPrepareMenu(menu: Menu) {
                // The action is shown only when the view model allows it and the settings enable
                // the forum. If settings have no value yet, the action is hidden.
                menu.findItem(R.id.menu_action)?.let { item ->
                    item.isVisible = viewModel.isMenuActionAllowed() and (viewModel.settings().value?.forumEnabled == true)
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.menu_action -> {
                        viewModel.onMenuActionClick()
                        true
                    }

                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Returns null while the list types have no value, or when the entry at that position has no
     * title resource.
     */
    override fun getTabTitle(position: Int) =
        viewModel.forumListTypes().value?.get(position)?.typeNameResId?.let {
            getString(it)
        }

    private fun observeForumLists() {
        viewModel.forumListTypes().observe(
            viewLifecycleOwner,
            Observer { forumListTypes ->
                pagerAdapter.setForumListTypes(forumListTypes)
                // The tab strip is shown only when there are at least two lists to switch between.
                binding.tabLayout.isVisible = forumListTypes.size > 1

                // A pending type is matched to the new list by name and selected. It is then
                // cleared so later emissions of the list do not move the pager again.
                viewModel.pendingItemType()?.let { type ->
                    pager.currentItem = forumListTypes.indexOf(forumListTypes.find { it.name == type.name })
                    viewModel.setPendingItemType(null)
                }
            },
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        registerPageCallback()
    }

    override fun onResume() {
        super.onResume()

        onResumeToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onViewCreatedToolbar(view)

        // Reads back the page that onPageSelected stored before the pager is set up below.
        startPage = viewModel.getCurrentPage()

        initOfflineScreen(
            viewLifecycleOwner, OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS, OfflineScreenModuleType.FORUM,
            false,
            onOfflineClick = {
                viewModel.onOfflinePrimaryClick()
            },
            onRetryAction = {
                viewModel.onOfflineSecondaryClick()
            },
        )

        onViewCreatedPager(savedInstanceState)

        observeForumLists()
        setupMenu()
    }
}
