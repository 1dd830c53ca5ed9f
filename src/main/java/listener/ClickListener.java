package listener;

import android.view.View;

/**
 * Listener that calls an {@link ClickCallback} when the item is clicked.
 */
public final class ClickListener implements View.OnClickListener {
    final ClickCallback callback;
    final int position;

    /**
     * Interface for registering interest in click events.
     */
    public interface ClickCallback {
        void onItemClicked(int position, View view);
    }

    public ClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.callback.onItemClicked(this.position, view);
    }
}
