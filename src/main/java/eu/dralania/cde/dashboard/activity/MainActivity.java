/*
 * Hosts the main screen: on create it may show a timed splash, places the home fragment in the
 * container, and sets up the collapsing toolbar, avatar and bottom navigation bar with its
 * floating button. On each resume it binds the user and app-version services through one shared
 * connection and, when online, launches both requests. Results come back through onResult, matched
 * by the request id given at launch. The user result refreshes the avatar and may open the
 * agreement list, and the version result may raise an update dialog. Fragment changes drive the
 * toolbar shape, the fab icon and the bottom-bar selection, and onPause releases the bindings and
 * listeners.
 */
package eu.dralania.cde.dashboard.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import shared.ui.helper.util.UiUtils;

import eu.dralania.cde.CdeApplication;
import eu.dralania.cde.agreements.activity.AgreementListActivity;
import eu.dralania.cde.agreements.model.Agreement;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.rest.user.GetUserMeResult;
import eu.dralania.cde.profile.service.user.GetUserMeService;
import eu.dralania.core.model.MenuItemModel;
import eu.dralania.core.model.User;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.GetCheckAppVersionResult;
import eu.dralania.core.service.BaseService;
import eu.dralania.core.service.GetCheckAppVersion;
import eu.dralania.core.view.CDEBottomNavigationBar;

import java.util.ArrayList;
import java.util.List;

import app.main.feature.rides.fragment.RideListFragment;
import app.modules.cde.socialwall.fragment.PostListFragments;
import app.modules.feature.dashboard.activity.AvatarClickListener;
import app.modules.feature.dashboard.activity.SplashFinishRunnable;
import app.modules.feature.dashboard.fragment.DashboardMenuFragment;
import app.modules.feature.dashboard.fragment.HomeFragments;
import app.modules.feature.calendar.fragment.CalendarFragment;
import app.modules.feature.login.fragment.PopupLoginFragment;
import app.modules.feature.guestbook.fragment.InvitationListFragment;
import app.modules.core.activity.BaseActivity;
import app.modules.core.dialog.MessageDialogFragment;
import app.common.ui.loading.LoadingIndicator;
import app.modules.core.util.MenuPreferences;
import app.modules.core.util.NetworkUtils;
import app.modules.core.util.SessionManager;
import app.modules.core.util.VersionCheckPreferences;
import app.shared.core.view.BarFabClickListener;

public class MainActivity extends BaseActivity implements BaseService.ResultListener, MessageDialogFragment.DialogResultListener {
    /**
     * Starts true, so a fresh launch shows the splash; it is cleared when state is restored in
     * onCreate or when the show_splash extra says false.
     */
    public boolean showSplash = true;
    public FloatingActionButton fab;
    public CDEBottomNavigationBar navigationBar;
    /**
     * Tag of the fragment shown in the container, saved and restored across recreation; a non-null
     * value stops onResume from adding the home fragment again.
     */
    public String currentFragmentTag;
    public ImageView avatarView;
    public ImageView avatarBadgeView;

    public MenuItemModel selectedMenuItem;
    public BaseService.ResultListener serviceCallback;
    public ArrayList<Class<?>> serviceClasses;
    /**
     * Holds only the most recently connected service; every connected service is also kept in
     * boundServices so each can have its listener removed.
     */
    public BaseService boundService;
    private final List<BaseService> boundServices = new ArrayList<>();
    /**
     * Guards against binding twice: set after the bind loop in onResume and cleared in onPause
     * after unbinding.
     */
    public boolean serviceBound = false;
    /**
     * Last version-check result, kept so the update dialog can be shown again after the activity
     * for request 4457 returns cancelled.
     */
    public GetCheckAppVersionResult checkAppVersionResult;

