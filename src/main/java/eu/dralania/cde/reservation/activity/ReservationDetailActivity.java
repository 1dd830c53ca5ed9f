/*
 * Shows one Reservation that arrives in the intent extra "fragment_data", with an optional time
 * range as epoch-millisecond extras. handleIntent copies the range extras into startMillis and
 * endMillis. createFragment then passes the item and that range to ReservationDetailFragment, so
 * the range reaches the fragment only if handleIntent has run first. The toolbar title and header
 * images come from the reservation's product. onCreate logs one analytics event for the opened
 * reservation.
 */
package eu.dralania.cde.reservation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.reservation.model.Reservation;
import eu.dralania.core.model.Image;
import eu.dralania.core.model.MenuItemModel;

import java.util.Date;
import java.util.List;

import modules.app.feature.reservation.fragment.ReservationDetailFragment;
import app.modules.core.activity.BaseDetailActivity;

public class ReservationDetailActivity extends BaseDetailActivity {

    /**
     * These are boxed Longs so that null can mean "no bound given", which is separate from a real
     * value of 0. Each stays null unless its extra is present.
     */
    public Long startMillis;
    public Long endMillis;

    /**
     * Builds an intent with no range extras, so the detail screen receives null for both bounds.
     */
    public static Intent createIntent(Context context, Reservation reservation) {
        Intent intent = new Intent(context, ReservationDetailActivity.class);
        intent.putExtra("fragment_data", reservation);
        return intent;
    }

    /**
     * Each bound is optional. A null Date adds no extra, so that side stays null in the opened
     * activity rather than being sent as 0.
     */
    public static Intent createIntentWithRange(Context context, Reservation reservation, Date startDate, Date endDate) {
        Intent intent = new Intent(context, ReservationDetailActivity.class);
        intent.putExtra("fragment_data", reservation);

        if (startDate != null) {
            intent.putExtra("EXTRA_RESERVATION_FROM_MILLIS", startDate.getTime());
        }
        if (endDate != null) {
            intent.putExtra("EXTRA_RESERVATION_TO_MILLIS", endDate.getTime());
        }

        return intent;
    }

    @Override
    public void handleIntent(Intent intent) {
        // The base handling runs first, and the range extras are read after it.
        super.handleIntent(intent);
        Bundle b = intent.getExtras();

        // The containsKey check keeps the field null when the extra is absent. The default of 0 is
        // never stored, because the key is known to exist. For example, a startDate at 1000 ms
        // yields startMillis = 1000L.
        if (b != null && b.containsKey("EXTRA_RESERVATION_FROM_MILLIS")) {
            startMillis = intent.getLongExtra("EXTRA_RESERVATION_FROM_MILLIS", 0);
        }
        if (b != null && b.containsKey("EXTRA_RESERVATION_TO_MILLIS")) {
            endMillis = intent.getLongExtra("EXTRA_RESERVATION_TO_MILLIS", 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to id 0 when no item is loaded, so the event is still logged.
        int id = item != null ? ((Reservation) item).getId() : 0;
        Bundle params = new Bundle();
        params.putString("action", "OpenMyReservationsTap");
        params.putString("context", "reservation");
        params.putInt("id", id);
        firebaseAnalytics.logEvent("ContentEvents", params);
    }

    @Override
    public Object createFragment() {
        // Either bound may be null here when it was not supplied.
        return (Object) ReservationDetailFragment.createFragment((Reservation) item, startMillis, endMillis);
    }

    @Override
    public String getDetailTitle() {
        // Requires the item and its reservation product to be non-null.
        return ((Reservation) item).getReservationProduct().getName();
    }

    @Override
    public int getPlaceholderResId() {
        return R.drawable.placeholder_calendar;
    }

    @Override
    public String getAnalyticsName() {
        return MenuItemModel.ITEM_RESERVATION.getFirebaseAnalyticsName();
    }

    @Override
    public Integer getItemId() {
        // Returns 0 instead of failing when no item is loaded.
        return item != null ? ((Reservation) item).getId() : 0;
    }

    @Override
    public List<Image> getImages() {
        return ((Reservation) item).getReservationProduct().getImageList();
    }

    @Override
    public String getFragmentTag() {
        return ReservationDetailFragment.TAG;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_reservation_detail;
    }

    @Override
    public LinearLayout getHeaderLayout() {
        // Returns null, meaning this screen supplies no header layout.
        return null;
    }

}
