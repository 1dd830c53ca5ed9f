package app.base.feature.common.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the Java version's dialogs, shown under TAG.
 */
public abstract class BaseDialog extends DialogFragment {

    public static final String TAG = BaseDialog.class.getSimpleName();
}
