/*
 * Shows the user's new agreements as pages in a pager. Agreements passed in the intent are
 * filtered to the new ones by handleIntent and shown once onCreate has set the layout. onCreate
 * then asks GetAgreementListService for a fresh list. The activity binds to that service in
 * onResume and registers itself as listener. Results reach onResult, which filters the list again
 * and either closes the screen or refreshes the pages. The service is unbound in onPause, and the
 * page fragments are removed in onDestroy.
 */
package eu.dralania.cde.agreements.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import eu.dralania.cde.agreements.model.Agreement;
import eu.dralania.cde.agreements.rest.GetAgreementListResult;
import eu.dralania.cde.agreements.service.GetAgreementListService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.User;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.service.BaseService;
import eu.dralania.core.view.viewpager.LockableViewPager;

import java.util.ArrayList;
import java.util.List;

import app.modules.core.activity.BaseActivity;
import app.common.ui.loading.LoadingIndicator;
import app.modules.core.util.NetworkUtils;
import app.modules.core.util.SessionManager;
import common.app.feature.agreements.adapter.AgreementPagerAdapter;
import common.app.feature.agreements.listener.AgreementPageChangeListener;

public class AgreementListActivity extends BaseActivity implements BaseService.ResultListener {

	/**
	 * Rebuilt on each onResume with the one service class to bind.
	 */
	public ArrayList<Class<?>> serviceClasses;

	public BaseService service;

	public BaseService.ResultListener callback;

	/**
	 * Page that showPages opens first; nothing here changes it from 0.
	 */
	public int startPage = 0;

	public AgreementPagerAdapter pagerAdapter;

	public LockableViewPager viewPager;

	public List<Agreement> agreements;

	/**
	 * True from binding in onResume until unbinding in onPause, so each resume binds once and each
	 * pause unbinds only what was bound.
	 */
	public boolean bound = false;

	public static Intent newIntent(Context context, ArrayList<Agreement> list) {
		Intent intent = new Intent(context,
								   AgreementListActivity.class);
		// Only the fields written by Agreement.writeToParcel survive this trip, so request ids are
		// assigned again when the list is read back.
		intent.putExtra("user_agreement_list", list);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	@Override
	public void handleIntent(Intent intent) {
		// A null intent or one without extras leaves agreements as it was.
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		Bundle extras = intent.getExtras();

		if (extras.containsKey("user_agreement_list")) {
			ArrayList<Agreement> list = extras.getParcelableArrayList("user_agreement_list");
			if (list != null) {
				// As with the list request, only the new agreements are asked, with the same ids.
				this.agreements = newAgreements(list);
			}
		}
	}

	@Override
	public void onResult(ApiResult apiResult) {
		// Results for other request ids are ignored, and a null result leaves the current pages
		// unchanged.
		if (apiResult.getRequestId() == ApiServer.REQUEST_ID_AGREEMENTS_GET_AGREEMENT_LIST) {
			LoadingIndicator.debug();
			GetAgreementListResult result = (GetAgreementListResult) apiResult.getResult();
			if (result != null) {
				this.agreements = newAgreements(result.getAgreementList());
				// With no new agreements there is nothing to show, so the screen closes.
				if (this.agreements.isEmpty()) {
					finish();
				} else {
					showPages();
				}
			}
		}
	}

	/** The new agreements of the list, in its order. */
	private static ArrayList<Agreement> newAgreements(List<Agreement> agreementList) {
		// Builds a fresh list, so callers can replace agreements without changing the input; an
		// empty input gives an empty result.
		ArrayList<Agreement> newAgreements = new ArrayList<>();
		for (int i = 0; i < agreementList.size(); i++) {
			Agreement agreement = agreementList.get(i);
			if (agreement.isNew()) {
				newAgreements.add(agreement);
			}
		}
		// each new agreement gets its own request id, spaced by 10
		for (int i = 0; i < newAgreements.size(); i++) {
			// With three new agreements the ids are 13101, 13111 and 13121, however many older
			// agreements were skipped between them.
			newAgreements.get(i)
						 .setRequestId(13101 + i * 10);
		}
		return newAgreements;
	}

	/** Shows a page for each of the agreements. */
	private void showPages() {
		// Looked up on every call; if the layout has no pager, the adapter still gets the list but
		// nothing is shown.
		viewPager = findViewById(
				R.id.activity_agreement_list_pager);
		// The adapter is created once; later calls swap its list and notify it, so existing pages
		// refresh without a new adapter.
		if (pagerAdapter == null) {
			pagerAdapter = new AgreementPagerAdapter(getSupportFragmentManager(), agreements);
		} else {
			pagerAdapter.agreements = agreements;
			pagerAdapter.notifyDataSetChanged();
		}
		if (viewPager != null) {
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(startPage);
			viewPager.setSwipeLocked(true);
			viewPager.setPageMargin(0);
			viewPager.addOnPageChangeListener(new AgreementPageChangeListener(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_agreement_list);
		initViews();
		// The list passed in the intent was read before the layout existed; its pages are set here.
		if (agreements != null && !agreements.isEmpty()) {
			showPages();
		}
		// Without network or a logged-in user no request is sent, and the pager keeps the pages
		// passed in the intent, if any.
		// buildingId stays null when the user has no building.
		if (NetworkUtils.isNetworkAvailable(this)) {
			User user = SessionManager.getInstance().user;
			if (user != null) {
				Integer buildingId = null;
				if (user.getBuilding() != null) {
					buildingId = user.getBuilding().getId();
				}
				LoadingIndicator.debug();
				GetAgreementListService.enqueueList(this, ApiServer.REQUEST_ID_AGREEMENTS_GET_AGREEMENT_LIST,
									 buildingId);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pagerAdapter != null) {
			// Removes each page's fragment, found by a tag that ends in the page index, so none
			// stays in the fragment manager after the activity goes.
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				Fragment fragment = fragmentManager.findFragmentByTag("android:switcher:2131361883:" + i);
				if (fragment != null) {
					try {
						FragmentTransaction transaction = fragmentManager.beginTransaction();
						transaction.remove(fragment);
						// Allowing state loss lets the removal commit even if the activity state
						// is already saved; a thrown IllegalStateException is caught so the loop
						// goes on to the next page.
						transaction.commitAllowingStateLoss();
					} catch (IllegalStateException e) {
						LoadingIndicator.trace();
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (bound) {
			if (service != null) {
				// The listener is removed before unbinding so the service stops calling this
				// activity while it is paused.
				service.removeListener(callback);
			}
			unbindService(serviceConnection);
			bound = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		serviceClasses = new ArrayList<>();
		serviceClasses.add(GetAgreementListService.class);
		// The activity itself is the listener that serviceConnection registers with the service.
		this.callback = this;
		if (serviceClasses != null && serviceClasses.size() > 0 && !bound) {
			for (Class<?> cls : serviceClasses) {
				Intent intent = new Intent(this, cls);
				// Each listed class is bound with the same connection; bound is set once, after
				// the loop.
				bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			}
			bound = true;
		}
	}

	public ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			LoadingIndicator.trace();
			BaseService.LocalBinder localBinder = (BaseService.LocalBinder) binder;
			AgreementListActivity.this.service = localBinder.getService();
			// From here on the service delivers results to onResult through callback.
			service.addListener(callback);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			LoadingIndicator.trace();
			// Clearing the reference makes onPause skip removeListener; bound stays true, so
			// onPause still unbinds.
			AgreementListActivity.this.service = null;
		}
	};
}
