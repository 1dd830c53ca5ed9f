package eu.dralania.cde.deliverybox.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.cde.deliverybox.model.DeliveryRequest;

import shared.ui.app.deliverybox.fragment.DeliveryBoxOpenFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class DeliveryBoxOpenActivity extends BaseFragmentActivity {

    // ------------------- Static ----------------------------------------------------------------

    /**
     * Creates an {@code Intent} parameter for {@code DeliveryBoxOpenActivity} class. This method is
     * used for correct parameter passings to {@code DeliveryBoxOpenActivity}.
     *
     * @param context  current context
     * @param request {@link DeliveryRequest} object.
     * @return Returns {@code Intent}.
     */
    public static Intent createIntentWithRequest(Context context, DeliveryRequest request) {
        Intent intent = new Intent(context, DeliveryBoxOpenActivity.class);
        // createFragment casts fragmentData to DeliveryRequest. Title and subtitle are not
        // parcelled, so they are lost in this extra.
        intent.putExtra("fragment_data", request);
        // NO_HISTORY means the screen is not kept in the back stack after the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        return intent;
    }


    // ------------------- BaseFragmentActivity --------------------------------------------------

    @Override
    public LinearLayout getRootLayout() {
        // NOTE - no other needed
        return null;
    }

    @Override
    public Object createFragment() {
        // Any other type in fragmentData throws ClassCastException, while null passes through.
        return DeliveryBoxOpenFragment.newInstance((DeliveryRequest) this.fragmentData);
    }

    @Override
    public String getFragmentTag() {
        return DeliveryBoxOpenFragment.TAG;
    }
}
