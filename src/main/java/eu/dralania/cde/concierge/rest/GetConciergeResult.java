/*
 * Gson-mapped API result that holds the concierge object read from the JSON "concierge" key.
 */
package eu.dralania.cde.concierge.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.concierge.model.Concierge;
import eu.dralania.core.rest.ApiBaseDataResult;

public class GetConciergeResult
    extends ApiBaseDataResult {

    /**
     * Expose keeps the field in (de)serialization when Gson is set to honour only exposed fields.
     */
    @Expose
    @SerializedName("concierge")
    public Concierge concierge;

    public Concierge getConcierge() {
        return concierge;
    }
}
