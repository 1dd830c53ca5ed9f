package app.base.feature.environment.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import eu.dralania.cde.pragastudios.R;

import app.base.feature.environment.fragment.RoomSettingsFragment;
import app.base.feature.environment.fragment.TemperatureVoteFragment;

/**
 * The environment screen's two pages: the selected room's settings as scanned, and the vote on
 * its temperature. The tab titles come from the screen's resources.
 */
public class EnvironmentPagerAdapter extends FragmentPagerAdapter {

    public final FragmentManager fragmentManager;

    public EnvironmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new RoomSettingsFragment() : new TemperatureVoteFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentManager.getHost().getContext().getString(position == 0 ? R.string.enviroment_label_room : R.string.enviroment_label_temperature);
    }
}
