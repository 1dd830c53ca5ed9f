/*
 * Asks for the detail of one product group, optionally limited to a period between two dates. The
 * two-argument constructor leaves both dates null, and the string getters then return null rather
 * than formatting anything, so the period can be left out entirely.
 */
package eu.dralania.cde.reservation.rest;

import eu.dralania.core.rest.ApiBaseRequest;

import java.util.Date;

import app.core.util.date.DateFormats;

public class GetReservationProductGroupDetailRequest extends ApiBaseRequest {

    //region Variables
    public int mGroupId;
    public Date mFrom;
    public Date mTo;
    //endregion

    //region Constructors
    public GetReservationProductGroupDetailRequest(int requestIdentifier, int groupId) {
        super(requestIdentifier);
        this.mGroupId = groupId;
    }

    public GetReservationProductGroupDetailRequest(int requestIdentifier, int groupId, Date from, Date to) {
        super(requestIdentifier);
        this.mGroupId = groupId;
        this.mFrom = from;
        this.mTo = to;
    }
    //endregion

    //region Methods
    public Date getFrom() {
        return mFrom;
    }

    /**
     * Formatting goes through the shared DateFormats.formatter, so both bounds use one common
     * pattern.
     */
    public String getFromAsString() {
        return mFrom != null ? DateFormats.formatter.format(mFrom) : null;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public Date getTo() {
        return mTo;
    }

    public String getToAsString() {
        return mTo != null ? DateFormats.formatter.format(mTo) : null;
    }
    //endregion
}
