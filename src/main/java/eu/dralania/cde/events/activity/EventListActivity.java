package eu.dralania.cde.events.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import eu.dralania.cde.events.model.Event;
import eu.dralania.cde.events.rest.GetEventListResult;
import eu.dralania.cde.events.service.GetEventListService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import lib.shared.app.events.listener.EventPageChangeListener;
import lib.shared.app.events.listener.CreateEventClickListener;
import lib.shared.app.events.adapter.EventPagerAdapter;
import app.modules.core.activity.BaseActivity;
import app.common.ui.loading.LoadingIndicator;
import app.modules.core.util.NetworkUtils;
import app.modules.core.util.SessionManager;

/**
 * EventListActivity class.
 *
 */
public class EventListActivity extends BaseActivity implements BaseService.ResultListener {

    // FIELDS

    /**
     * Event fragment adapter.
     */
    public EventPagerAdapter adapter;

    /**
     * Retrieved event list.
     */
    public List<Event> events;

    /**
     * Opens CreateEventActivity without an event extra.
     */
    public static void startCreateEvent(EventListActivity context) {
        context.startActivity(CreateEventActivity.newIntent(context));
    }

    // LIST RESULT
    // Function to be executed when an asynchronous request is executed.
    @Override
    public void onResult(ApiResult result) {
        // Depending on the request...
        switch (result.getRequestId()) {
            // 6004 is the request id passed to startGetEventList in onCreate. Results for any
            // other id are ignored.
            case 6004:
                // Hide loading indicator
                LoadingIndicator.hide();
                // Check result validity
                if (result.isValidResponse()) {
                    // Get the result data
                    GetEventListResult getEventListResult = (GetEventListResult) result.getResult();
                    // If null, there was an error but this is managed by isValidResponse
                    if (getEventListResult != null) {
                        // Get event list
                        events = getEventListResult.getEventList();

                        // Get the views
                        ViewPager eventListPager = (ViewPager) findViewById(R.id.activity_event_list_pager);
                        // The pager and tabs are null-checked, but the progress view and FAB below
                        // are used directly, so the layout must contain both.
                        TabLayout eventListTabs = (TabLayout) findViewById(R.id.activity_event_list_tabs);
                        View eventListProgress = findViewById(R.id.activity_event_list_progress);

                        FloatingActionButton eventListFab = (FloatingActionButton) findViewById(R.id.activity_event_list_fab);

                        // Set up the adapter
                        if (adapter == null) {
                            // Create the adapter the first time it is necessary
                            adapter = new EventPagerAdapter(this.getSupportFragmentManager(), events);
                        } else {
                            // Replace event list with the retrieved one
                            adapter.events = new ArrayList<>(events);
                            // The adapter now holds its own copy of events. Later changes to the
                            // events field reach it only through another result like this one.
                            adapter.notifyDataSetChanged();
                        }

                        if (eventListPager != null) {
                            // Adapt and set it to the view pager
                            eventListPager.setAdapter(adapter);
                            // Keeps up to 3 pages on each side of the current one alive, so
                            // switching between nearby tabs does not rebuild their fragments.
                            eventListPager.setOffscreenPageLimit(3);
                            // Restores the last selected page. currentPage starts at 0.
                            eventListPager.setCurrentItem(currentPage);
                            eventListPager.addOnPageChangeListener(new EventPageChangeListener(this));
                            eventListPager.setVisibility(View.VISIBLE);
                        }

                        if (eventListTabs != null) {
                            // The tabs take their count and titles from the pager's adapter, so
                            // this must run after setAdapter.
                            eventListTabs.setupWithViewPager(eventListPager);
                            eventListTabs.setTabMode(TabLayout.MODE_FIXED);
                            eventListTabs.setVisibility(View.VISIBLE);
                        }

                        // Hide progress
                        eventListProgress.setVisibility(View.GONE);

                        // Show the FAB only when there is a user
                        eventListFab.setOnClickListener(new CreateEventClickListener(this));
                        // The click listener is set in every case. Only the FAB's visibility
                        // depends on a user being in session when the result arrives.
                        if (SessionManager.getInstance().user != null) {
                            eventListFab.show();
                        } else {
                            eventListFab.hide();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        ActionBar actionBar = getSupportActionBar();
        // Zero elevation removes the action bar's shadow.
        actionBar.setElevation(0);
    }

    /**
     * On create activity.
     *
     * @param savedInstanceState Saved instance, if it exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        setupActionBar();

        // If the network is available...
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Start the list service to obtain the event list
            GetEventListService.startGetEventList(this, 6004, null, null,
                    null, null, null, null);
        }
    }

    /**
     * The activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy the fragments viewed in the view pager
        if( adapter != null ) {
            // Walks every index the adapter reports. Pages whose fragment was never created return
            // null and are skipped.
            for( int ix = 0; ix < adapter.getCount(); ++ix ) {
                //Obtain the fragment
                FragmentManager fm = this.getSupportFragmentManager();
                // The prefix must match the tag under which each page fragment was registered.
                // Only the index ix varies.
                String name = "android:switcher:" + R.id.activity_event_list_pager + ":" + ix;
                Fragment fragment = fm.findFragmentByTag(name);
                if (fragment != null) {
                    //Destroy it
                    try {
                        // Each fragment is removed in its own transaction. The commit allows
                        // state loss, so it still applies after state has been saved.
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.remove(fragment);
                        ft.commitAllowingStateLoss();
                    } catch (IllegalStateException exc) {
                        //Happens if this method is executed when the activity is not active.
                        LoadingIndicator.hide();
                    }
                }
            }
        }
    }

    // SERVICE LOGIC
    /**
     * The activity has been paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Perform the following operations when the activity is paused
        // If it is bound to the service...
        if (bound) {
            // If the service is active...
            if (service != null) {
                // Stop listening for operation results, as the service might not be in the foreground
                service.removeListener(serviceCallback);
            }
            // Stop the service connection as this activity is in the background
            unbindService(serviceConnection);
            // Cleared so that the next onResume binds again.
            bound = false;
        }
    }

    /**
     * The activity has been resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Perform the following operations when the activity is resumed
        // Get the services to be reconnected
        serviceClasses = new ArrayList<>();
        serviceClasses.add(GetEventListService.class);
        // This activity receives the results. It is added to the service as a listener only once
        // the connection is made.
        serviceCallback = this;

        // If there are services to be connected and no service is currently connected...
        if (serviceClasses != null && serviceClasses.size() > 0 && !bound) {
            // Create and perform service bindings
            for (Class<?> serviceClass : serviceClasses) {
                Intent serviceBindIntent = new Intent(this, serviceClass);
                // Binding is asynchronous. service stays null until onServiceConnected runs.
                bindService(serviceBindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
            // Mark that a service is bound
            bound = true;
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Nothing to handle
    }

    // CONNECTION WITH BACKGROUND SERVICES
    // Last selected page in the event list
    public int currentPage = 0;

    // Services connected to this activity
    public ArrayList<Class<?>> serviceClasses;
    // Defines callbacks for service binding, passed to bindService()
    public ServiceConnection serviceConnection = new ServiceConnection() {

        // Runs after the bindService call in onResume. The indicator shown here is hidden by
        // onResult for request 6004.
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder serviceBinder) {
            // We have bound with the service

            // Display loading
            LoadingIndicator.show();
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            BaseService.LocalBinder binder = (BaseService.LocalBinder) serviceBinder;
            // service is set before the listener is added, so onPause removes the listener from
            // the same instance.
            service = binder.getService();
            service.addListener(serviceCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.

            // Display loading
            LoadingIndicator.show();
            // Drop the reference to the disconnected service
            service = null;
        }

    };
    // Callback to interact with the service when returning async operation results
    public BaseService.ResultListener serviceCallback;
    // Bound service, null while not connected
    public BaseService service;
    // Flag indicating whether a service has been bound to
    public boolean bound = false;

}
