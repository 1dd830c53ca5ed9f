package screen;

import androidx.navigation.fragment.c_2;

/**
 * Events a screen reports to its host: back, open, close, retry and a navigation direction.
 */
public interface ScreenCallbacks {

    void onBack();

    void onNavDirection(c_2.d_2 dir);

    void onOpen();

    void onClose();

    void onRetry();
}
