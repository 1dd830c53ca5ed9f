package shared.ui.app.debugsettings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.pragastudios.R;

import app.client.base.common.ServerConfig;
import app.modules.core.util.MenuPreferences;

/**
 * The developer's settings of the Java version: which server the requests go to, whether the
 * request services keep an HTTP cache (read by BaseService under prefs_key_http_cache_disabled,
 * where true or absent means the cache is on) and whether the tutorial shows at the next start.
 */
public class DebugSettingsFragment extends Fragment {

    public static final String TAG = DebugSettingsFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug_settings, container, false);
        MenuPreferences preferences = new MenuPreferences(requireContext());
        String cacheKey = getString(R.string.prefs_key_http_cache_disabled);

        ((TextView) view.findViewById(R.id.debug_settings_server)).setText(ServerConfig.getInstance().getBaseUrl());

        CompoundButton cache = view.findViewById(R.id.debug_settings_http_cache);
        cache.setChecked(preferences.sharedPreferences.getBoolean(cacheKey, true));
        cache.setOnCheckedChangeListener((button, checked) ->
                preferences.sharedPreferences.edit().putBoolean(cacheKey, checked).apply());

        CompoundButton tutorial = view.findViewById(R.id.debug_settings_tutorial);
        tutorial.setChecked(preferences.shouldShowTutorial());
        tutorial.setOnCheckedChangeListener((button, checked) -> preferences.setShowTutorial(checked));
        return view;
    }
}
