/*
 * Forwards check changes from a CompoundButton to a CheckedCallback and adds the position given at
 * construction, so one callback can tell rows apart.
 */
package listener;

import android.widget.CompoundButton;

public final class CheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CheckedCallback callback;
    /**
     * Fixed at construction and passed unchanged with every change.
     */
    final int position;

    /**
     * Callback interface for detecting check box changes.
     */
    public interface CheckedCallback {
        void onItemChecked(int position, CompoundButton compoundButton, boolean isChecked);
    }

    public CheckedListener(CheckedCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.callback.onItemChecked(this.position, buttonView, isChecked);
    }
}
