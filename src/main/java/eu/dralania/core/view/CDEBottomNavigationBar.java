/*
 * Draws a bottom bar whose background layers are two shape drawables with cutout top edges, and
 * switches between a four-item main row and a row of quick actions built from a menu resource. The
 * static navigationEnabled flag decides which row is live: the shared click listener branches on
 * it, layoutFab and the nested Behavior open or close the cradle from it, and restoreFab sets it
 * to true. Inside a CoordinatorLayout, Behavior.onLayoutChild finds the floating button among the
 * bar's dependents, hooks layout, show and transform listeners on it, and positions it through
 * layoutFab. setFab must be given the button that restoreFab later re-anchors.
 */
package eu.dralania.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import eu.dralania.cde.dashboard.activity.MainActivity;
import eu.dralania.cde.environment.activity.EnvironmentActivity;
import eu.dralania.cde.events.activity.CreateEventActivity;
import eu.dralania.cde.guestbook.activity.InvitationDetailActivity;
import eu.dralania.cde.meetingroom.activity.MeetingRoomListActivity;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.report.activity.FacilityReportActivity;
import eu.dralania.cde.rides.activity.RideOfferCreateActivity;
import eu.dralania.cde.socialwall.activity.PostCreateActivity;
import eu.dralania.core.model.MenuItemModel;

import java.lang.ref.WeakReference;
import java.util.List;

import app.shared.core.util.Analytics;
import app.common.ui.loading.LoadingIndicator;
import app.modules.core.util.MenuPreferences;
import app.modules.core.util.SessionManager;
import app.shared.core.view.BarClickListener;
import app.shared.core.view.BarFabClickListener;
import app.shared.core.view.CutoutEdgeTreatment;
import app.shared.core.view.HideAnimationListener;
import app.shared.features.MenuItems;
import app.modules.feature.dashboard.fragment.DashboardMenuFragment;
import app.modules.feature.dashboard.fragment.HomeFragments;

public class CDEBottomNavigationBar extends FrameLayout implements CoordinatorLayout.AttachedBehavior {

  /**
   * Values for fabAlignmentMode; getFabTranslationX tests the raw value 1, so END is the only mode
   * that moves the button off center.
   */
  public static final int FAB_ALIGNMENT_MODE_CENTER = 0;
  public static final int FAB_ALIGNMENT_MODE_END = 1;

  /**
   * Static, so it is shared by every bar instance. True means the main row is active and the
   * cradle can open; false selects the quick-action branch of menuItemClickListener, forces the
   * cradle radius to 0 in Behavior, and makes resetFab restore the button.
   */
  public static boolean navigationEnabled = true;

  /**
   * Created lazily by getBehavior, so CoordinatorLayout gets the same instance on each call.
   */
  @Nullable public Behavior behavior;

  /**
   * Top background layer; its top edge treatment holds the cradle geometry that the getters and
   * setters below read and write.
   */
  public final MaterialShapeDrawable topDrawable = new MaterialShapeDrawable();
  /**
   * Layer with its own cutout treatment; setCradleRadius keeps its radius equal to the top
   * layer's.
   */
  public final MaterialShapeDrawable borderDrawable = new MaterialShapeDrawable();

