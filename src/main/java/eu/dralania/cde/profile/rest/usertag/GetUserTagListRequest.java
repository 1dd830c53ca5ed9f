package eu.dralania.cde.profile.rest.usertag;

import eu.dralania.core.rest.ApiBaseRequest;

/**
 ** Api request of get tag list by category.
 */
public class GetUserTagListRequest extends ApiBaseRequest
{
    /**
     * Defaults to 0 when built with the request id only; it is public and also readable through
     * getCategoryId.
     */
    public int mCategoryId;

    /**
     ** Constructor
     * @param requestId - request id
     */
    public GetUserTagListRequest(int requestId)
    {
        super(requestId);
    }

    /**
     ** Constructor
     * @param requestId - request id
     * @param categoryId - profile category
     */
    public GetUserTagListRequest(int requestId, int categoryId)
    {
        super(requestId);
        mCategoryId = categoryId;
    }

    public int getCategoryId()
    {
        return mCategoryId;
    }
}
