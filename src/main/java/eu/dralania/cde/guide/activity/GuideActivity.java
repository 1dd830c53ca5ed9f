/*
 * Shows guides and contacts in a tabbed ViewPager once both have been fetched. When the device is
 * online, onCreate starts two fetches with request ids 10000 and 1000. onResume binds to both
 * service classes through one shared ServiceConnection, so this activity becomes a listener on
 * each service that connects. Each result arrives in onResult, is stored in guides or contacts,
 * and triggers refreshContent, which builds or updates the pager adapter only when both lists are
 * present. onPause removes the listener and unbinds, and onDestroy removes the pager's fragments.
 */
package eu.dralania.cde.guide.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import eu.dralania.cde.guide.model.Contact;
import eu.dralania.cde.guide.model.Guide;
import eu.dralania.cde.guide.rest.GetContactListResult;
import eu.dralania.cde.guide.rest.GetGuidesListResult;
import eu.dralania.cde.guide.service.GetContactListService;
import eu.dralania.cde.guide.service.GetGuidesListService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.modules.core.activity.BaseActivity;
import app.modules.core.util.NetworkUtils;
import app.common.ui.loading.LoadingIndicator;
import app.base.feature.guide.adapter.GuidePagerAdapter;

public class GuideActivity extends BaseActivity implements BaseService.ResultListener {

  /**
   * Index of the selected tab. The page listener updates it and each refresh reapplies it, so new
   * data keeps the user on the same page. It is not saved in the instance state, so a recreated
   * activity starts at 0.
   */
  public int currentPage = 0;
  /**
   * Holds the last service that connected. With two bindings, each connection overwrites it, so it
   * does not point to one particular service.
   */
  public BaseService service;
  public ArrayList<Class<?>> serviceClasses;
  public BaseService.ResultListener serviceCallback;
  public GuidePagerAdapter pagerAdapter;
  /**
   * Starts empty so that refreshContent's non-empty check fails until the guide result arrives;
   * contacts starts null for the same reason.
   */
  public List<Guide> guides = new ArrayList<>();
  public List<Contact> contacts;
  public boolean isBound = false;
  /**
   * Every service that connected since the last onPause, so that onPause can detach the listener
   * from each one, not only from the one held in service.
   */
  private final List<BaseService> connectedServices = new ArrayList<>();

