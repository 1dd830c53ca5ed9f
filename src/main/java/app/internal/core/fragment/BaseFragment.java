package app.internal.core.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the Java version's fragments that send requests: while the fragment is resumed it is
 * bound to the request services that getServiceClasses names and gets their results in onResult.
 */
public abstract class BaseFragment extends Fragment implements BaseService.ResultListener {

    public static final String TAG = BaseFragment.class.getSimpleName();

    public final List<BaseService> boundServices = new ArrayList<>();

    public boolean bound;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            BaseService service = ((BaseService.LocalBinder) binder).getService();
            service.addListener(BaseFragment.this);
            boundServices.add(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /** The request services whose results this fragment takes. */
    public List<Class<?>> getServiceClasses() {
        return Collections.emptyList();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bound) return;
        for (Class<?> serviceClass : getServiceClasses()) {
            requireContext().bindService(new Intent(requireContext(), serviceClass), serviceConnection, Context.BIND_AUTO_CREATE);
        }
        bound = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!bound) return;
        for (BaseService service : boundServices) service.removeListener(this);
        boundServices.clear();
        if (!getServiceClasses().isEmpty()) requireContext().unbindService(serviceConnection);
        bound = false;
    }

    @Override
    public void onResult(ApiResult result) {
    }

    /** Tells the user why a request failed: the server's message, or a general one. */
    public void showError(ApiResult result) {
        if (getContext() == null) return;
        String message = result.getApiError() != null && result.getApiError().getUserMessage() != null
                ? result.getApiError().getUserMessage()
                : getString(R.string.error_unknown);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }
}
