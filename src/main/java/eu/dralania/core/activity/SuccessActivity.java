/*
 * Hosts a success screen fragment built from texts and options passed in the launch intent.
 * createIntent fills every extra, and processIntent copies the extras that are present into the
 * fields. createFragment then passes those fields to SuccessFragment, so it relies on
 * processIntent having run first. The screen uses the simple toolbar layout and has no footer.
 */
package eu.dralania.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;

import app.modules.core.activity.BaseFragmentActivity;
import shared.app.core.fragment.SuccessFragment;

public class SuccessActivity extends BaseFragmentActivity {

    public static final String TAG = SuccessActivity.class.getSimpleName();

    // Intent Extra
    public String title;
    public String subtitle;
    public String subtitle2;
    public String buttonText;
    public long autoDelayFinishMillis;
    public boolean startMainActivityWithFinish;

    public static Intent createIntent(Context packageContext, String title,
                                      String subtitle, String subtitle2, long autoDelayFinishMillis) {

        Intent intent = new Intent(packageContext, SuccessActivity.class);
        intent.putExtra("BUNDLE_TITLE", title);
        intent.putExtra("BUNDLE_SUBTITLE", subtitle);
        // The second subtitle and the button text are sent as explicit nulls, and the
        // main-activity flag as false. processIntent still finds these keys and sets the fields to
        // those values.
        intent.putExtra("BUNDLE_SUBTITLE_2", (String) null);
        intent.putExtra("BUNDLE_BUTTON_TEXT", (String) null);
        // 0 is also the value processIntent falls back to for this key.
        intent.putExtra("BUNDLE_AUTODELAY_FINISH_MILLIS", autoDelayFinishMillis);
        intent.putExtra("BUNDLE_START_MAIN_ACTIVITY_WITH_FINISH", false);
        return intent;
    }

    @Override
    public void processIntent(Intent intent) {
        super.processIntent(intent);

        Bundle bundle = intent.getExtras();
        // Each field is assigned only when its key is present; a key present with a null value
        // still sets the field to null.
        if (bundle != null && bundle.containsKey("BUNDLE_TITLE")) {
            title = intent.getStringExtra("BUNDLE_TITLE");
        }

        if (bundle != null && bundle.containsKey("BUNDLE_SUBTITLE")) {
            subtitle = intent.getStringExtra("BUNDLE_SUBTITLE");
        }

        if (bundle != null && bundle.containsKey("BUNDLE_SUBTITLE_2")) {
            subtitle2 = intent.getStringExtra("BUNDLE_SUBTITLE_2");
        }

        if (bundle != null && bundle.containsKey("BUNDLE_BUTTON_TEXT")) {
            buttonText = intent.getStringExtra("BUNDLE_BUTTON_TEXT");
        }

        if (bundle != null && bundle.containsKey("BUNDLE_AUTODELAY_FINISH_MILLIS")) {
            autoDelayFinishMillis = intent.getLongExtra("BUNDLE_AUTODELAY_FINISH_MILLIS", 0);
        }

        if (bundle != null && bundle.containsKey("BUNDLE_START_MAIN_ACTIVITY_WITH_FINISH")) {
            startMainActivityWithFinish = intent.getBooleanExtra("BUNDLE_START_MAIN_ACTIVITY_WITH_FINISH", false);
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_base_simple_toolbar;
    }

    @Override
    public LinearLayout getFooterLayout() {
        // Returning null gives this screen no footer view.
        return null;
    }

    @Override
    public Object createFragment() {
        // The argument order must match SuccessFragment.newInstance's parameters: title, subtitle,
        // subtitle2, buttonText, the delay, then the flag.
        return SuccessFragment.newInstance(title, subtitle, subtitle2, buttonText, autoDelayFinishMillis, startMainActivityWithFinish);
    }
}
