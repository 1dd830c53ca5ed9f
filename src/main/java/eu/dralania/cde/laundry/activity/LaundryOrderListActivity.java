/*
 * Shows the user's laundry orders as swipeable pages. onCreate, when the network is connected,
 * shows the progress container and submits an orders request with id 17001 through
 * GetLaundryOrdersService. onResume binds to that service and registers this activity as its
 * result listener; onPause removes the listener and unbinds. onResult fills or refreshes the pager
 * adapter, opens the page of an order id given in the launch intent, and switches between
 * progress, content and empty containers. onDestroy removes the pager's fragments by their tags.
 */
package eu.dralania.cde.laundry.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import shared.common.helper.util.EventParams;
import eu.dralania.cde.laundry.model.LaundryOrder;
import eu.dralania.cde.laundry.rest.ApiGetLaundryReservationsResult;
import eu.dralania.cde.laundry.service.GetLaundryOrdersService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import app.modules.main.laundry.adapter.LaundryOrderPagerAdapter;
import app.modules.main.laundry.listener.OrderPageChangeListener;
import app.modules.core.activity.BaseActivity;
import app.common.ui.loading.LoadingIndicator;
import app.modules.core.util.NetworkUtils;

public class LaundryOrderListActivity extends BaseActivity implements BaseService.ResultListener {

    /**
     * Stays -1 unless the launch intent carries "order_id"; otherwise onResult opens the pager on
     * the matching order's page.
     */
    public int pendingOrderId = -1;
    public BaseService.ResultListener listener;
    /**
     * Page shown first; stays 0 when no order matches pendingOrderId, so the first order is shown.
     */
    public int currentPosition = 0;
    public LaundryOrderPagerAdapter adapter;

    public ArrayList<LaundryOrder> orders = new ArrayList<>();
    /**
     * True from the bind requests in onResume until unbinding in onPause, so bind calls are not
     * repeated while bound.
     */
    public boolean bound = false;
    /**
     * Null until onServiceConnected runs and again after a disconnect, hence the null check in
     * onPause.
     */
    public BaseService boundService;

    public static Intent createIntent(Context context) {
        Intent data = new Intent(context, LaundryOrderListActivity.class);
        return data;
    }

