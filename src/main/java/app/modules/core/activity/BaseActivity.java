package app.modules.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import eu.dralania.cde.pragastudios.R;

/**
 * Base of the Java version's screens. onCreate hands the starting intent to handleIntent before
 * the subclass's own onCreate code runs, and onNewIntent hands a new one to handleNewIntent.
 * The screens override the intent hook under several names (handleIntent, processIntent,
 * readExtras, readIntentExtras, handleIntentExtras); each name's default passes the intent on to
 * the next, so whichever one a screen overrides is called once.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) handleIntent(getIntent());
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
}
