/*
 * Wires the dashboard's floating menu button, its bottom sheet menu and the bottom navigation bar
 * to an activity. bindBottomSheet makes the button toggle the sheet and drives the button,
 * diagonal frame, background and blur from the sheet's slide offset. It also fills the sheet's
 * list from a LiveData of menu items. updateFabVisibility shows or hides the button with a
 * circular animation, but only when its current visibility differs from the requested one.
 * bindNavigation links the bar to a NavController, rebuilds its items whenever the signed-in user
 * changes, and keeps the profile item's title and click handling in step with the app state.
 */
package dashboard2

import app.analytics.logActionResult
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.view.view.SwpDiagonalMenuLayout
import databinding.DashboardBinding
import eu.dralania.cde.pragastudios.R
import app.analytics.event.ActionResultType
import app.menu.MenuAdapter
import androidx.navigation.ui.setupWithNavController
import app.navigation.AccessMessageMapper
import app.analytics.events.ContentEvents
import app.analytics.events.ScreenEvent
import app.analytics.events.ZenmeFenEvent
import app.menu.MenuItem
import app.ui.view.hideCircular
import app.ui.view.setDividerDecoration
import app.ui.view.showCircular
import app.ui.util.ViewVisibility
import app.ui.util.hide
import app.ui.util.show

/**
 * Any state other than hidden, including collapsed or mid-drag, sends the sheet to hidden; only a
 * hidden sheet expands.
 */
private fun toggleSheetState(bottomSheetBehavior: BottomSheetBehavior<*>, view: View) {
    bottomSheetBehavior.state =
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HIDDEN
}

fun AppCompatActivity.bindBottomSheet(
    binding: DashboardBinding,
    menuItemItemList: LiveData<List<MenuItem>?>,
    bottomSheetBehavior: BottomSheetBehavior<View>,
    activityNavigator: AccessMessageMapper
) {
    val isSlgApp = BuildingConfig.isSlgFamily()
    binding.fabMenu.setOnClickListener { toggleSheetState(bottomSheetBehavior, it) }

    // Bottom sheet set up
    val maxHeight = resources.getDimension(R.dimen.diagonal_frame_layout_max_height).toInt()
    // The button's resting bottom margin depends on isSlgFamily(), and it grows up to double this
    // value as the sheet opens.
    val originalFabMenuMargin = if (isSlgApp) {
        resources.getDimension(R.dimen.dimen_20)
    } else {
        resources.getDimension(R.dimen.dimen_32)
    }.toInt()
    val fabMenuLp = binding.fabMenu.layoutParams as CoordinatorLayout.LayoutParams
    fabMenuLp.bottomMargin = originalFabMenuMargin
    binding.fabMenu.layoutParams = fabMenuLp
    bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // slide offset goes from 0 to -1, we need to convert it to positive
            val positiveOffset = 1 + if (slideOffset < 0f) slideOffset else 0f
            // The frame is looked up on every slide event and skipped if the activity has no such
            // view.
            findViewById<SwpDiagonalMenuLayout>(R.id.dialogMenuFrameLayout)
                ?.diagonalHeight = maxHeight * positiveOffset
            binding.imgMenuPlusIcon.rotation = 45 * positiveOffset
            binding.menuBackground.alpha = positiveOffset / 2f
            val fabMenuLp2 = binding.fabMenu.layoutParams as CoordinatorLayout.LayoutParams
            fabMenuLp2.bottomMargin = (originalFabMenuMargin + positiveOffset * originalFabMenuMargin).toInt()
            binding.fabMenu.layoutParams = fabMenuLp2
            val blurFactor = resources.getDimension(R.dimen.dimen_16) * positiveOffset
            // The radius is kept at zero or above before it reaches the blur view.
            binding.blurView.setBlurRadius(if (blurFactor > 0) blurFactor else 0f)
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    // When isSlgFamily() is true, the button is neither scaled nor given the
                    // animated drawable.
                    if (!isSlgApp) {
                        binding.fabMenu.animate().scaleX(1.1f).scaleY(1.1f)
                        val animation = AnimatedVectorDrawableCompat.create(
                            this@bindBottomSheet,
                            R.drawable.animation_bottom_navigation
                        )
                        animation?.start()
                        binding.fabMenu.setImageDrawable(animation)
                    }
                    val menuList = binding.recyclerViewMenu
                    // The list is shown and its layout animation replayed only when coming from
                    // INVISIBLE, which the hidden state sets, so each opening animates the items
                    // once.
                    if (menuList.visibility == View.INVISIBLE) {
                        menuList.show()
                        menuList.startLayoutAnimation()
                    }
                }
                BottomSheetBehavior.STATE_HIDDEN -> {
                    if (!isSlgApp) {
                        binding.fabMenu.animate().scaleX(1f).scaleY(1f)
                        val animation =
                            AnimatedVectorDrawableCompat.create(
                                this@bindBottomSheet,
                                R.drawable.animation_bottom_navigation_reverse
                            )
                        animation?.start()
                        binding.fabMenu.setImageDrawable(animation)
                    }
                    ViewVisibility.invisible(binding.recyclerViewMenu)
                }
            }
        }
    })
    // Starting hidden means the first button tap expands the sheet through toggleSheetState.
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN // by default, the bottom sheet is closed
    // Each emission builds a new MenuAdapter, whose callback hides the sheet, and replaces the
    // list's adapter. A null list is passed to submitList as it is.
    menuItemItemList.observe(this) {
        // Initializing menu
        binding.recyclerViewMenu.apply {
            if (!BuildingConfig.isSlgFamily()) {
                setDividerDecoration(R.dimen.dimen_32)
            }
            val adapter = MenuAdapter(
                this@bindBottomSheet,
                activityNavigator,
                { bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN }
            )
            adapter.submitList(it)
            this.adapter = adapter
        }
    }
}

