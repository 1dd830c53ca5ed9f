package eu.dralania.cde.profile.rest.usertag;

import eu.dralania.core.rest.ApiBaseRequest;

/**
 ** Api request of tag categories list.
*/
public class GetUserTagCategoryListRequest extends ApiBaseRequest
{
    /**
     ** Constructor
     * @param requestId - request id
    */
    public GetUserTagCategoryListRequest(int requestId)
    {
        // This request takes no parameters beyond the request id.
        super(requestId);
    }
}