  /**
   * Shared by both bindings, so onServiceConnected can run once per service class.
   */
  public ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      LoadingIndicator.mark();
      BaseService service1 = ((BaseService.LocalBinder) service).getService();
      GuideActivity.this.service = service1;
      connectedServices.add(service1);
      // onResume sets serviceCallback before it calls bindService, so by the time any connection
      // arrives it refers to this activity.
      GuideActivity.this.service.addListener(GuideActivity.this.serviceCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      LoadingIndicator.mark();
      GuideActivity.this.service = null;
    }
  };

  @Override public void onServiceIntent(Intent intent) {
  }

  @Override public void onResult(ApiResult apiResult) {
    // These ids match the ones passed to the start calls in onCreate; any other id falls through
    // and is ignored.
    switch (apiResult.getRequestId()) {
      case 1000:
        LoadingIndicator.markDone();
        GetContactListResult result = (GetContactListResult) apiResult.getResult();
        // A null result skips refreshContent, so nothing is redrawn for this response.
        if(result != null) {
          this.contacts = result.getContactList();

          for (Contact contact : contacts) {
            contact.toString();
          }

          refreshContent();
        }
        break;
      case 10000:
        LoadingIndicator.markDone();
        // Unlike the contact branch, this one takes guides only from responses that report
        // themselves valid.
        if(apiResult.isValidResponse()) {
          GetGuidesListResult guides = (GetGuidesListResult) apiResult.getResult();
          if(guides != null) {
            this.guides = guides.getGuideList();
            refreshContent();
          }
        }
        break;
    }
  }

  /**
   * Initialize or customize actionBar
   */
  @Override
  public void setupActionBar() {
    super.setupActionBar();
    if (getSupportActionBar() != null) {
      LoadingIndicator.mark();
      getSupportActionBar().setElevation(0);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guide);
    setupActionBar();
    // Offline, no fetch starts and showProgress is not called, so both views keep the visibility
    // the layout gives them.
    if(NetworkUtils.isConnected(this)) {
      showProgress(true);
      GetGuidesListService.start(this, 10000);
      GetContactListService.start(this, 1000);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (pagerAdapter != null) {
      // Each fragment is looked up by a tag of the form android:switcher:<pager id>:<position>,
      // one per adapter position from 0 to getCount() - 1.
      for (int i = 0; i < pagerAdapter.getCount(); i++) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("android:switcher:" + R.id
          .activity_guide_pager + ":" + i);
        if (fragment != null) {
          // commit throws IllegalStateException once state has been saved; the catch lets the loop
          // go on to the next position.
          try {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
          } catch (IllegalStateException e) {
            e.toString();
            LoadingIndicator.markError();
          }
        }
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // The isBound check keeps unbindService from being called for a connection that is not bound,
    // which would throw IllegalArgumentException.
    if(isBound) {
      for (BaseService connected : connectedServices) {
        connected.removeListener(serviceCallback);
      }
      // Cleared so the next resume cycle starts with only the services that connect after it.
      connectedServices.clear();
      unbindService(serviceConnection);
      isBound = false;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    serviceClasses = new ArrayList<>(Arrays.asList(GetGuidesListService.class, GetContactListService.class));
    serviceCallback = this;
    // The list is rebuilt just above, so only !isBound decides the outcome; it stops a second
    // resume from binding twice before onPause.
    if (serviceClasses != null && serviceClasses.size() > 0 && !isBound) {
      for (Class<?> service : serviceClasses) {
        Intent serviceIntent = new Intent(this, service);
        // BIND_AUTO_CREATE creates the service if it is not running, so the binding does not
        // depend on an earlier start call.
        bindService(serviceIntent, serviceConnection, Activity.BIND_AUTO_CREATE);
      }
      isBound = true;
    }
    setTitle(R.string.about_category_label_guide);
  }

  /**
   * Called after each result. For example, if the guide result arrives first, contacts is still
   * null, so the pager is not built, yet showProgress(false) still hides the progress view; the
   * pager fills when the contact result calls this again.
   */
  public final void refreshContent() {
    ViewPager pager = (ViewPager) findViewById(R.id.activity_guide_pager);
    TabLayout tabLayout = (TabLayout) findViewById(R.id.activity_guide_tabs);
    if(contacts != null && guides != null && !guides.isEmpty()) {
      // The first complete pair creates the adapter; later results replace its lists and notify it
      // instead of building a new adapter.
      if (pagerAdapter == null) {
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), guides, contacts);
      }
      else {
        pagerAdapter.guideList = guides;
        pagerAdapter.contactList = contacts;
        pagerAdapter.notifyDataSetChanged();
      }

      if (pager != null) {
        pager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one alive, instead of the default of
        // one.
        pager.setOffscreenPageLimit(5);
        // Restores the tab chosen before this refresh, which is 0 on the first build.
        pager.setCurrentItem(currentPage);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
          @Override
          public void onPageSelected(int position) {
            currentPage = position;
          }
        });
      }
      if (tabLayout != null) {
        // Builds the tabs from the pager's adapter and keeps tab selection and page swipes in
        // step.
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
      }
    }
    showProgress(false);
  }

  /**
   * Shows the progress view and hides the pager, or the reverse; INVISIBLE keeps each view's space
   * in the layout.
   */
  public final void showProgress(boolean show) {
    View progressView = contentView.findViewById(R.id.activity_guide_progress_layout);
    View pagerView = contentView.findViewById(R.id.activity_guide_pager);
    progressView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    pagerView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
  }
}
