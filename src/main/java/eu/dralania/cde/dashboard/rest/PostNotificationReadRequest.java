/*
 * Carries only a caller-chosen integer id, which PostNotificationReadService queues and echoes
 * back with the result.
 */
package eu.dralania.cde.dashboard.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class PostNotificationReadRequest extends ApiBaseRequest {

    // ----------------------------------------------------------------------------------------- //
    // METHOD
    // ----------------------------------------------------------------------------------------- //

    //~ Public Constructors ****************************************************************************************************

    public PostNotificationReadRequest(int id) {
        // The id only tags the request, because the service's postNotificationRead call takes no
        // arguments from it.
        super(id);
    }
}
