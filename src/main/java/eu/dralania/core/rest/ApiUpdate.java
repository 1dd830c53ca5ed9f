/*
 * Pairs a request id with an ApiBaseUpdate payload; both are set once in the constructor and
 * exposed through getters.
 */
package eu.dralania.core.rest;

public class ApiUpdate {

    public int requestId;

    public ApiBaseUpdate apiBaseUpdate;


    public ApiUpdate(int requestId, ApiBaseUpdate apiBaseUpdate)
    {
        this.requestId = requestId;
        this.apiBaseUpdate = apiBaseUpdate;
    }

    public ApiBaseUpdate getApiBaseUpdate()
    {
        return apiBaseUpdate;
    }

    public int getRequestId()
    {
        return requestId;
    }
}
