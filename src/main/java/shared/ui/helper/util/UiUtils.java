package shared.ui.helper.util;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.MenuItemModel;
import eu.dralania.core.model.User;

/**
 * View helpers of the dashboard screen: fading views in, the menu item a shown fragment belongs
 * to, and the user's avatar.
 */
public final class UiUtils {

    /** The argument under which a fragment opened from the menu keeps its menu item's id. */
    public static final String ARG_MENU_ITEM_ID = "menu_item_id";

    private UiUtils() {
    }

    /** Shows the view, fading it in over duration ms after delay ms. */
    public static void fadeIn(View view, long duration, long delay, Animator.AnimatorListener listener) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setStartDelay(delay).setListener(listener).start();
    }

    /** The menu item that the fragment was opened for, or null (home, or not opened from the menu). */
    public static MenuItemModel getMenuItem(Fragment fragment) {
        if (fragment == null || fragment.getArguments() == null || !fragment.getArguments().containsKey(ARG_MENU_ITEM_ID)) {
            return null;
        }
        int id = fragment.getArguments().getInt(ARG_MENU_ITEM_ID);
        for (MenuItemModel item : MenuItemModel.values()) {
            if (item.getId() == id) return item;
        }
        return null;
    }

    /** The user's picture, or the plain avatar when the user has none. */
    public static void loadAvatar(Context context, User user, ImageView view) {
        if (user.getImage() == null || user.getImage().getUrl() == null) {
            view.setImageResource(R.drawable.ic_avatar_bg_gray);
            return;
        }
        Glide.with(context).load(user.getImage().getUrl()).placeholder(R.drawable.ic_avatar_bg_gray).circleCrop().into(view);
    }
}
