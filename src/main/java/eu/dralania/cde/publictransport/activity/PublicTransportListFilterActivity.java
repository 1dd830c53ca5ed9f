/*
 * Hosts the public-transport filter screen and hands it the list of transport types to choose
 * from. createIntent puts the TransportationTypeList under the "fragment_data" extra.
 * createFragment reads mFragmentData from the host, casts it to that list type, and passes it to a
 * new PublicTransportFilterFragment under the "transportation_type_list" argument key.
 */
package eu.dralania.cde.publictransport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.publictransport.model.TransportationTypeList;

import modules.base.app.publictransport.fragment.PublicTransportFilterFragment;
import app.modules.core.activity.FragmentHostActivity;
import modules.base.core.constants.Constants;

public class PublicTransportListFilterActivity extends FragmentHostActivity {

    public static Intent createIntent(Context context, TransportationTypeList transportationTypeList) {
        Intent intent = new Intent(context, PublicTransportListFilterActivity.class);
        intent.putExtra("fragment_data", transportationTypeList);
        return intent;
    }

    @Override
    public Object createFragment() {
        // The cast needs mFragmentData to hold a TransportationTypeList or null; a different type
        // would throw ClassCastException while the fragment is being created.
        TransportationTypeList fragmentData = (TransportationTypeList) mFragmentData;

        Fragment fragment = new PublicTransportFilterFragment();

        Bundle args = new Bundle();
        // The fragment must read its list under this exact key; a null list is stored as null
        // rather than omitted.
        args.putParcelable("transportation_type_list", fragmentData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getToolbarTitle() {
        return Constants.PUBLIC_TRANSPORT_TITLE;
    }

    @Override
    public LinearLayout getExtraLayout() {
        return null;
    }
}
