/*
 * Paged request for the reservation frames of one product on one date. It adds the date and
 * product id to the paging arguments passed to ApiBasePagingRequest, and both are fixed once
 * built.
 */
package eu.dralania.cde.reservation.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

public class GetReservationFrameListRequest extends ApiBasePagingRequest {

    //region Variables
    public final String mDate;
    public final int mProductId;
    //endregion

    //region Constructors
    public GetReservationFrameListRequest(int requestIdentifier, Integer page, Integer itemsOnPage, Integer pageCount, String mDate, int productId) {
        super(requestIdentifier, page, itemsOnPage, pageCount);
        // The date is stored as the caller's string with no formatting here, so its format is
        // whatever the caller passes.
        this.mDate = mDate;
        this.mProductId = productId;
    }
    //endregion

    //region Methods
    public String getDate() {
        return mDate;
    }

    public int getProductId() {
        return mProductId;
    }
    //endregion
}
