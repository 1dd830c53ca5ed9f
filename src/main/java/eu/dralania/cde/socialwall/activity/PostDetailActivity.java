/*
 * Detail screen for one forum post, opened by an Intent from createIntentWithPost that carries the
 * ForumPost under "fragment_data". Each override that needs the post reads the inherited
 * fragmentData as a ForumPost to supply images, the fragment and the item id. Layout, placeholder
 * and analytics name are fixed values, and onCreate logs a view event.
 */
package eu.dralania.cde.socialwall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.socialwall.model.ForumPost;
import eu.dralania.core.model.Image;
import eu.dralania.core.model.MenuItemModel;

import java.util.List;

import app.modules.cde.socialwall.fragment.PostDetailFragments;
import app.modules.core.activity.BaseDetailActivity;

public class PostDetailActivity extends BaseDetailActivity {

    public static Intent createIntentWithPost(Context context, ForumPost post) {
        final Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("fragment_data", post);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_social_wall_detail;
    }

    @Override
    public int getPlaceholderResId() {
        return R.drawable.placeholder_social_wall;
    }

    @Override
    public String getSubtitle() {
        return " ";
    }

    @Override
    public List<Image> getImages() {
        return ((ForumPost) fragmentData).getImages();
    }

    @Override
    public Object createFragment() {
        return PostDetailFragments.newInstance((ForumPost) fragmentData);
    }

    @Override
    public String getFragmentTag() {
        return PostDetailFragments.TAG;
    }

    @Override
    public String getAnalyticsName() {
        // The analytics name is taken from the social wall menu entry rather than being specific
        // to this screen.
        return MenuItemModel.ITEM_SOCIAL_WALL.getFirebaseAnalyticsName();
    }

    @Override
    public Integer getItemId() {
        // Falls back to 0 when no post is held, so an absent post reports id 0 instead of failing
        // on the cast.
        return (fragmentData != null)
                ? ((ForumPost) fragmentData).getId() : 0;
    }

    @Override
    public LinearLayout getBottomLayout() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logged on every onCreate, so recreating the activity, for example on rotation, logs
        // another DetailView event. The id uses the same 0 fallback as getItemId.
        final Bundle params = new Bundle();
        params.putString("context", "forum");
        params.putString("action", "DetailView");
        params.putInt("id", (fragmentData != null)
                ? ((ForumPost) fragmentData).getId() : 0);
        firebaseAnalytics.logEvent("ContentEvents", params);
    }
}
