/*
 * Hosts a WashingTypePickerFragment built from a list of washing types: createIntent stores the
 * list as a parcelable extra under "fragment_data", handleIntent copies it into fragmentData, and
 * createFragment passes it to the fragment's factory.
 */
package eu.dralania.cde.laundry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.laundry.model.WashingType;

import java.util.ArrayList;

import app.modules.main.laundry.fragment.WashingTypePickerFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class LaundryOrderWashingTypePickerActivity extends BaseFragmentActivity
{

    public static Intent createIntent(Context context, ArrayList<WashingType> types) {
        Intent icicle = new Intent(context, LaundryOrderWashingTypePickerActivity.class);
        // WashingType must be Parcelable for this extra, and the key must match the one
        // handleIntent reads.
        icicle.putParcelableArrayListExtra("fragment_data", types);
        return icicle;
    }

    @Override
    public String getFragmentTag()
    {
        return WashingTypePickerFragment.TAG;
    }

    @Override
    public Object createFragment() {
        // Uses fragmentData as handleIntent set it when the "fragment_data" extra was present; the
        // raw cast passes the list on without checking its element type.
        return WashingTypePickerFragment.newInstance((ArrayList) fragmentData);
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle params;
        if ((params = intent.getExtras()) != null) {
            if (params.containsKey("fragment_data")) {
                // Only replaces fragmentData when the key is present; otherwise its earlier value
                // is kept.
                fragmentData = params.getParcelableArrayList("fragment_data");
            }
        }
    }

    @Override
    public LinearLayout getFooterLayout() {
        return null;
    }
}
