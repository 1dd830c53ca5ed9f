package eu.dralania.cde.sharedservices.rest;

import eu.dralania.core.rest.ApiBaseRequest;

/**
 * Diese Klasse repräsentiert den Request um die Liste aller Shared Services zu laden
 */
public class GetSharedServiceListRequest extends ApiBaseRequest {

    /**
     * Konstruktor
     *
     * @param id ID des Requests
     */
    public GetSharedServiceListRequest(final int id) {
        // Carries only the request ID, because the list endpoint is called without parameters.
        super(id);
    }

}
