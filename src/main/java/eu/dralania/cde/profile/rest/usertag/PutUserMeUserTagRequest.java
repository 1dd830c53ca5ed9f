package eu.dralania.cde.profile.rest.usertag;

import eu.dralania.cde.profile.model.UserTagModel;
import eu.dralania.core.rest.ApiBaseRequest;

/**
 ** Api request of edit user tag list.
 */
public class PutUserMeUserTagRequest extends ApiBaseRequest
{
    public UserTagModel mUserTagModel;

    /**
     * Boxed so it can be null: the two-argument constructor leaves it unset, which keeps "no
     * category" apart from category 0.
     */
    public Integer mCategoryId;

    /**
     ** Constructor
     * @param requestId - request id
     */
    public PutUserMeUserTagRequest(int requestId, UserTagModel userTagModel)
    {
        super(requestId);
        mUserTagModel = userTagModel;
    }

    /**
     ** Constructor
     * @param requestId     - request id
     * @param userTagModel  - tag model
     * @param categoryId    - category id in which the tag is changing
     */
    public PutUserMeUserTagRequest(int requestId, UserTagModel userTagModel, Integer categoryId)
    {
        // categoryId names the category in which the tag changes; passing null gives the same
        // state as the shorter constructor.
        super(requestId);
        mUserTagModel = userTagModel;
        mCategoryId = categoryId;
    }


    public Integer getCategoryId()
    {
        return mCategoryId;
    }


    public UserTagModel getUserTagModel()
    {
        return mUserTagModel;
    }

    public void setCategoryId(Integer categoryId)
    {
        this.mCategoryId = categoryId;
    }

    public void setUserTagModel(UserTagModel userTagModel)
    {
        mUserTagModel = userTagModel;
    }
}
