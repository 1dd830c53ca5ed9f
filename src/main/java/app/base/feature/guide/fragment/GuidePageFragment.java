/*
 * Builds one page of the guide screen from its arguments: either a guide's sections or the
 * contacts list, never both. The factory methods set the argument key that selects the mode, and
 * onCreateView adds one row per item through FacilityViews, then shows the empty label when no row
 * was added.
 */
package app.base.feature.guide.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.guide.model.Contact;
import eu.dralania.cde.guide.model.Guide;
import eu.dralania.cde.guide.model.GuideSection;
import eu.dralania.cde.pragastudios.R;

import java.util.ArrayList;
import java.util.List;

import app.modules.core.util.FacilityViews;

/**
 * A page of the guide screen: a guide's sections (a section with a button opens its link), or the
 * building's contacts (a contact opens the phone's dialler).
 */
public class GuidePageFragment extends Fragment {

    public static GuidePageFragment newGuide(Guide guide) {
        GuidePageFragment fragment = new GuidePageFragment();
        Bundle args = new Bundle();
        args.putParcelable("guide", guide);
        fragment.setArguments(args);
        return fragment;
    }

    public static GuidePageFragment newContacts(List<Contact> contacts) {
        GuidePageFragment fragment = new GuidePageFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because the Bundle stores only that list type.
        args.putParcelableArrayList("contacts", new ArrayList<>(contacts));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        LinearLayout list = root.findViewById(R.id.facilities_list);
        Guide guide = requireArguments().getParcelable("guide");
        // A contacts page has no "guide" argument, so a null guide selects the contacts branch.
        if (guide != null) {
            if (guide.getGuideSectionList() != null) {
                for (GuideSection section : guide.getGuideSectionList()) {
                    // Empty sections add no row, so a guide whose sections are all empty shows the
                    // empty label.
                    if (section.isEmptyGuideSection()) continue;
                    String anchor = section.getButtonAnchor();
                    FacilityViews.addRow(list, section.getName(), section.getText(), TextUtils.isEmpty(anchor) ? null
                            : v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(anchor))));
                }
            }
        } else {
            List<Contact> contacts = requireArguments().getParcelableArrayList("contacts");
            for (Contact contact : contacts) {
                // Null fields become empty strings and trim drops the edge newlines: only a phone
                // of 123 gives "123", while a profession and an email without a phone leave a
                // blank line between them.
                String details = TextUtils.join("\n", new String[]{contact.getProfession() != null ? contact.getProfession() : "",
                        contact.getPhone() != null ? contact.getPhone() : "", contact.getEmail() != null ? contact.getEmail() : ""}).trim();
                // ACTION_DIAL only opens the dialler with the number filled in; a contact without
                // a phone gets a row with no click action.
                FacilityViews.addRow(list, contact.getName(), details, TextUtils.isEmpty(contact.getPhone()) ? null
                        : v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhone()))));
            }
        }
        FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.guide_label_empty));
        return root;
    }
}
