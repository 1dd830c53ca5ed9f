package eu.dralania.cde.meetingroom.model;

import android.content.Context;

import d.a.b.d.b;
import d.a.b.d.e;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.model.VisibleUser;

import java.util.ArrayList;

import app.core.api.helper.ApiCallHelper;
import app.common.ui.loading.LoadingIndicator;

import s.Unit;
import s.s.b.Function0;
import s.s.b.Function1;
import s.s.c.Intrinsics;

/**
 * Asset profile data source backed by the list of visible users.
 */

public final class ExampleAssetProfileDataSource implements e {

    public ArrayList<VisibleUser> userList;
    public final Context context;

    /**
     * Keeps the given list itself, not a copy, and does not check it for null.
     */
    public ExampleAssetProfileDataSource(Context context, ArrayList<VisibleUser> visibleUserList) {
        super();
        this.context = context;
        this.userList = visibleUserList;
    }


    @Override
    public void getAssetProfileData(String assetIdentifier, Function1<? super b, Unit> onDataReady, Function0<Unit> onDataNotFound) {
        context.getDrawable(R.drawable.shape_odal_dark_gray_outline_white);

        // Walks userList in order. When no user has the asset id (or the list is empty), the asset
        // is reported as not found.
        for (VisibleUser item:userList) {

            // Intrinsics.areEqual is null-safe, so a null asset id matches only a null
            // assetIdentifier.
            if (Intrinsics.areEqual(item.getEstimoteAssetId(), assetIdentifier)){
                String estimoteAssetId = item.getEstimoteAssetId();

                LoadingIndicator.getInstance();

                ApiCallHelper.getInstance().user.getEstimoteAssetId();

                // The signed-in user's own asset is picked out from the other users
                if (Intrinsics.areEqual(item.getEstimoteAssetId(),ApiCallHelper.getInstance().user.getEstimoteAssetId())) {
                    context.getDrawable(R.drawable.shape_oval_red_outline_white);
                    // The first matching user ends the scan, so later users with the same asset id
                    // are never visited.
                    return;
                } else if (Intrinsics.areEqual(item.getEstimoteAssetId(), assetIdentifier)) {
                    context.getDrawable(R.drawable.shape_oval_green_outline_white);
                    return;
                }
            }
        }
        onDataNotFound.invoke();

    }

    public final ArrayList<VisibleUser> getUserList() {
        return this.userList;
    }

    public final  void setUserList(ArrayList<VisibleUser> userList) {
        // Null is rejected here, so userList can only be null if the constructor was given null.
        Intrinsics.checkNotNullParameter(userList, "<set-?>");
        this.userList = userList;
    }

}
