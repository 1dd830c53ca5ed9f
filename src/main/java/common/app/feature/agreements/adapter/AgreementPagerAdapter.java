package common.app.feature.agreements.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import eu.dralania.cde.agreements.model.Agreement;

import java.util.List;

import common.app.feature.agreements.detail.AgreementDetailFragment;

/**
 * The new agreements to accept, one page each. Only the shown page is resumed, so only it takes
 * the answers of the agreement services.
 */
public class AgreementPagerAdapter extends FragmentPagerAdapter {

    public List<Agreement> agreements;

    public AgreementPagerAdapter(FragmentManager fragmentManager, List<Agreement> agreements) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.agreements = agreements;
    }

    @Override
    public Fragment getItem(int position) {
        return AgreementDetailFragment.newInstance(agreements.get(position), true);
    }

    @Override
    public int getCount() {
        return agreements.size();
    }
}
