package app.modules.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;

/**
 * Base of the Java version's screens. onCreate hands the starting intent to handleIntent before
 * the subclass's own onCreate code runs, and onNewIntent hands a new one to handleNewIntent.
 * The screens override the intent hook under several names (handleIntent, processIntent,
 * readExtras, readIntentExtras, handleIntentExtras, loadPagesFromIntent); each name's default passes the intent on to
 * the next, so whichever one a screen overrides is called once.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Toolbar toolbar;

    /** The root view of the layout that setContentView set (also read as contentView); null before it. */
    public View rootView;

    public View contentView;

    /** The analytics that the screens log their events to (also read as firebaseAnalytics). */
    public FirebaseAnalytics analytics;

    public FirebaseAnalytics firebaseAnalytics;

    /** Whether the screen shows the up arrow (a screen may take it from its intent). */
    public boolean showBackButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        analytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics = analytics;
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);
        if (getIntent() != null) handleIntent(getIntent());
    }

    /** Called when the fragments' back stack changes; a screen that follows its fragments overrides it. */
    public void onBackStackChanged() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleNewIntent(intent);
    }

    public void handleNewIntent(Intent intent) {
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        processIntent(intent);
    }

    public void processIntent(Intent intent) {
        readExtras(intent);
    }

    public void readExtras(Intent intent) {
        readIntentExtras(intent);
    }

    public void readIntentExtras(Intent intent) {
        handleIntentExtras(intent);
    }

    public void handleIntentExtras(Intent intent) {
        loadPagesFromIntent(intent);
    }

    public void loadPagesFromIntent(Intent intent) {
    }

    /** Runs right before the screen finishes itself; nothing by default. */
    public void onBeforeFinish() {
    }

    /** A hook for screens that take an intent meant for their request services; none by default. */
    public void onServiceIntent(Intent intent) {
    }

    /**
     * Uses the layout's toolbar (R.id.toolbar) as the action bar, with an up arrow that closes
     * the screen. A layout without a toolbar keeps the theme's action bar.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void setupActionBar() {
        setupToolbar();
    }

    /**
     * Called by the screens once their views are set; a screen with views to bind overrides it.
     */
    public void initViews() {
    }

    /** Shows the fragment in the container, in place of the one shown there. */
    public void showFragment(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
    }

    /** Adds the fragment to the container. */
    public void addFragment(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commit();
    }

    /** Leaves a flow of screens: this screen and the ones below it in the task close. */
    public void exitFlow() {
        finishAffinity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        contentView = rootView;
    }

    public void initToolbar() {
        setupToolbar();
    }

    /**
     * Tells the user why a request failed (the server's message, or a general one) and, with
     * finishOnError, closes the screen. Returns whether the result is such a failure.
     */
    /** Tells the user what went wrong. */
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public boolean handleError(ApiResult result, boolean finishOnError) {
        if (result.getException() == null && result.getResponse() != null && result.getResponse().isSuccessful()) {
            return false;
        }
        String message = result.getApiError() != null && result.getApiError().getUserMessage() != null
                ? result.getApiError().getUserMessage()
                : getString(R.string.error_unknown);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        if (finishOnError) finish();
        return true;
    }
}
