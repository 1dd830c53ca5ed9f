/*
 * Request that holds a request code and a search string; the string is stored exactly as given,
 * null included, and nothing here trims or checks it.
 */
package eu.dralania.cde.profile.rest.user;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetUserListRequest extends ApiBaseRequest {

    public String mSearchQuerry;

    public GetUserListRequest(int pRequestCode, String pSearchQuerry) {
        super(pRequestCode);
        this.mSearchQuerry = pSearchQuerry;
    }

    public String getSearchQuerry() {
        return mSearchQuerry;
    }

    public void setSearchQuerry(String mSearchQuerry) {
        this.mSearchQuerry = mSearchQuerry;
    }
}
