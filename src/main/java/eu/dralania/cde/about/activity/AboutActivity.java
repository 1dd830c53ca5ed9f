/*
 * Hosts a single AboutFragment inside the SingleFragmentActivity shell and tags it with this
 * class's simple name; callers open the screen through newIntent.
 */
package eu.dralania.cde.about.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import internal.shared.app.about.fragment.AboutFragment;
import app.modules.core.activity.SingleFragmentActivity;

public class AboutActivity extends SingleFragmentActivity {

    public static final String TAG = AboutActivity.class.getSimpleName();

    @Override
    public Object createFragment() {
        Fragment about = new AboutFragment();
        // An empty bundle rather than none, so getArguments() in the fragment returns a Bundle
        // instead of null.
        about.setArguments(new Bundle());
        return about;
    }

    public static Intent newIntent(Context packageContext) {

        return new Intent(packageContext, AboutActivity.class);
    }

    @Override
    public LinearLayout getRootLayout() {
        return null;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