fun updateFabVisibility(
    binding: DashboardBinding,
    firebaseAnalytics: FirebaseAnalytics,
    isCentralButtonVisible: Boolean
) {
    // We consider which app it is
    val isSlgApp = BuildingConfig.isSlgFamily()
    // With the flag off, both views are hidden whatever isCentralButtonVisible says, and the
    // gradient is left as it is.
    if (!BuildingConfig.dashboardCentralButton) {
        // If we don't need the central button just hide it
        binding.fabMenu.hide()
        binding.imgMenuPlusIcon.hide()
        return
    }
    // Only transitions act: the button's current visibility is compared with the request, so
    // repeating the same request does nothing.
    if (!isCentralButtonVisible && binding.fabMenu.visibility == View.VISIBLE) {
        // We make the plus button disappear
        try {
            hideCircular(binding.fabMenu)
            hideCircular(binding.imgMenuPlusIcon)
        } catch (e: Exception) {
            // If the circular hide throws, the views are hidden without animation.
            binding.fabMenu.hide()
            binding.imgMenuPlusIcon.hide()
        }
        binding.bgBottomGradient.hide()
    } else if (isCentralButtonVisible && binding.fabMenu.visibility != View.VISIBLE) {
        // We make the plus button appear
        try {
            showCircular(binding.fabMenu)
            showCircular(binding.imgMenuPlusIcon)
            // The analytics event is logged only after both circular reveals start without
            // throwing. If a reveal or the logging throws, the views are simply made visible
            // instead.
            firebaseAnalytics.logActionResult(
                ActionResultType.EventSuccess,
                null,
                ZenmeFenEvent.MenuTap,
                ScreenEvent.Dashboard,
                ContentEvents.Content,
                DashboardType.HomeScreen
            )
        } catch (e: Exception) {
            binding.fabMenu.show()
            binding.imgMenuPlusIcon.show()
        }
        // There is no gradient under the fab on SLG family apps
        if (!isSlgApp) {
            binding.bgBottomGradient.show()
        }
    }
}

fun AppCompatActivity.bindNavigation(
    bottomNavigationView: BottomNavigationView,
    swpNavController: NavController,
    appStateLiveData: LiveData<AppState?>,
    signedInUser: LiveData<User?>,
    navigateToSignInCallback: () -> Unit
) {
    // Menu items whose ids match destinations in the NavController's graph navigate there when
    // selected.
    bottomNavigationView.setupWithNavController(swpNavController)
    val bottomMenuBuilder = BottomMenuBuilder(bottomNavigationView)
    // A menu rebuilt for the user's permissions holds a new profile item, so the user's observer
    // gives it the app state's title and sign-in redirect again.
    val profileItemObserver = Observer<AppState?> { state ->
        bottomNavigationView.menu.findItem(R.id.navMyProfile)?.apply {
            // A null state or null auth state counts as signed out and gets the login title.
            title = this@bindNavigation.getString(
                if (state?.authState?.isSignedIn() == true)
                    R.string.dashboard_toolbar_button_me
                else
                    R.string.dashboard_toolbar_button_login
            )

            // If is not logged in the user is redirected to the login screen
            setOnMenuItemClickListener {
                // Returning false leaves the click unhandled, so normal selection and navigation
                // proceed. Returning true after the sign-in callback consumes the click, and the
                // profile destination is not opened.
                if (state?.authState?.isSignedIn() == true) {
                    false
                } else {
                    navigateToSignInCallback()
                    true
                }
            }
        }
    }
    signedInUser.observe(this) {
        bottomMenuBuilder.updateMenu(it)
        // The current app state is read directly; if it is still null, the item gets the login
        // title and the sign-in redirect.
        profileItemObserver.onChanged(appStateLiveData.value)
    }
    // Later app state changes update the existing profile item without rebuilding the menu.
    appStateLiveData.observe(this, profileItemObserver)
}
