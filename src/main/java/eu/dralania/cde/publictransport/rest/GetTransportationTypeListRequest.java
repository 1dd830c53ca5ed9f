/*
 * Request for the full transportation type list, carrying only a request id and no paging values.
 */
package eu.dralania.cde.publictransport.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetTransportationTypeListRequest extends ApiBaseRequest {

    // ------------------------------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------------------------------

    public GetTransportationTypeListRequest(int pRequestId){
        super(pRequestId);
    }

}
