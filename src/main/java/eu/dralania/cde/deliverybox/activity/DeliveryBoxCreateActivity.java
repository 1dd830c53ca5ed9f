package eu.dralania.cde.deliverybox.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.cde.deliverybox.model.DeliveryOrder;

import shared.ui.app.deliverybox.fragment.DeliveryBoxCreateFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class DeliveryBoxCreateActivity extends BaseFragmentActivity {

    // ------------------- Static ----------------------------------------------------------------

    /**
     * Creates an {@code Intent} parameter for {@code DeliveryBoxCreateActivity} class. This method is
     * used for correct parameter passings to {@code DeliveryBoxCreateActivity}.
     *
     * @param context  current context
     * @param deliveryOrder {@link DeliveryOrder} object.
     * @return Returns {@code Intent}.
     */
    public static Intent createIntentWithOrder(Context context, DeliveryOrder deliveryOrder) {
        Intent intent = new Intent(context, DeliveryBoxCreateActivity.class);
        // createFragment casts fragmentData to DeliveryOrder, so this extra must hold one.
        intent.putExtra("fragment_data", deliveryOrder);
        // NO_HISTORY keeps this screen out of the back stack once the user leaves it.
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
        // A fragmentData of any other type throws ClassCastException here, while null passes
        // through the cast.
        return DeliveryBoxCreateFragment.newInstance((DeliveryOrder) this.fragmentData);
    }

    @Override
    public String getFragmentTag() {
        return DeliveryBoxCreateFragment.TAG;
    }
}
