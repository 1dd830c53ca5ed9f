/*
 * newInstance keeps the id, the texts and the button labels in the arguments, so they survive the
 * dialog being recreated. onCreateDialog adds only the buttons whose label is there. A button
 * press calls answer, which reports the id with true or false. Back or a touch outside goes
 * through onCancel to onDialogCancelled instead.
 */
package app.modules.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A message with up to two answers. The screen (or parent fragment) that shows it gets the answer
 * through DialogResultListener, with the id it was made with.
 */
public class MessageDialogFragment extends DialogFragment {

    public interface DialogResultListener {
        void onDialogResult(int id, boolean positive);

        /** The message was left without an answer or answered no; nothing by default. */
        default void onDialogCancelled() {
        }
    }

    public static MessageDialogFragment newInstance(int id, String title, String message, boolean showTitle, boolean showNegative,
                                                    boolean showPositive, String positive, String negative) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        // Handed back unchanged in onDialogResult, so a listener that shows several messages can
        // tell their answers apart.
        args.putInt("id", id);
        args.putString("title", showTitle ? title : null);
        args.putString("message", message);
        // A false show flag stores null here, and onCreateDialog then leaves that button out. For
        // example, showNegative false gives a message with only the positive button.
        args.putString("positive", showPositive ? positive : null);
        args.putString("negative", showNegative ? negative : null);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is looked up on each answer and not stored, so a screen recreated after
     * rotation still receives it. The parent fragment comes before the activity, and with neither
     * one implementing the interface the answer is dropped.
     */
    public DialogResultListener listener() {
        if (getParentFragment() instanceof DialogResultListener) return (DialogResultListener) getParentFragment();
        return getActivity() instanceof DialogResultListener ? (DialogResultListener) getActivity() : null;
    }

    public void answer(boolean positive) {
        DialogResultListener listener = listener();
        if (listener != null) listener.onDialogResult(requireArguments().getInt("id"), positive);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        DialogResultListener listener = listener();
        if (listener != null) listener.onDialogCancelled();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"));
        if (args.getString("positive") != null) builder.setPositiveButton(args.getString("positive"), (d, w) -> answer(true));
        // When both labels are null the dialog has no buttons and can only be cancelled.
        if (args.getString("negative") != null) builder.setNegativeButton(args.getString("negative"), (d, w) -> answer(false));
        return builder.create();
    }
}
