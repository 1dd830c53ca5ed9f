/*
 * Hosts a LaundryWebViewFragment for a given url and title, optionally tied to an order. The two
 * intent builders put these in extras, handleIntent copies each extra that is present into the
 * fields, and createFragment passes all three fields to the fragment's factory. The screen uses
 * the simple toolbar layout and has no footer.
 */
package eu.dralania.cde.laundry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;

import app.modules.main.laundry.fragment.LaundryWebViewFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class LaundryWebViewActivity extends BaseFragmentActivity
{
    public String url;
    public String title;
    /**
     * -1 stands for no order and stays so when the extra is absent.
     */
    public int orderId = -1;

    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, LaundryWebViewActivity.class);
        intent.putExtra("BUNDLE_URL", url);
        intent.putExtra("BUNDLE_TITLE", title);
        // Writes -1 explicitly, so both builders produce the same three extras.
        intent.putExtra("BUNDLE_ORDER_ID", -1);
        return intent;
    }

    public static Intent createIntentWithOrder(Context context, String url, String title, int orderId) {
        Intent intent = new Intent(context, LaundryWebViewActivity.class);
        intent.putExtra("BUNDLE_URL", url);
        intent.putExtra("BUNDLE_TITLE", title);
        intent.putExtra("BUNDLE_ORDER_ID", orderId);
        return intent;
    }

    @Override
    public String getFragmentTag()
    {
        return LaundryWebViewFragment.TAG;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_base_simple_toolbar;
    }

    @Override
    public Object createFragment() {
        return LaundryWebViewFragment.newInstance(url, title, orderId);
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle params;
        if ((params = intent.getExtras()) != null) {
            // Each key is checked separately, so a missing extra leaves that field at its earlier
            // value: null for url and title, -1 for orderId.
            if (params.containsKey("BUNDLE_URL")) {
                url = params.getString("BUNDLE_URL");
            }
            if (params.containsKey("BUNDLE_TITLE")) {
                title = params.getString("BUNDLE_TITLE");
            }
            if (params.containsKey("BUNDLE_ORDER_ID")) {
                orderId = params.getInt("BUNDLE_ORDER_ID");
            }
        }
    }

    @Override
    public LinearLayout getFooterLayout() {
        return null;
    }
}