    /**
     * Builds an intent to launch this activity.
     *
     * @param context context
     * @return the intent
     */
    public static Intent createIntent(Context context) {
        // The extra turns the splash off, and CLEAR_TASK with NEW_TASK replaces any existing task
        // so this activity becomes the only one in it.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("show_splash", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Single connection shared by every service bound in onResume, so it is called once per
     * service as each connects.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LoadingIndicator.hide();
            // Registers this activity's result listener on the service and records it, so onPause
            // can detach the listener before unbinding.
            boundService = ((BaseService.LocalBinder) iBinder).getService();
            boundService.addListener(serviceCallback);
            boundServices.add(boundService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LoadingIndicator.hide();
            boundService = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MenuPreferences menuPreferences = new MenuPreferences(CdeApplication.instance);
        // Home is added only on a fresh start when the menu preferences do not hide it; with saved
        // state the fragment manager restores the previous fragment itself.
        if (savedInstanceState == null && !menuPreferences.isHomeHidden()) {
            // Add fragment
            this.currentFragmentTag = HomeFragments.TAG;
            this.showFragment(R.id.fragment_container, HomeFragments.newInstance(), HomeFragments.TAG);
        } else {
            if (savedInstanceState != null) {
                // A recreated activity never replays the splash.
                this.showSplash = false;
            }
        }

        // A null tag, as on a fresh start with home hidden or on recreation, gets the compact
        // home-style toolbar.
        if (currentFragmentTag == null) {
            updateToolbarLayout(true);
        } else {
            if (currentFragmentTag.equals(HomeFragments.TAG)) {
                updateToolbarLayout(true);
            } else {
                updateToolbarLayout(false);
            }
        }

        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        this.setupToolbar();

        this.avatarView = (ImageView) this.findViewById(R.id.toolbar_custom_view_user_avatar);
        this.avatarBadgeView = (ImageView) findViewById(R.id.toolbar_custom_view_user_avatar_badge);
        this.avatarView.setOnClickListener(new AvatarClickListener(this));

        this.initViews();

        LoadingIndicator.hide();

        // The splash logo and the second splash layout are faded in when the splash is shown and
        // made visible at once otherwise.
        findViewById(R.id.view_splash_layout_building);
        final View logoLayout = findViewById(R.id.activity_main_splash_layout_logo);
        final View companyLayout = findViewById(R.id.view_splash_layout_logo_skanska);

        if (this.showSplash) {
            // While the splash shows, the status bar stops being translucent and takes the accent
            // colour.
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.cde_accent));

            // Start animations
            UiUtils.fadeIn(logoLayout, 1500L, 500L, null);
            UiUtils.fadeIn(companyLayout, 1500L, 1000L, null);
        } else {
            logoLayout.setVisibility(View.VISIBLE);
            companyLayout.setVisibility(View.VISIBLE);
        }

        // Finish
        new Handler().postDelayed(new SplashFinishRunnable(this), this.showSplash ? 3000 : 0);

