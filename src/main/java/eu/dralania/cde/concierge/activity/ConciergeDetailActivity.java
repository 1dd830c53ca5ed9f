/*
 * Detail screen for one Concierge, built on the shared detail activity. createIntent puts the
 * concierge into the "fragment_data" extra and sets no-history. The overrides read the inherited
 * item as a Concierge to supply the title, id, images and a ConciergeDetailFragment.
 */
package eu.dralania.cde.concierge.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.cde.concierge.model.Concierge;
import eu.dralania.core.model.Image;

import java.util.List;

import app.main.modules.concierge.fragment.ConciergeDetailFragment;
import app.modules.core.activity.BaseDetailActivity;

public class ConciergeDetailActivity
    extends BaseDetailActivity {

    public static Intent createIntent(Context context, Concierge concierge) {
        Intent intent = new Intent(context, ConciergeDetailActivity.class);
        intent.putExtra("fragment_data", concierge);
        // With NO_HISTORY, the activity is not kept on the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

    @Override
    public String getDetailTitle() {
        return ((Concierge) item).getName();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public Object getFragmentData() {
        return ConciergeDetailFragment.newInstance((Concierge) item);
    }

    @Override
    public String getFragmentClassName() {
        return ConciergeDetailFragment.TAG;
    }

    @Override
    public Integer getItemId() {
        // Falls back to id 0 when item is null.
        return item != null ? ((Concierge) item).getId() : 0;
    }

    @Override
    public List<Image> getImages() {
        return ((Concierge) item).getImageList();
    }

    @Override
    public LinearLayout getContainer() {
        return null;
    }

}