  /**
   * Set by setFab; the runnable in restoreFab dereferences it, so setFab must run before any
   * restore is posted.
   */
  public FloatingActionButton fab;
  /**
   * Behavior registers this as a show-animation listener on the button; its start callback does
   * nothing.
   */
  public AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
    @Override
    public void onAnimationStart(Animator animator) {
    }
  };

  /**
   * In END mode, getFabTranslationX places the button center this many pixels in from the bar's
   * end edge; read once from a dimension resource.
   */
  public final int fabOffset;

  public int fabAlignmentMode = FAB_ALIGNMENT_MODE_CENTER;

  /**
   * The no-argument Handler binds to the looper of the thread that builds the view, and restoreFab
   * posts its delayed work there.
   */
  public Handler handler = new Handler();

  /**
   * One listener serves both rows, and the static mode picks the branch. The bar's context must be
   * the MainActivity, which it acts on. The matching setter must have run before the first click
   * in that mode.
   */
  public View.OnClickListener menuItemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Main row: items 1 and 4 swap the fragment in R.id.fragment_container and record its tag on
      // the activity; items 2 and 3 open whatever MenuItemModel is stored as the view tag.
      if (navigationEnabled) {
        MainActivity activity = (MainActivity) getContext();
        // setCDENavigationBarMainMenu stores a model on items 2 and 3 when a saved id matches; if
        // none matched the tag stays null and the branch below does nothing.
        MenuItemModel tag = (MenuItemModel) v.getTag();
        switch (v.getId()) {
          case R.id.activity_main_navigation_menu_item_1:
            activity.setTitle(R.string.app_name);
            activity.analytics.logEvent("ContentEvents", Analytics.params("action", "MenuTap", "context", "dashboard"));
            activity.currentFragmentTag = HomeFragments.TAG;
            activity.showFragment(R.id.fragment_container, HomeFragments.newInstance(), HomeFragments.TAG);
            break;
          case R.id.activity_main_navigation_menu_item_2:
          case R.id.activity_main_navigation_menu_item_3:
            // A failed login check or a missing tag skips both the analytics event and the open.
            if (activity.checkLoggedIn() && tag != null) {
              activity.analytics.logEvent("ContentEvents", Analytics.params("action", "MenuTap", "context", tag.getFirebaseAnalyticsName()));
              MenuItems.open(tag.getId(), activity, null);
            }
            break;
          case R.id.activity_main_navigation_menu_item_4:
            activity.setTitle(R.string.dashboard_menu_label_title);
            activity.analytics.logEvent("ContentEvents", Analytics.params("action", "MenuTap", "context", "menu"));
            Fragment fragment = new DashboardMenuFragment();
            fragment.setArguments(new Bundle());
            activity.currentFragmentTag = DashboardMenuFragment.TAG;
            activity.showFragment(R.id.fragment_container, fragment, DashboardMenuFragment.TAG);
            break;
          default:
            break;
        }
      } else {
        // Quick-action row: these ids were copied from the menu resource onto the row's children
        // by setCDENavigationBarActionMenu.
        int id = v.getId();
        MainActivity activity = (MainActivity) getContext();
        // The quick action is logged before checkLoggedIn is checked, so denied taps are still
        // counted.
        LoadingIndicator.ensureMainThread();
        switch (id) {
          case R.id.action_environment:
            Analytics.logQuickAction(activity.analytics, MenuItemModel.ITEM_ENVIRONMENT.getFirebaseAnalyticsName());
            if (activity.checkLoggedIn()) {
              activity.startActivity(EnvironmentActivity.newIntent(activity));
            }
            break;
          case R.id.action_event:
            Analytics.logQuickAction(activity.analytics, "event");
            if (activity.checkLoggedIn()) {
              activity.startActivity(CreateEventActivity.newIntent(activity));
            }
            break;
          case R.id.action_facility_report:
            Analytics.logQuickAction(activity.analytics, "report");
            if (activity.checkLoggedIn()) {
              activity.startActivity(FacilityReportActivity.newIntent(activity));
            }
            break;
          case R.id.action_meeting_rooms:
            Analytics.logQuickAction(activity.analytics, MenuItemModel.ITEM_MEETING_ROOMS.getFirebaseAnalyticsName());
            if (activity.checkLoggedIn()) {
              activity.startActivity(MeetingRoomListActivity.newIntent(activity));
            }
            break;
          case R.id.action_ridesharing:
            Analytics.logQuickAction(activity.analytics, "ride");
            if (activity.checkLoggedIn()) {
              activity.startActivity(RideOfferCreateActivity.createIntent(activity));
            }
            break;
          case R.id.action_social_wall:
            Analytics.logQuickAction(activity.analytics, "post");
            if (activity.checkLoggedIn()) {
              activity.startActivity(PostCreateActivity.newIntent(activity));
            }
            break;
          case R.id.action_virtual_reception:
            Analytics.logQuickAction(activity.analytics, "reception");
            if (activity.checkLoggedIn()) {
              activity.startActivity(InvitationDetailActivity.newIntent(activity, null));
            }
            break;
          default:
            break;
        }
      }
      // Runs after either branch, whether or not the login check passed. It acts only when
      // navigationEnabled is false, so every quick-action tap schedules the bar's return to the
      // main row.
      resetFab();
    }
  };

  /**
   * Found in the inflated layout; restoreFab slides the main row in and the action row out.
   */
  public LinearLayout mainMenuLayout;
  public LinearLayout actionMenuLayout;
  public ActionMenuListener actionMenuListener;
  public MainMenuListener mainMenuListener;

  /**
   * Looked up by setCDENavigationBarMainMenu; until then setSelectedMenuId does nothing, and it
   * null-checks only item 1.
   */
  public ViewGroup mainMenuItem1;
  public ViewGroup mainMenuItem2;
  public ViewGroup mainMenuItem3;
  public ViewGroup mainMenuItem4;

  /**
   * Ids of the models shown in slots 2 and 3. They stay MIN_VALUE until a saved id matches, so an
   * empty slot is highlighted only if MIN_VALUE is passed to setSelectedMenuId.
   */
  public int menuItem2Id = Integer.MIN_VALUE;
  public int menuItem3Id = Integer.MIN_VALUE;

  /**
   * Builds both background layers, tints them, puts them into the layered background resource by
   * layer id, then inflates both rows into this view.
   */
  public CDEBottomNavigationBar(@NonNull Context context, @NonNull AttributeSet attributeSet) {
    super(context, attributeSet, 0);

    fabOffset = getResources().getDimensionPixelOffset(R.dimen.mtrl_bottomappbar_fabOffsetEndMode);

    // Top and border layers get separate treatments with different arguments. The private getters
    // cast each model's top edge back to CutoutEdgeTreatment, so that cast holds only while these
    // models stay in place.
    CutoutEdgeTreatment cutoutTopEdgeTreatment = new CutoutEdgeTreatment(24.0F, 22.0F, 8.0F);
    ShapeAppearanceModel.Builder topShapeBuilder = ShapeAppearanceModel.builder().setTopEdge(cutoutTopEdgeTreatment);
    topDrawable.setShapeAppearanceModel(topShapeBuilder.build());
    topDrawable.invalidateSelf();
    topDrawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS);
    topDrawable.initializeElevationOverlay(context);

    setElevation(2);

    CutoutEdgeTreatment cutoutBgEdgeTreatment = new CutoutEdgeTreatment(22.0F, 22.0F, 6.0F);
    ShapeAppearanceModel.Builder borderShapeBuilder = ShapeAppearanceModel.builder().setTopEdge(cutoutBgEdgeTreatment);
    borderDrawable.setShapeAppearanceModel(borderShapeBuilder.build());
    borderDrawable.invalidateSelf();
    borderDrawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS);
    borderDrawable.initializeElevationOverlay(context);

    DrawableCompat.setTintList(topDrawable, ColorStateList.valueOf(getResources().getColor(R.color.cde_main_content_background_color)));
    DrawableCompat.setTintList(borderDrawable, ColorStateList.valueOf(getResources().getColor(R.color.cde_bottom_navigation_bar_border_color)));

    // If the resource does not load, the bar keeps its default background and neither shape is
    // drawn, though the setters still change the treatments.
    LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), R.drawable.cde_bottom_navbar_background);
    if (layerDrawable != null) {
      layerDrawable.setDrawableByLayerId(R.id.bg_layer, borderDrawable);
      layerDrawable.setDrawableByLayerId(R.id.top_layer, topDrawable);
      ViewCompat.setBackground(this, layerDrawable);
    }

    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With this view as root the layout is attached to the bar, and inflate returns the root, so
    // view is the bar itself.
    View view = inflater.inflate(R.layout.view_cde_bottom_navigation_bar, this);

    mainMenuLayout = (LinearLayout) view.findViewById(R.id.activity_main_navigation_menu);
    actionMenuLayout = (LinearLayout) view.findViewById(R.id.activity_main_navigation_action_menu);

    setOnClickListener(new BarClickListener(this));
  }

  /**
   * Static accessors let other classes, such as BarFabVisibilityListener, reach the private
   * getters.
   */
  public static float fabTranslationXOf(CDEBottomNavigationBar bar) {
    return bar.getFabTranslationX();
  }

  /**
   * Slides the view down by its own height over duration without changing its visibility; the
   * listener on the animation receives the bar and the view.
   */
  public static void hideView(@NonNull final CDEBottomNavigationBar bar, @NonNull final View view, final long duration) {
    LoadingIndicator.ensureMainThread();
    final TranslateAnimation move = new TranslateAnimation(0, 0, 0, view.getHeight());
    move.setDuration(duration);
    view.startAnimation(move);

    move.setAnimationListener(new HideAnimationListener(bar, view));
  }

  /**
   * Visibility is set first so the slide is drawn. Example: a 56 px row starts 56 px below its
   * place and rises over a fixed 500 ms.
   */
  public static void showView(@NonNull final CDEBottomNavigationBar bar, @NonNull final View view) {
    LoadingIndicator.ensureMainThread();
    view.setVisibility(View.VISIBLE);
    final TranslateAnimation move = new TranslateAnimation(0, 0, view.getHeight(), 0);
    move.setDuration(500);
    view.startAnimation(move);
  }

  public static CutoutEdgeTreatment topEdgeTreatmentOf(CDEBottomNavigationBar bar) {
    return bar.getTopEdgeTreatment();
  }

  public static CutoutEdgeTreatment borderEdgeTreatmentOf(CDEBottomNavigationBar bar) {
    return bar.getBorderEdgeTreatment();
  }

  public static View findFabOf(CDEBottomNavigationBar bar) {
    return bar.findFab();
  }

  /**
   * The cast holds because the constructor set a CutoutEdgeTreatment as the top edge; a model with
   * another edge would throw ClassCastException.
   */
  @NonNull
  private CutoutEdgeTreatment getTopEdgeTreatment() {
    return (CutoutEdgeTreatment) this.topDrawable.getShapeAppearanceModel().getTopEdge();
  }

  @NonNull
  private CutoutEdgeTreatment getBorderEdgeTreatment() {
    return (CutoutEdgeTreatment) this.borderDrawable.getShapeAppearanceModel().getTopEdge();
  }

  /**
   * Re-anchors the button to the bar's center and returns to the main row after a delay. The
   * animated path slides the main row in and the action row out over 500 ms, and turns the button
   * from 45 degrees back to 0 over 300 ms; the immediate path only hides the action row.
   */
  public void restoreFab(boolean immediately) {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        LoadingIndicator.ensureMainThread();
        // Set inside the posted runnable, so until it runs, taps still take the quick-action
        // branch.
        navigationEnabled = true;
        FloatingActionButton fab = CDEBottomNavigationBar.this.fab;
        // The cast needs the button to be a direct child of a CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        layoutParams.setAnchorId(R.id.activity_main_navigation);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.anchorGravity = Gravity.CENTER;
        // A zero margin lets Behavior's layout listener compute it again, since that listener
        // fills in only a zero bottom margin.
        layoutParams.bottomMargin = 0;
        fab.setLayoutParams(layoutParams);

        // CENTER makes getFabTranslationX return 0 on the next layoutFab.
        CDEBottomNavigationBar.this.setFabAlignmentMode(CDEBottomNavigationBar.FAB_ALIGNMENT_MODE_CENTER);

        if (!immediately) {
          showView(CDEBottomNavigationBar.this, CDEBottomNavigationBar.this.mainMenuLayout);
          hideView(CDEBottomNavigationBar.this, CDEBottomNavigationBar.this.actionMenuLayout, 500L);
        } else {
          CDEBottomNavigationBar.this.actionMenuLayout.setVisibility(GONE);
        }
        if (!immediately) {
          CDEBottomNavigationBar.this.fab.setRotation(180 / 4f);
          ViewCompat.animate(CDEBottomNavigationBar.this.fab)
              .rotation(0)
              .withLayer()
              .setDuration(300)
              .setInterpolator(new AccelerateDecelerateInterpolator())
              .start();
        }
      }
    };

    // 400 ms when immediately is true, 150 ms for the animated path.
    handler.postDelayed(runnable, immediately ? 400 : 150);
  }

  @NonNull
  @Override
  public CoordinatorLayout.Behavior getBehavior() {
    if (this.behavior == null) {
      this.behavior = new Behavior();
    }

    return this.behavior;
  }

  @Dimension
  public float getCradleVerticalOffset() {
    return getTopEdgeTreatment().cradleVerticalOffset;
  }

  public int getFabAlignmentMode() {
    return fabAlignmentMode;
  }

  public float getFabCradleMargin() {
    return getTopEdgeTreatment().fabCradleMargin;
  }

  /**
   * Returns the first FloatingActionButton or ExtendedFloatingActionButton that the parent
   * CoordinatorLayout lists as dependent on this bar, or null when the parent is not a
   * CoordinatorLayout or there is no such dependent.
   */
  @Nullable
  public final View findFab() {
    if (!(getParent() instanceof CoordinatorLayout)) {
      return null;
    }
    for (View view : ((CoordinatorLayout) getParent()).getDependents(this)) {
      if (view instanceof FloatingActionButton || view instanceof ExtendedFloatingActionButton) {
        return view;
      }
    }

    return null;
  }

  /**
   * An extended button counts as not showing, because only FloatingActionButton is tested.
   */
  public final boolean isFabShowing() {
    View view = findFab();
    FloatingActionButton fab = null;
    if (view instanceof FloatingActionButton) {
      fab = (FloatingActionButton) view;
    }

    return fab != null && fab.isOrWillBeShown();
  }

  public void resetFab() {
    LoadingIndicator.ensureMainThread();
    if (!navigationEnabled) {
      restoreFab(false);
    }
  }

  /**
   * Puts the cradle and the button at the same horizontal offset and lifts the button by the
   * cradle's vertical offset. Both layers open fully (interpolation 1) only when navigationEnabled
   * is true and a button is showing, and close to 0 otherwise. Example: END mode, width 400,
   * fabOffset 56, left-to-right gives 144 for both; with cradleVerticalOffset 8 the button's
   * translationY is -8.
   */
  public final void layoutFab() {
    final float horizontalOffset = getFabTranslationX();
    this.getTopEdgeTreatment().horizontalOffset = horizontalOffset;
    View fab = findFab();
    this.topDrawable.setInterpolation(navigationEnabled && isFabShowing() ? 1 : 0);
    if (fab != null) {
      fab.setTranslationY(getFabTranslationY());
      fab.setTranslationX(horizontalOffset);
    }

    this.borderDrawable.setInterpolation(!navigationEnabled || !isFabShowing() ? 0 : 1);
    if (fab != null) {
      fab.setTranslationY(getFabTranslationY());
      fab.setTranslationX(horizontalOffset);
    }
  }

  /**
   * Writes the radius to both layers and returns true only when it differs from the top layer's
   * current radius. Behavior's layout listener returns early on false, so it recomputes the margin
   * only after a radius change.
   */
  public boolean setCradleRadius(@Px int radius) {
    float fRadius = (float) radius;
    if (fRadius != this.getTopEdgeTreatment().cradleRadius) {
      this.getTopEdgeTreatment().cradleRadius = fRadius;
      this.topDrawable.invalidateSelf();

      this.getBorderEdgeTreatment().cradleRadius = fRadius;
      this.borderDrawable.invalidateSelf();
      return true;
    } else {
      return false;
    }
  }

  /**
   * Places the button again only when the bar's bounds changed, so in END mode it follows a new
   * width.
   */
  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    LoadingIndicator.ensureMainThread();
    if (changed) {
      this.layoutFab();
    }
  }

  /**
   * Fills the action row from the menu resource. Entries that the feature list or login state
   * exclude are dropped, every row child is hidden, and then the first five remaining entries are
   * bound in order, one per child. Each bound child takes its menu item's id, which the
   * quick-action branch of the click listener switches on.
   */
  public void setCDENavigationBarActionMenu(@NonNull final ActionMenuListener listener) {
    LoadingIndicator.ensureMainThread();

    actionMenuListener = listener;

    final Context context = getContext();
    Menu actionMenu = null;
    if (context != null) {
      // The PopupMenu serves only to inflate a Menu; it is anchored to an unattached view and
      // never shown.
      PopupMenu menuBuilder = new PopupMenu(context, new View(context));
      menuBuilder.inflate(R.menu.fragment_dashboard_bottom_navigation);
      actionMenu = menuBuilder.getMenu();

      List<MenuItemModel> availableMenuItems = MenuItems.ITEMS;
      // Environment and meeting rooms also need a logged-in session; virtual reception depends
      // only on the feature list.
      if (!availableMenuItems.contains(MenuItemModel.ITEM_ENVIRONMENT) || !SessionManager.getInstance().isLoggedIn()) {
        actionMenu.removeItem(R.id.action_environment);
      }
      if (!availableMenuItems.contains(MenuItemModel.ITEM_MEETING_ROOMS) || !SessionManager.getInstance().isLoggedIn()) {
        actionMenu.removeItem(R.id.action_meeting_rooms);
      }
      if (!availableMenuItems.contains(MenuItemModel.ITEM_VIRTUAL_RECEPTION)) {
        actionMenu.removeItem(R.id.action_virtual_reception);
      }
    }

    for (int i = 0; i < actionMenuLayout.getChildCount(); i++) {
      final LinearLayout navigationBarItem = (LinearLayout) actionMenuLayout.getChildAt(i);
      if (navigationBarItem != null) {
        navigationBarItem.setVisibility(GONE);
      }
    }

    // At most five entries are bound. If the row has fewer children, getChildAt returns null for
    // the rest and the null check skips them.
    for (int i = 0; i < actionMenu.size(); i++) {
      if (i >= 5) {
        break;
      }
      final MenuItem actionItem = actionMenu.getItem(i);
      final LinearLayout navigationBarItem = (LinearLayout) actionMenuLayout.getChildAt(i);
      if (navigationBarItem != null) {
        navigationBarItem.setVisibility(View.VISIBLE);
        final AppCompatImageView iconView = (AppCompatImageView) navigationBarItem.getChildAt(0);
        final AppCompatTextView textView = (AppCompatTextView) navigationBarItem.getChildAt(1);

        // Wrapping and mutating before the black tint keeps it off other users of the same icon
        // drawable.
        Drawable icon = DrawableCompat.wrap(actionItem.getIcon());
        DrawableCompat.setTint(icon.mutate(), getResources().getColor(R.color.black));

        iconView.setImageDrawable(icon);
        textView.setText(actionItem.getTitle());
        // The child's layout id is replaced by the menu item id so the shared listener can match
        // the R.id.action_* cases.
        navigationBarItem.setId(actionItem.getItemId());
        navigationBarItem.setOnClickListener(menuItemClickListener);
      }
    }
  }

  /**
   * Binds all four main items to the shared listener, then fills slots 2 and 3 from the ids saved
   * in MenuPreferences by scanning MenuItems.ITEMS. A matching model sets the slot's icon, tag and
   * visibility and records its id for setSelectedMenuId; a slot with no match keeps what it had.
   */
  public void setCDENavigationBarMainMenu(@NonNull final MainMenuListener listener) {
    LoadingIndicator.ensureMainThread();
    mainMenuListener = listener;

    mainMenuItem1 = mainMenuLayout.findViewById(R.id.activity_main_navigation_menu_item_1);
    mainMenuItem2 = mainMenuLayout.findViewById(R.id.activity_main_navigation_menu_item_2);
    mainMenuItem3 = mainMenuLayout.findViewById(R.id.activity_main_navigation_menu_item_3);
    mainMenuItem4 = mainMenuLayout.findViewById(R.id.activity_main_navigation_menu_item_4);
    mainMenuItem1.setOnClickListener(menuItemClickListener);
    mainMenuItem2.setOnClickListener(menuItemClickListener);
    mainMenuItem3.setOnClickListener(menuItemClickListener);
    mainMenuItem4.setOnClickListener(menuItemClickListener);


    MenuPreferences menuePreferences = new MenuPreferences(getContext());
    final int tempMenuItem2Id = menuePreferences.getMenuItem2Id();
    final int tempMenuItem3Id = menuePreferences.getMenuItem3Id();
    for (MenuItemModel menuItem : MenuItems.ITEMS) {
      if (tempMenuItem2Id == menuItem.getId()) {
        AppCompatImageView iconView = (AppCompatImageView) mainMenuItem2.getChildAt(0);
        iconView.setImageResource(menuItem.getIconResId());
        mainMenuItem2.setTag(menuItem);
        mainMenuItem2.setVisibility(VISIBLE);
        menuItem2Id = tempMenuItem2Id;
        // continue stops one model from filling both slots when both saved ids are equal; slot 2
        // gets it.
        continue;
      }
      if (tempMenuItem3Id == menuItem.getId()) {
        AppCompatImageView iconView = (AppCompatImageView) mainMenuItem3.getChildAt(0);
        iconView.setImageResource(menuItem.getIconResId());
        mainMenuItem3.setTag(menuItem);
        mainMenuItem3.setVisibility(VISIBLE);
        menuItem3Id = tempMenuItem3Id;
      }
    }
  }

  /**
   * An unchanged value does nothing; a new one redraws the top layer and re-places the button,
   * whose translationY is the negated offset.
   */
  public void setCradleVerticalOffset(@Dimension float verticalOffset) {
    if (verticalOffset != this.getCradleVerticalOffset()) {
      this.getTopEdgeTreatment().cradleVerticalOffset = verticalOffset;
      this.topDrawable.invalidateSelf();
      this.layoutFab();
    }
  }

  /**
   * Stores the button, posts an immediate restore that runs after 400 ms, and installs
   * BarFabClickListener with this bar and the button.
   */
  public void setFab(FloatingActionButton fab) {
    this.fab = fab;
    restoreFab(true);
    fab.setOnClickListener(new BarFabClickListener(this, null, fab));
  }

  public void setFabAlignmentMode(int fabAlignmentMode) {
    this.fabAlignmentMode = fabAlignmentMode;
  }

  /**
   * Only the top layer's margin is changed.
   */
  public void setFabCradleMargin(@Dimension float fabCradleMargin) {
    if (fabCradleMargin != this.getFabCradleMargin()) {
      this.getTopEdgeTreatment().fabCradleMargin = fabCradleMargin;
      this.topDrawable.invalidateSelf();
    }
  }

  /**
   * Uses the raw values 1 for END mode and 1 for right-to-left layout. In END mode the offset is
   * half the measured width minus fabOffset, negated for right-to-left; integer division applies,
   * so width 401 and fabOffset 56 give 200 - 56 = 144.
   */
  private float getFabTranslationX() {
    int fabAlign = this.fabAlignmentMode;
    boolean isRtl = ViewCompat.getLayoutDirection(this) == 1;

    if (fabAlign == 1) {
      return (this.getMeasuredWidth() / 2 - this.fabOffset) * (isRtl ? -1 : 1);
    } else {
      return 0;
    }
  }

  /**
   * Negated so a positive cradle offset lifts the button.
   */
  private float getFabTranslationY() {
    return -this.getTopEdgeTreatment().cradleVerticalOffset;
  }

  // -1 selects the dashboard item, -2 the "more" item
  public void setSelectedMenuId(int menuId) {
    // Tints the matching icon with the selected color and the other three with the normal color;
    // slots 2 and 3 compare against the stored model ids. Example: with menuItem2Id 7, menuId 7
    // selects slot 2 only.
    if (mainMenuItem1 != null) {
      AppCompatImageView icon = (AppCompatImageView) mainMenuItem1.getChildAt(0);
      ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), menuId == -1 ? R.color.cde_selected_icon_color : R.color.cde_icon_color)));

      icon = (AppCompatImageView) mainMenuItem2.getChildAt(0);
      ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), menuId == menuItem2Id ? R.color.cde_selected_icon_color : R.color.cde_icon_color)));

      icon = (AppCompatImageView) mainMenuItem3.getChildAt(0);
      ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), menuId == menuItem3Id ? R.color.cde_selected_icon_color : R.color.cde_icon_color)));

      icon = (AppCompatImageView) mainMenuItem4.getChildAt(0);
      ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), menuId == -2 ? R.color.cde_selected_icon_color : R.color.cde_icon_color)));
    }
  }

  // Classes ---------------------------------------------------------------------------------------

  public interface MainMenuListener {
  }

  public interface ActionMenuListener {
  }

  public interface BarStateListener {
  }

  /**
   * Lays out the bar in a CoordinatorLayout. The first time the dependent button has not been laid
   * out, it wires the button to the bar: layout changes set the cradle radius and margin, and
   * transform changes move and open the cradle through BarFabVisibilityListener.
   */
  public static class Behavior extends CoordinatorLayout.Behavior {

    /**
     * Weak, so the behavior does not keep a detached bar alive; once the bar is gone the layout
     * listener removes itself.
     */
    public WeakReference<CDEBottomNavigationBar> barRef;

    /**
     * Reused for the button's content bounds on each layout change.
     */
    public final Rect fabBounds = new Rect();

    public final OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(@NonNull final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {

        @Nullable
        final CDEBottomNavigationBar bar = barRef.get();
        if (bar != null && v instanceof FloatingActionButton) {
          final FloatingActionButton fab = (FloatingActionButton) v;
          // Starts from the full measured size; getMeasuredContentRect then narrows it to the
          // content, and that height becomes the cradle radius.
          Behavior.this.fabBounds.set(0, 0, fab.getMeasuredWidth(), fab.getMeasuredHeight());
          fab.getMeasuredContentRect(Behavior.this.fabBounds);
          int bottomInset = Behavior.this.fabBounds.height();

          // While the quick-action row is active the radius is forced to 0, closing the cradle.
          if (!navigationEnabled) {
            bottomInset = 0;
          }

          if (!bar.setCradleRadius(bottomInset)) {
            return;
          }

          CoordinatorLayout.LayoutParams attendedFabLp = (CoordinatorLayout.LayoutParams) v.getLayoutParams();
          if (attendedFabLp.bottomMargin == 0) {
            // Half the gap between measured and content height. Example: measured 88 and content
            // 56 give 16, so a resource margin of 24 becomes 8; a negative result is clamped to 0.
            int animationState = (fab.getMeasuredHeight() - Behavior.this.fabBounds.height()) / 2;
            attendedFabLp.bottomMargin = Math.max(0, bar.getResources().getDimensionPixelOffset(R.dimen.mtrl_bottomappbar_fab_bottom_margin) - animationState);
          }

        } else {
          v.removeOnLayoutChangeListener(this);
        }
      }
    };

    public Behavior() {
    }

    public Behavior(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull final CoordinatorLayout parent, @NonNull final View view, final int layoutDirection) {
      final CDEBottomNavigationBar child = (CDEBottomNavigationBar) view;

      // Refreshed on every layout pass, so the listener refers to the bar laid out most recently.
      this.barRef = new WeakReference<>(child);

      @Nullable
      View attendedFab = CDEBottomNavigationBar.findFabOf(child);
      // Wiring happens only while the button has not yet been laid out, which keeps listeners from
      // being added again on later passes.
      if (attendedFab != null && !ViewCompat.isLaidOut(attendedFab)) {
        CoordinatorLayout.LayoutParams fabLp = (CoordinatorLayout.LayoutParams) attendedFab.getLayoutParams();
        fabLp.anchorGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        if (attendedFab instanceof FloatingActionButton) {
          FloatingActionButton fab = (FloatingActionButton) attendedFab;
          fab.addOnLayoutChangeListener(this.layoutChangeListener);
          fab.addOnShowAnimationListener(child.animatorListener);
          BarFabVisibilityListener visibilityListener = new BarFabVisibilityListener();
          visibilityListener.bar = child;
          fab.addTransformationCallback(visibilityListener);
        }

        child.layoutFab();
      }

      // The parent lays the bar out itself before the base behavior's result is returned.
      parent.onLayoutChild(child, layoutDirection);
      return super.onLayoutChild(parent, child, layoutDirection);
    }
  }
}
