/*
 * Runs the environment screen: a tabbed pager of pages for one selected meeting room, plus a
 * layout shown instead when the device is on the wrong Wi-Fi network. onCreate creates the shared
 * scanner client, starts a background login and registers a connectivity receiver. The receiver
 * checks the current SSID and, on a match, starts the room-list service. Its result reaches
 * onResult through the service bound in onResume and unbound in onPause. Selecting a room starts a
 * room scan, and scan states are cached and passed on to the registered ScanStateListener objects
 * with the selected room.
 */
package eu.dralania.cde.environment.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.modules.core.activity.BaseActivity;
import app.common.ui.loading.LoadingIndicator;
import app.modules.core.util.NetworkUtils;
import app.base.feature.common.dialog.BaseDialog;
import app.base.feature.environment.adapter.EnvironmentPagerAdapter;
import app.base.feature.environment.dialog.RoomFilterDialog;
import app.base.feature.environment.scan.LoginObserver;
import app.base.feature.environment.scan.RoomScanObserver;
import app.base.feature.environment.scan.ScanStateProvider;

import eu.dralania.cde.environment.rest.GetWorkspaceMeetingRoomListResult;
import eu.dralania.cde.environment.service.GetWorkspaceMeetingRoomListService;
import eu.dralania.cde.meetingroom.model.Room;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.service.BaseService;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sdk.workplace.scanner.ScanResultHandler;
import sdk.workplace.scanner.ScannerClient;
import sdk.workplace.scanner.di.ComponentRegistry;
import sdk.workplace.scanner.di.ScannerComponent;
import sdk.workplace.scanner.di.ScannerComponentImpl;
import sdk.workplace.scanner.login.Login;
import sdk.workplace.scanner.login.LoginAction;
import sdk.workplace.scanner.login.LoginManager;
import sdk.workplace.scanner.model.ScanState;
import sdk.workplace.scanner.room.RoomScanCallable;
import sdk.workplace.scanner.room.RoomScanMapper;
import sdk.workplace.scanner.room.RoomScanner;

/**
 * Acts as the scan-state source for the pages, the listener for room-list service results and the
 * receiver of the filter dialog's room choice.
 */
