/*
 * Carries a UserTagModel to be added, together with the request id passed to ApiBaseRequest.
 */
package eu.dralania.cde.profile.rest.usertag;

import eu.dralania.cde.profile.model.UserTagModel;
import eu.dralania.core.rest.ApiBaseRequest;

/**
 ** Api request of adding tag.
 */
public class PostUserTagRequest extends ApiBaseRequest
{
    public UserTagModel mUserTagModel;

    /**
     ** Constructor
     * @param requestId - request id
     */
    public PostUserTagRequest(int requestId, UserTagModel userTagModel)
    {
        super(requestId);
        // Keeps the given model reference as is, with no copy and no null check.
        mUserTagModel = userTagModel;
    }

    public UserTagModel getUserTagModel()
    {
        return mUserTagModel;
    }

    public void setUserTagModel(UserTagModel userTagModel)
    {
        mUserTagModel = userTagModel;
    }
}
