/*
 * Shows a success screen built from its arguments: a title, two optional subtitles, a button
 * label, an auto-close delay and whether finishing also opens MainActivity. onCreateView fills the
 * views and wires both the button and an optional timer to finish. onDestroyView cancels the timer
 * so it cannot run after the view is gone.
 */
package shared.app.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.dashboard.activity.MainActivity;
import eu.dralania.cde.pragastudios.R;

/**
 * A confirmation: a title, up to two lines under it and a button that closes it (and, when asked,
 * goes on to the dashboard). With a delay, it also closes itself after that many milliseconds.
 */
public class SuccessFragment extends Fragment {

    public static final String TAG = SuccessFragment.class.getSimpleName();

    /**
     * Kept in a field so that the same instance posted in onCreateView can be removed in
     * onDestroyView; a new lambda there would not match the posted one.
     */
    public final Runnable finishRunnable = this::finish;

    public static SuccessFragment newInstance(String title, String subtitle, String subtitle2, String buttonText,
                                              long autoDelayFinishMillis, boolean startMainActivityWithFinish) {
        SuccessFragment fragment = new SuccessFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("subtitle", subtitle);
        args.putString("subtitle2", subtitle2);
        args.putString("button_text", buttonText);
        args.putLong("auto_delay_finish_millis", autoDelayFinishMillis);
        args.putBoolean("start_main_activity_with_finish", startMainActivityWithFinish);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        View view = inflater.inflate(R.layout.fragment_success, container, false);
        show(view.findViewById(R.id.success_title), args.getString("title"));
        show(view.findViewById(R.id.success_subtitle), args.getString("subtitle"));
        show(view.findViewById(R.id.success_subtitle_2), args.getString("subtitle2"));
        TextView button = view.findViewById(R.id.success_button);
        // Without a button text, the layout's own label stays.
        if (args.getString("button_text") != null) button.setText(args.getString("button_text"));
        button.setOnClickListener(v -> finish());
        long delay = args.getLong("auto_delay_finish_millis");
        // A delay of zero or less means no auto close; a delay of 3000 closes the screen after
        // three seconds unless the button was tapped first.
        if (delay > 0) view.postDelayed(finishRunnable, delay);
        return view;
    }

    @Override
    public void onDestroyView() {
        getView().removeCallbacks(finishRunnable);
        super.onDestroyView();
    }

    public static void show(TextView view, String text) {
        view.setText(text);
        // GONE rather than INVISIBLE, so a null or empty line takes no space in the layout.
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void finish() {
        // After the first call the activity is finishing, so a later timer run or tap returns here
        // and MainActivity is not started a second time.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (requireArguments().getBoolean("start_main_activity_with_finish")) {
            startActivity(MainActivity.createIntent(requireContext()));
        }
        requireActivity().finish();
    }
}
