/*
 * Wraps a caller-chosen integer id in a request that GetDashboardService queues, and whose id
 * later tags the result it reports.
 */
package eu.dralania.cde.dashboard.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetDashboardRequest extends ApiBaseRequest {

    // ----------------------------------------------------------------------------------------- //
    // METHOD
    // ----------------------------------------------------------------------------------------- //

    //~ Public Constructors ****************************************************************************************************

    public GetDashboardRequest(int id) {
        // Only the id reaches the base class, because the dashboard call takes no parameters from
        // this request.
        super(id);
    }
}
