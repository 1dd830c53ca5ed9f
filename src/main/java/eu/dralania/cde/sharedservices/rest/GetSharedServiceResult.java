package eu.dralania.cde.sharedservices.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.sharedservices.model.SharedService;
import eu.dralania.core.rest.ApiBaseDataResult;

/**
 * Result Klasse für das "Get shared service" Ergebnis
 */
public class GetSharedServiceResult extends ApiBaseDataResult {

    /**
     * Null when the response body has no "shared_service" key. Unlike the list result, this class
     * is not Parcelable.
     */
    @Expose
    @SerializedName("shared_service")
    public SharedService mSharedService;

    /**
     * Konstruktor (leer)
     */
    public GetSharedServiceResult() {

    }

    /**
     * Getter shared service
     *
     * @return shared service
     */
    public SharedService getSharedService() {
        return mSharedService;
    }
}