public class EnvironmentActivity extends BaseActivity
        implements ScanStateProvider, BaseService.ResultListener, RoomFilterDialog.OnRoomSelectedListener {

    public static final String TAG = EnvironmentActivity.class.getSimpleName();

    /**
     * Null until the first room-list result; then holds only rooms with a non-empty scan id, the
     * id later passed to RoomScanCallable.
     */
    public ArrayList<Room> rooms;

    /**
     * The index is a position in the list handed to the filter dialog, so it assumes rooms has not
     * been replaced since the dialog opened.
     */
    @Override public void onRoomIndexSelected(int index) {
        selectRoom(rooms.get(index));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workplace);

        HashMap<String, String> licensesHashToClient = new HashMap<String, String>(){{
            put("etxphrkn", "client_one");
            put("cbrmffby", "client_two");
        }};

        // The client is kept in a static field, so a recreated activity reuses it and only the
        // first creation supplies the context and license map.
        if (ScannerClient.instance == null) {
            ScannerClient.instance = new ScannerClient(getApplicationContext(), licensesHashToClient, null);
        }
        component = ScannerClient.instance;

        LoadingIndicator.log();
        // The login runs on the client's io scheduler and reports on the main scheduler to
        // LoginObserver; selectRoom only scans once the login manager's storage holds its login
        // key.
        Completable.fromAction(new LoginAction(new Login(), "bj1MaWdodGluZ0hvdXNlJmw9MjU1JnA9c3BhcmsxOComaWQ9ZXR4cGhya24="))
                .subscribeOn(component.ioScheduler)
                .observeOn(component.mainScheduler)
                .subscribe(new LoginObserver(this));

        initViews();
        setupActionBar();
        // Every connectivity broadcast re-runs the Wi-Fi check; onDestroy unregisters this
        // receiver.
        wifiReceiver = new WifiStateReceiver();
        final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiReceiver, intentFilter);
    }

    @Override public void handleIntent(Intent intent) {
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_environment, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public void onDestroy() {
        super.onDestroy();

        // Each page's fragment is looked up by the pager's tag and removed; committing after state
        // is saved throws IllegalStateException, which is caught and only logged.
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                // the pager keeps its fragments under "android:switcher:<pager id>:<position>"
                String tag = "android:switcher:" + R.id.activity_workplace_pager + ":" + i;
                Fragment fragmentByTag = supportFragmentManager.findFragmentByTag(tag);
                if (fragmentByTag != null) {
                    try {
                        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                        beginTransaction.remove(fragmentByTag);
                        beginTransaction.commit();
                    } catch (IllegalStateException e) {
                        LoadingIndicator.log();
                    }
                }
            }
        }
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_activity_environment_filter) {
            if (getSupportFragmentManager() != null) {
                // rooms may still be null if no room list has arrived yet; the dialog gets
                // whatever it holds under "BUNDLE_ROOM_LIST".
                ArrayList<Room> roomList = rooms;
                RoomFilterDialog dialog = new RoomFilterDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("BUNDLE_ROOM_LIST", roomList);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), BaseDialog.TAG);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Updated by the page-change listener and reapplied whenever initViews sets the adapter again.
     */
    public int currentPage = 0;

    public EnvironmentPagerAdapter pagerAdapter;

    @Override public void onPause() {
        super.onPause();
        // Removing the listener before unbinding stops results arriving while paused; resetting
        // serviceBound lets onResume bind again.
        if (serviceBound) {
            if (service != null) {
                service.removeListener(serviceListener);
            }
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_activity_environment_filter);
        // The filter shows only when the wrong-Wi-Fi layout exists and is hidden; showWifiState
        // invalidates the menu so this is re-evaluated on each Wi-Fi change.
        item.setVisible(wrongWifiLayout != null && wrongWifiLayout.getVisibility() != View.VISIBLE);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, with one service class, all bound through the same
        // serviceConnection.
        serviceClasses = new ArrayList<>();
        serviceClasses.add(GetWorkspaceMeetingRoomListService.class);
        // Set before binding so onServiceConnected registers this activity as the result listener.
        serviceListener = this;
        if (serviceClasses != null && serviceClasses.size() > 0 && !serviceBound) {
            for (Class<?> serviceClass : serviceClasses) {
                Intent serviceIntent = new Intent(this, serviceClass);
                bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
            // Marked bound right after bindService, not when the connection arrives, which keeps a
            // later onResume from binding twice.
            serviceBound = true;
        }
    }

    /**
     * Runs from onCreate and again after each room-list result; on later calls the existing
     * adapter is refreshed instead of replaced.
     */
    public final void initViews() {
        wrongWifiLayout = findViewById(R.id.activity_workplace_wrong_wifi_layout);
        Button openWifiSettings = findViewById(R.id.activity_workplace_open_wifi_settings);
        TextView wifiSsid = findViewById(R.id.activity_workplace_required_wifi_ssid);
        pager = findViewById(R.id.activity_workplace_pager);
        tabLayout = findViewById(R.id.activity_workplace_tabs);

        // The "%@" placeholder is filled with "-", the same value the receiver compares the SSID
        // against.
        String subtitle = getString(R.string.enviroment_label_wrongSSID_subtitle).replace("%@", "-");
        wifiSsid.setText(subtitle);

        if (pagerAdapter == null) {
            pagerAdapter = new EnvironmentPagerAdapter(getSupportFragmentManager());
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        if (pager != null) {
            pager.setAdapter(pagerAdapter);
            // Keeps one page on each side of the current one alive.
            pager.setOffscreenPageLimit(1);
            pager.setCurrentItem(currentPage);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override public void onPageSelected(int position) {
                    currentPage = position;
                }
            });
        }

        if (tabLayout != null) {
            tabLayout.setupWithViewPager(pager);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        if (selectedRoom != null) {
            setTitle(selectedRoom.getName());
        }

        // Hides both spinners and shows the content.
        showProgress(false, false);
        openWifiSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnvironmentActivity.openWifiSettings(EnvironmentActivity.this);
            }
        });
    }

    // Events

    @Override
    public void onScanStateChanged(ScanState scanState) {
        // Caching the state lets getScanState give the latest value to listeners that register
        // later.
        this.scanState = scanState;
        notifyListeners(scanState, selectedRoom);
    }

    // Scanning

    public final void notifyListeners(ScanState scanState, Room meetingRoom) {
        for (ScanStateListener listener : listeners) {
            listener.onScanStateChanged(scanState, meetingRoom);
        }
    }

    public final void selectRoom(Room meetingRoom) {
        // Selection is ignored while the wrong-Wi-Fi layout is visible, so selectedRoom stays
        // unchanged in that case.
        if (wrongWifiLayout != null && wrongWifiLayout.getVisibility() != View.VISIBLE) {
            selectedRoom = meetingRoom;
            String message = "scan: meetingRoom = " + meetingRoom;
            LoadingIndicator.log();
            ScannerComponent scannerComponent = ComponentRegistry.component;
            LoginManager loginManager = ((ScannerComponentImpl) scannerComponent).loginManagerProvider.get();
            SharedPreferences storage = loginManager.storage;
            // Without a stored login key no scan starts; the user gets a toast and progress is
            // cleared.
            if (storage.contains(loginManager.loginKey)) {
                RoomScanner roomScanner = new RoomScanner();
                // The callable scans using the room's id on the io scheduler, the mapper converts
                // the result, and ScanResultHandler handles it on io. RoomScanObserver then
                // receives it on the main scheduler.
                Single.fromCallable(new RoomScanCallable<>(roomScanner, meetingRoom.getPhilipsId()))
                        .map(new RoomScanMapper<>(roomScanner))
                        .observeOn(component.ioScheduler)
                        .doOnSuccess(ScanResultHandler.INSTANCE)
                        .subscribeOn(component.ioScheduler)
                        .observeOn(component.mainScheduler)
                        .subscribe(new RoomScanObserver(this, meetingRoom));
                // Shows the dialog spinner over content that stays visible.
                showProgress(true, true);
            } else {
                Toast.makeText(this, R.string.enviroment_login_phillips_error, Toast.LENGTH_SHORT).show();
                showProgress(false, false);
            }
            // The title follows the selection even when the scan could not start.
            setTitle(selectedRoom.getName());
        }
    }

    // Listeners

    @Override public void addListener(ScanStateListener listener) {
        listeners.add(listener);
    }

    @Override public void removeListener(ScanStateListener listener) {
        listeners.remove(listener);
    }

    @Override public ScanState getScanState() {
        return scanState;
    }

    public final void showWifiState(boolean isCorrect) {
        if (isCorrect) {
            wrongWifiLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            pager.setVisibility(View.VISIBLE);
        } else {
            setTitle(R.string.enviroment_label_enviroment);
            wrongWifiLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
        }
        supportInvalidateOptionsMenu();
    }

    /**
     * show=false hides both spinners and shows content; show=true with longEnough=false shows only
     * the full spinner and hides content; true with true shows the dialog spinner over visible
     * content.
     */
    public final void showProgress(boolean show, boolean longEnough) {
        View progress = rootView.findViewById(R.id.activity_workplace_progress);
        View dialogProgress = rootView.findViewById(R.id.activity_workplace_dialog_progress);
        View content = rootView.findViewById(R.id.activity_workplace_content);

        progress.setVisibility(show && !longEnough ? View.VISIBLE : View.INVISIBLE);
        dialogProgress.setVisibility(show && longEnough ? View.VISIBLE : View.INVISIBLE);
        content.setVisibility(!show || longEnough ? View.VISIBLE : View.INVISIBLE);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, EnvironmentActivity.class);
    }

    @Override public void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setElevation(0);
    }

    // Service

    @Override public void onResult(ApiResult result) {
        // Only results tagged with the request id the receiver passes when starting the room-list
        // service are handled.
        if (result.getRequestId() != 10501) {
            return;
        }

        LoadingIndicator.logInfo();

        // When the result is null, rooms and the views keep their previous state.
        GetWorkspaceMeetingRoomListResult getWorkspaceMeetingRoomListResult = (GetWorkspaceMeetingRoomListResult) result.getResult();
        if (getWorkspaceMeetingRoomListResult != null) {
            rooms = new ArrayList<>();
            for (Room meetingRoom : getWorkspaceMeetingRoomListResult.getRoomList()) {
                if (!TextUtils.isEmpty(meetingRoom.getPhilipsId())) {
                    rooms.add(meetingRoom);
                }
            }

            // Only the first load auto-selects: with rooms [A, B] and nothing selected, A is
            // scanned; later results leave the selection alone.
            if (selectedRoom == null && !rooms.isEmpty()) {
                selectRoom(rooms.get(0));
            }
            // Re-running initViews refreshes the pager and clears the full-screen spinner shown
            // while loading.
            initViews();
        }
    }


    public ArrayList<Class<?>> serviceClasses;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder binder) {
            LoadingIndicator.log();

            // Assumes every bound service returns BaseService.LocalBinder; the listener is
            // attached as soon as the service connects.
            BaseService.LocalBinder localBinder = (BaseService.LocalBinder) binder;
            service = localBinder.getService();
            service.addListener(serviceListener);
        }

        @Override public void onServiceDisconnected(ComponentName name) {
            LoadingIndicator.log();

            service = null;
        }
    };

    public boolean serviceBound = false;
    public BaseService.ResultListener serviceListener;
    public BaseService service;

    // Data
    public Room selectedRoom;

    // State

    public ScannerClient component;
    public ScanState scanState;

    // Listeners

    public List<ScanStateListener> listeners = new ArrayList<>();

    // Layout

    public LinearLayout wrongWifiLayout;
    public TabLayout tabLayout;
    public ViewPager pager;

    // WifiState

    public WifiStateReceiver wifiReceiver;

    /**
     * Static wrapper that forwards to showProgress on the given activity.
     */
    public static void updateProgress(EnvironmentActivity environmentActivity, boolean show, boolean longEnough) {
        environmentActivity.showProgress(show, longEnough);
    }

    public static void openWifiSettings(EnvironmentActivity environmentActivity) {
        environmentActivity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Implemented by the pages that follow the scan; each one is called with the new state and the
     * room being scanned.
     */
    public interface ScanStateListener {

        void onScanStateChanged(ScanState scanState, Room meetingRoom);
    }

    /**
     * Inner class, so it reaches the activity through EnvironmentActivity.this and must be
     * unregistered with it.
     */
    public class WifiStateReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            String tag = TAG;
            LoadingIndicator.log();

            EnvironmentActivity activity = EnvironmentActivity.this;
            LoadingIndicator.log();
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(WIFI_SERVICE);

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Anything short of a completed supplicant association counts as the wrong network.
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                // The platform returns the SSID in double quotes, so they are removed before
                // comparing.
                String SSID = wifiInfo.getSSID().replaceAll("\"", "");
                if ("-".equalsIgnoreCase(SSID)) {
                    activity.showWifiState(true);
                    // The room list is only requested when a network is available; otherwise the
                    // pager shows with no new data.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.showProgress(true, false);
                        GetWorkspaceMeetingRoomListService.start(activity, 10501);
                    }
                } else {
                    activity.showWifiState(false);
                }
            } else {
                activity.showWifiState(false);
            }
        }
    }
}
