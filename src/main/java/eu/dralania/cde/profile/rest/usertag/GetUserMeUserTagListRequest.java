package eu.dralania.cde.profile.rest.usertag;

import eu.dralania.core.rest.ApiBaseRequest;

/**
 ** Api request of get tag list by category.
 */
public class GetUserMeUserTagListRequest extends ApiBaseRequest
{
    /**
     * Stays 0 when the one-argument constructor is used, so an unset category looks the same as
     * category 0.
     */
    public int mCategoryId;

    /**
     ** Constructor
     * @param requestId - request id
     */
    public GetUserMeUserTagListRequest(int requestId)
    {
        super(requestId);
    }

    /**
     ** Constructor
     * @param requestId - request id
     * @param categoryId - profile category
     */
    public GetUserMeUserTagListRequest(int requestId, int categoryId)
    {
        super(requestId);
        mCategoryId = categoryId;
    }

    public int getCategoryId()
    {
        return mCategoryId;
    }
}
