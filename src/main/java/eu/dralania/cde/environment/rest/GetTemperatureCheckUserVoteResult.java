/*
 * Gson maps the reply keys "result" and "next_vote_available" onto these two fields. The Expose
 * marks matter only when Gson is set to skip unmarked fields. Both are primitives, so a missing
 * key leaves false or 0 rather than null.
 */
package eu.dralania.cde.environment.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.rest.ApiBaseDataResult;

public class GetTemperatureCheckUserVoteResult extends ApiBaseDataResult {

    @SerializedName("result")
    @Expose
    public boolean result;
    @SerializedName("next_vote_available")
    @Expose
    public int nextVoteAvailable;


    public int getNextVoteAvailable() {
        return nextVoteAvailable;
    }

    public boolean getResult() {
        return result;
    }

    public void setNextVoteAvailable(int nextVoteAvailable) {
        this.nextVoteAvailable = nextVoteAvailable;
    }

    public void setResult(boolean result) {
        this.result = result;
    }


}