    public static Intent createIntentForOrder(Context context, int orderId) {
        Intent data = new Intent(context, LaundryOrderListActivity.class);
        data.putExtra("order_id", orderId);
        return data;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Without extras or without the key, pendingOrderId keeps -1 and the pager starts at the
        // first order.
        if (intent != null && intent.getExtras() != null) {
            final Bundle params = intent.getExtras();
            if (params.containsKey("order_id")) {
                pendingOrderId = params.getInt("order_id");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laundry_order_list);
        initToolbar();

        // When offline no request is sent and none of the containers below are switched.
        if (NetworkUtils.isConnected(this)) {

            ViewGroup content = (ViewGroup) rootView.findViewById(R.id.activity_laundry_order_list_content);
            ViewGroup progress = (ViewGroup) rootView.findViewById(R.id.container_progress);
            ViewGroup empty = (ViewGroup) rootView.findViewById(R.id.container_empty);

            progress.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            empty.setVisibility(View.GONE);

            // onResult recognises this response by the same request id, 17001.
            GetLaundryOrdersService.submit(this, 17001);
        }
    }

    public final void showContent() {
        ViewGroup content = (ViewGroup) rootView.findViewById(R.id.activity_laundry_order_list_content);
        ViewGroup progress = (ViewGroup) rootView.findViewById(R.id.container_progress);
        ViewGroup empty = (ViewGroup) rootView.findViewById(R.id.container_empty);

        progress.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    public final void showEmpty(){

        LoadingIndicator.refresh();

        ViewGroup content = (ViewGroup) rootView.findViewById(R.id.activity_laundry_order_list_content);
        ViewGroup progress = (ViewGroup) rootView.findViewById(R.id.container_progress);
        ViewGroup empty = (ViewGroup) rootView.findViewById(R.id.container_empty);

        TextView view = (TextView) rootView.findViewById(R.id.placeholder_empty_text);
        view.setText(R.string.laundry_myorders_label_noOrders);

        progress.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(ApiResult result) {
        // When handleError returns true, the screen falls back to the orders already held: content
        // if there are any, otherwise the empty state.
        if (handleError(result, false)) {
            if (orders != null && !orders.isEmpty()) {
                showContent();
            } else {
                showEmpty();
            }
        } else if (result.getRequestId() == 17001) {
            LoadingIndicator.hide();
            // An invalid response only hides the loading indicator and leaves the containers as
            // they were.
            if (result.isValidResponse()) {
                ApiGetLaundryReservationsResult response = (ApiGetLaundryReservationsResult) result.getResult();
                if (response != null) {

                    // Replaces the held list outright; it may be null, which the checks below
                    // allow for.
                    this.orders = response.getLaundryOrders();

                    if (pendingOrderId != -1 && orders != null) {
                        // The loop does not stop at a match, so the last match wins: with order
                        // ids 5, 9, 9 and pendingOrderId 9, currentPosition ends as 2.
                        for (int i = 0; i < orders.size(); i++) {
                            LaundryOrder order = orders.get(i);
                            if (order != null && order.getOrderId() == pendingOrderId) {
                                currentPosition = i;
                            }
                        }
                    }

                    final ViewPager pager = (ViewPager) this.findViewById(R.id.activity_laundry_order_list_pager);
                    final CircleIndicator pagerIndicator = (CircleIndicator) findViewById(R.id.activity_laundry_order_pager_indicator);

                    if (orders != null && !orders.isEmpty()) {
                        showContent();
                        // The adapter is built on the first result and reused afterwards by
                        // swapping in the new list and notifying it of the change.
                        if (adapter == null) {
                            adapter = new LaundryOrderPagerAdapter(this, getSupportFragmentManager(), orders);
                        } else {
                            adapter.orders = orders;
                            adapter.notifyDataSetChanged();
                        }

                        if (pager != null) {
                            pager.setAdapter(adapter);
                            pagerIndicator.setViewPager(pager);
                            pager.setOffscreenPageLimit(1);
                            // Must follow setAdapter, because a ViewPager ignores a current-item
                            // change while it has no adapter.
                            pager.setCurrentItem(currentPosition);
                            pager.addOnPageChangeListener(new OrderPageChangeListener(this));
                        }

                    } else if (orders != null) {
                        showEmpty();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                FragmentManager manager = getSupportFragmentManager();
                // Looks each pager fragment up by a tag built from the pager view id and the
                // adapter's item id for that position.
                Fragment viewPagerFragment = manager.findFragmentByTag("android:switcher:" + R.id.activity_laundry_order_list_pager + ":" + adapter.getItemId(i));
                if (viewPagerFragment != null) {
                    // commit throws IllegalStateException once the activity state has been saved;
                    // catching it per fragment lets the loop go on to the remaining ones.
                    try {
                        FragmentTransaction trans = manager.beginTransaction();
                        trans.remove(viewPagerFragment);
                        trans.commit();
                    } catch (java.lang.IllegalStateException e) {
                        e.toString();
                        LoadingIndicator.reset();
                    }
                }
            }
        }
    }

    /**
     * Service Connection
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LoadingIndicator.refresh();
            // The cast requires every bound service class to return a BaseService.LocalBinder when
            // bound.
            BaseService.LocalBinder binder = (BaseService.LocalBinder) service;
            boundService = binder.getService();
            // onResume set listener to this activity before calling bindService, so this registers
            // the activity for results.
            boundService.addListener(listener);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            LoadingIndicator.refresh();
            boundService = null;
        }
    };

    public ArrayList<Class<?>> serviceClasses;

    @Override
    public void onPause() {
        super.onPause();
        if (bound) {
            if (boundService != null)
                boundService.removeListener(listener);
            unbindService(serviceConnection);
            bound = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list holds only GetLaundryOrdersService, and the single serviceConnection is shared
        // by every class in it.
        serviceClasses = EventParams.listOf(GetLaundryOrdersService.class);
        // Set before binding so onServiceConnected registers this activity rather than null.
        listener = this;

        if (serviceClasses != null && serviceClasses.size() > 0 && !bound) {
            for (Class<?> serviceClass : serviceClasses) {
                Intent intent = new Intent(this, serviceClass);
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
            bound = true;
        }
    }
}
