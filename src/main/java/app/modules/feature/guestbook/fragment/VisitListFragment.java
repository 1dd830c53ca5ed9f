/*
 * Shows the visitors passed in the arguments, one row per visit with its name or e-mail and its
 * status, or the no-visitors text when the list is empty.
 */
package app.modules.feature.guestbook.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.guestbook.model.Visit;
import eu.dralania.cde.pragastudios.R;

import java.util.List;

import app.modules.core.util.FacilityViews;

/**
 * The visitors of an invitation (the "visit_list" argument): each by name or e-mail, with the state
 * of the visit.
 */
public class VisitListFragment extends Fragment {

    public static final String FRAGMENT_TAG = VisitListFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        // Expects the "visit_list" argument to be present.
        List<Visit> visits = requireArguments().getParcelableArrayList("visit_list");
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // The rows have no tap action.
        for (Visit visit : visits) FacilityViews.addRow(list, visit.getFullNameOrEmail(), visit.getStatus(), null);
        // showLoaded gets true exactly when no row was added.
        FacilityViews.showLoaded(root, visits.isEmpty(), getString(R.string.guestbook_label_no_visitors));
        return root;
    }
}