        setupHook();
    }

    public final void setupHook() {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate and before onResume, so the restored tag is in place when onResume
        // decides whether to add the home fragment.
        super.onRestoreInstanceState(savedInstanceState);

        //get the fragment tag to restore after recreating the activity
        this.currentFragmentTag = savedInstanceState.getString("current_fragment_tag");
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no tag and no splash the home fragment is added here; while the splash is running
        // it is left to the splash-finish step.
        if (this.currentFragmentTag == null) {
            if (!showSplash) {
                this.currentFragmentTag = HomeFragments.TAG;
                this.showFragment(R.id.fragment_container, HomeFragments.newInstance(), HomeFragments.TAG);
            }
        }

        // service setup
        this.serviceClasses = new ArrayList<>();
        serviceClasses.add(GetUserMeService.class);
        serviceClasses.add(GetCheckAppVersion.class);
        serviceCallback = this;
        // Each service class is bound with the same connection and BIND_AUTO_CREATE, so a service
        // is created if needed; the flag keeps a second resume from binding again before onPause.
        if (serviceClasses.size() > 0 && !serviceBound) {
            for (Class<?> clazz : serviceClasses) {
                Intent intent = new Intent(this, clazz);
                this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
            serviceBound = true;
        }
        LoadingIndicator.reset();

        // check internet connection
        if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
            // start service
            GetUserMeService.launch(this, 13202);
            GetCheckAppVersion.start(this, 21000);
        }

        // reload avatar
        this.updateAvatar();

        // Re-finds the views and rewires the fab each resume, since onPause reset the fab.
        initViews();
    }

    /**
     * Looks the views up through rootView, attaches the fab to the navigation bar and sets its
     * click handler, then sets the fab icon for the current fragment.
     */
    public final void initViews() {
        // find the views
        fab = (FloatingActionButton) rootView.findViewById(R.id.activity_main_fab);
        navigationBar = (CDEBottomNavigationBar) rootView.findViewById(R.id.activity_main_navigation);

        // assign main button
        CDEBottomNavigationBar.BarStateListener barStateListener = new CDEBottomNavigationBar.BarStateListener() {};
        navigationBar.fab = fab;
        navigationBar.restoreFab(true);
        navigationBar.fab.setOnClickListener(new BarFabClickListener(navigationBar, barStateListener, fab));

        // add listeners
        navigationBar.setCDENavigationBarMainMenu(new CDEBottomNavigationBar.MainMenuListener() {});
        navigationBar.setCDENavigationBarActionMenu(new CDEBottomNavigationBar.ActionMenuListener() {});

        // update
        this.updateFab();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //saves the current fragment that is displayed
        outState.putString("current_fragment_tag", currentFragmentTag);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // service cleanup
        if (serviceBound) {
            for (BaseService service : boundServices) {
                service.removeListener(serviceCallback);
            }
            boundServices.clear();
            this.unbindService(serviceConnection);
            serviceBound = false;
        }
        if (navigationBar != null) {
            navigationBar.resetFab();
        }
    }

    @Override
    public void onBackStackChanged() {
        // Keeps the toolbar and fab in step with whatever fragment is now in the container after a
        // push or pop.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (current instanceof HomeFragments) {
            updateToolbarLayout(true);
        } else {
            updateToolbarLayout(false);
        }

        // reset fab
        this.updateFab();
    }


    @Override
    public void onResult(final ApiResult result) {
        switch (result.getRequestId()) {
            case 21000:
                // Version-check result: a missing result leaves the earlier one unused, otherwise
                // it is stored and the dialog logic runs.
                LoadingIndicator.reset();

                if (result.isValidResponse()) {
                    this.checkAppVersionResult = (GetCheckAppVersionResult) result.getResult();
                    if (this.checkAppVersionResult == null) {
                        return;
                    } else {
                        showUpdateDialogIfNeeded();
                    }
                }
                break;

            case 13202: {
                LoadingIndicator.reset();
                if (result.isValidResponse()) {
                    // User result: the avatar is redrawn from the session, and the agreement loop
                    // stops at the first agreement marked new.
                    GetUserMeResult getUserMeResult = (GetUserMeResult) result.getResult();
                    if (getUserMeResult != null) {
                        User user = getUserMeResult.getUser();
                        user.toString();
                        this.updateAvatar();

                        // check if we have new agreements
                        List<Agreement> agreementList = user.getAgreementList();
                        boolean hasNewAgreements = false;
                        for (int i = 0; i < agreementList.size(); i++) {
                            Agreement agreement = agreementList.get(i);
                            agreement.toString();

                            if (agreement.isNew()) {
                                hasNewAgreements = true;
                                break;
                            }
                        }

                        // When any agreement is new, the whole agreement list, not only the new
                        // ones, is passed to the agreement list activity.
                        if (hasNewAgreements) {
                            // start agreement list activity
                            startActivity(AgreementListActivity.newIntent(this, (ArrayList<Agreement>) user.getAgreementList()));
                        }
                    }

                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDialogResult(int id, boolean positive) {
        // A negative answer goes to onDialogCancelled; a positive answer to dialog id 1, the
        // required-update dialog, finishes this activity.
        if (!positive) {
            onDialogCancelled();
        } else {
            // on positive
            switch (id) {
                case 1:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the activity started with request 4457 comes back cancelled, the update dialog is
        // offered again; posting to a handler defers it until after this callback returns.
        if (requestCode == 4457 && resultCode == RESULT_CANCELED) {
            LoadingIndicator.hide();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.showUpdateDialogIfNeeded();
                }
            });
        }
    }

    public final void showUpdateDialogIfNeeded() {
        // Nothing to decide until a version-check result has arrived.
        if (this.checkAppVersionResult == null) {
            return;
        }

        // VersionCheckPreferences.instance is created lazily on first use and then reused.
        if (VersionCheckPreferences.instance == null) {
            synchronized ("u") {
                if (VersionCheckPreferences.instance == null) {
                    VersionCheckPreferences.instance = new VersionCheckPreferences(this);
                }
            }
        }
        VersionCheckPreferences versionPreferences = VersionCheckPreferences.instance;
        boolean requiredUpdate = checkAppVersionResult.isRequiredUpdate();
        boolean availableUpdate = checkAppVersionResult.isAvailableUpdate();

        // required updates always show the dialog, available ones only every CHECK_INTERVAL checks
        boolean showDialog;
        // The counter advances only when some update is reported. A required update always shows
        // the dialog; an available one shows it when the count is a multiple of CHECK_INTERVAL, so
        // with an interval of 3 the checks counted 0, 3 and 6 show it and 1, 2, 4 and 5 do not.
        if (!requiredUpdate && !availableUpdate) {
            showDialog = false;
        } else {
            int successfulChecks = versionPreferences.preferences.getInt("prefSuccessfulChecks", 0);
            showDialog = requiredUpdate || successfulChecks % VersionCheckPreferences.CHECK_INTERVAL.intValue() == 0;
            versionPreferences.editor.putInt("prefSuccessfulChecks", successfulChecks + 1);
            // Committed at once so the count survives the process ending.
            versionPreferences.editor.commit();
        }

        if (showDialog) {
            boolean required = checkAppVersionResult.isRequiredUpdate();
            // A required update uses dialog id 1 and hides the cancel button, so its only action
            // is update; onDialogResult finishes the activity on id 1.
            int requestCode = required ? 1 : 0;
            String title = getString(required ? R.string.version_label_updateRequired : R.string.version_label_updateAvailable);
            String content = getString(required ? R.string.version_label_update_required_google_play_text :
                    R.string.version_label_update_available_google_play_text);
            String positive = getString(R.string.version_action_update);
            String negative = getString(R.string.global_action_cancel);
            boolean showNegative = !required;

            FragmentManager fm = this.getSupportFragmentManager();
            if (fm != null) {
                MessageDialogFragment.newInstance(requestCode, title, content, true, showNegative, true, positive, negative).show(fm, "versionDialogFragment");
            }
        }
    }

    /**
     * True gives a fixed, collapsed bar one action bar high with scrolling off and the custom
     * avatar view shown; false gives an expanded bar of a fixed dimension that scrolls and exits
     * until collapsed, with the custom view hidden.
     */
    public final void updateToolbarLayout(boolean start) {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        CollapsingToolbarLayout layout = ((CollapsingToolbarLayout) this.findViewById(R.id.collapsing_toolbar));
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) layout.getLayoutParams();
        LinearLayout customViewLayout = (LinearLayout) findViewById(R.id.toolbar_custom_view_layout);

        if (customViewLayout != null) {
            customViewLayout.setVisibility(start ? View.VISIBLE : View.GONE);
        }

        if (start) {
            appBarLayout.setExpanded(false, false);
            params.setScrollFlags(0);
            // Before the action bar is laid out its height reads 0, so the theme's actionBarSize
            // attribute is resolved into pixels as a fallback.
            int height = 0;
            if (getSupportActionBar() != null) {
                height = getSupportActionBar().getHeight();
            }
            if (height == 0) {
                TypedValue tv = new TypedValue();
                if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                    height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

            }
            params.height = height;
        } else {
            appBarLayout.setExpanded(true, false);
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            int dimensionPixelSize = getResources().getDimensionPixelOffset(R.dimen.global_metric_124);
            params.height = dimensionPixelSize;
        }

        layout.setLayoutParams(params);
        ActionBar actionBar = this.getSupportActionBar();
        boolean displayHomeAsUp = true;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Home and dashboard menu fragments never show the up arrow; any other fragment shows it
        // unless its menu item id equals one of the two menu ids read from MenuPreferences, and a
        // fragment with no menu item shows it.
        if (fragment instanceof HomeFragments || fragment instanceof DashboardMenuFragment) {
            displayHomeAsUp = false;
        } else {
            MenuItemModel item = UiUtils.getMenuItem(fragment);
            if (item != null) {
                item.name();
            }
            LoadingIndicator.hide();
            MenuPreferences preferences = new MenuPreferences(this);
            int smartworkingId = preferences.getSmartworkingMenuId();
            int officeMapId = preferences.getOfficeMapMenuId();
            displayHomeAsUp = (item == null || (item.getId() != smartworkingId && item.getId() != officeMapId));
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUp);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Both setTitle overloads end up setting the title on the collapsing toolbar.
        this.setTitle(this.getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        ((CollapsingToolbarLayout) this.findViewById(R.id.collapsing_toolbar)).setTitle(title);
    }

    public final void updateAvatar() {
        // Called from onResume and onResult, possibly before the avatar views have been found, so
        // it returns quietly while avatarView is null.
        if (this.avatarView == null) {
            return;
        }

        User logInUser = SessionManager.getInstance().user;
        if (logInUser != null) {
            UiUtils.loadAvatar(this, SessionManager.getInstance().user, avatarView);
            avatarView.setVisibility(View.VISIBLE);
            // The badge shows only when the session user has at least one notification.
            avatarBadgeView.setVisibility(SessionManager.getInstance().user.getNotificationCount() > 0 ? View.VISIBLE : View.GONE);
        } else {
            avatarView.setVisibility(View.GONE);
            avatarBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Re-binds the toolbar as the support action bar and starts with the title shown and the up
     * arrow off; updateToolbarLayout switches the arrow afterwards.
     */
    @Override
    public void setupToolbar() {
        // set toolbar
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Returns true for a logged-in session; otherwise shows the login popup when a fragment
     * manager is available and returns false in either case.
     */
    public final boolean checkLoggedIn() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            // show login dialog
            FragmentManager fm = this.getSupportFragmentManager();
            if (fm != null) {
                Bundle extras = new Bundle();
                PopupLoginFragment fragment = new PopupLoginFragment();
                fragment.setArguments(extras);
                fragment.show(fm, PopupLoginFragment.TAG);
            }
            return false;
        }
        return true;
    }

    public final void updateFab() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment currentContainer = fm.findFragmentById(R.id.fragment_container);

        // TOP ICON
        if (currentContainer instanceof CalendarFragment) {
            // The calendar icon depends on the fragment's mode: mode 1 shows add, any other shows
            // the calendar icon.
            fab.setImageResource(((CalendarFragment) currentContainer).mode == 1 ? R.drawable.ic_add : R.drawable.ic_action_calendar);
            navigationBar.resetFab();
        } else if (currentContainer instanceof PostListFragments) {
            fab.setImageResource(R.drawable.ic_social_wall_add);
            navigationBar.resetFab();
        } else if (currentContainer instanceof InvitationListFragment && SessionManager.getInstance().user != null && SessionManager.getInstance().user.getPermissions().isAccessInvitationVisitor()) {
            fab.setImageResource(R.drawable.ic_virtual_reception_add);
            navigationBar.resetFab();
        } else if (currentContainer instanceof RideListFragment) {
            fab.setImageResource(R.drawable.ic_rideshare_add);
            navigationBar.resetFab();
        } else {
            fab.setImageResource(R.drawable.ic_add);
        }

        // BOTTOM BAR
        if (currentContainer instanceof HomeFragments) {
            this.navigationBar.setSelectedMenuId(-1);
            selectedMenuItem = null;
        } else if (currentContainer instanceof DashboardMenuFragment) {
            this.navigationBar.setSelectedMenuId(-2);
        } else {
            MenuItemModel item = UiUtils.getMenuItem(currentContainer);
            if (item != null) {
                selectedMenuItem = item;
                this.navigationBar.setSelectedMenuId(item.getId());
            } else {
                this.navigationBar.setSelectedMenuId(Integer.MIN_VALUE);
                selectedMenuItem = null;
            }


        }
    }

    @Override
    public void handleIntentExtras(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Each flag is changed only when its key is present, so a missing show_splash
                // extra keeps the splash on by default.
                if (extras.containsKey("show_splash")) {
                    this.showSplash = extras.getBoolean("show_splash", false);
                }
                if (extras.containsKey("show_back_button")) {
                    showBackButton = extras.getBoolean("show_back_button", false);
                }
            }
        }
    }
}
