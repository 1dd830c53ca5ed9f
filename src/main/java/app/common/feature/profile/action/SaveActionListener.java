package app.common.feature.profile.action;

import android.view.View;

import eu.dralania.cde.profile.activity.ProfileActivity;
import eu.dralania.cde.profile.model.UserModel;
import eu.dralania.cde.profile.service.user.PutUserService;
import eu.dralania.core.rest.ApiServer;

/**
 * The profile's "save" action: sends the user; the new photo is uploaded once the user is saved.
 */
public class SaveActionListener implements View.OnClickListener {

    public final ProfileActivity activity;

    public SaveActionListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserModel model = new UserModel();
        model.setUser(activity.user);
        PutUserService.startRequest(activity, ApiServer.REQUEST_ID_PROFILE_USER_PUT_USER, model);
    }
}
