/*
 * Builds a paged request for the invitation list: page, perPage and sortType go to
 * ApiBasePagingRequest, and an optional start date is stored here.
 */
package eu.dralania.cde.guestbook.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

import java.util.Date;

import app.core.util.date.DateFormats;

public class GetInvitationListRequest
        extends
            ApiBasePagingRequest {

    public Date mFrom;

    public GetInvitationListRequest(int client, Integer page, Integer perPage, Integer sortType, Date from) {
        super(client, page, perPage, sortType);
        mFrom = from;
    }

    public Date getFrom() {
        return mFrom;
    }

    /**
     * Formats the date with the shared DateFormats.DATE_FORMAT; a missing date gives null, not an
     * empty string.
     */
    public String getFromAsString() {
        if (mFrom != null) {
            return DateFormats.DATE_FORMAT.format(mFrom);
        }
        return null;
    }

    public void setFrom(Date from) {
        mFrom = from;
    }
}
