package app.base.feature.guide.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import eu.dralania.cde.guide.model.Contact;
import eu.dralania.cde.guide.model.Guide;
import eu.dralania.cde.pragastudios.R;

import java.util.List;

import app.base.feature.guide.fragment.GuidePageFragment;

/**
 * The guide screen's tabs: one a guide, under its name, then the contacts. The contacts' tab title
 * comes from the screen's resources.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    public final FragmentManager fragmentManager;
    public List<Guide> guideList;
    public List<Contact> contactList;

    public GuidePagerAdapter(FragmentManager fragmentManager, List<Guide> guideList, List<Contact> contactList) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fragmentManager;
        this.guideList = guideList;
        this.contactList = contactList;
    }

    @Override
    public Fragment getItem(int position) {
        return position < guideList.size() ? GuidePageFragment.newGuide(guideList.get(position)) : GuidePageFragment.newContacts(contactList);
    }

    @Override
    public int getCount() {
        return guideList.size() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < guideList.size() ? guideList.get(position).getName()
                : fragmentManager.getHost().getContext().getString(R.string.guide_label_contacts);
    }

    /** Pages are built again when the guides or contacts change. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
