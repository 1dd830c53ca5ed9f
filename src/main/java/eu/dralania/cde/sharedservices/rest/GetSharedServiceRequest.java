package eu.dralania.cde.sharedservices.rest;

import eu.dralania.core.rest.ApiBaseRequest;

/**
 * Diese Klasse repräsentiert den Request, um einen Shared Service zu erhalten
 */
public class GetSharedServiceRequest extends ApiBaseRequest {

    /**
     * ID des Service
     */
    public int mServiceId;

    /**
     * Konstruktor
     *
     * @param id        ID des Requests
     * @param serviceId ID des service
     */
    public GetSharedServiceRequest(final int id, int serviceId) {
        super(id);
        // Passed to apiServer.getSharedService when the request runs. It is separate from id,
        // which identifies the request in the pending queue and in result delivery.
        mServiceId = serviceId;
    }

    /**
     * Getter fur Service-ID
     *
     * @return Service ID
     */
    public int getServiceId() {
        return mServiceId;
    }

    /**
     * Setter fur Service-ID
     *
     * @param serviceId Service ID
     */
    public void setServiceId(int serviceId) {
        mServiceId = serviceId;
    }
}
