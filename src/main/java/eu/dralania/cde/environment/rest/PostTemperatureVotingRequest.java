/*
 * Request wrapping the vote parameters that PostTemperatureVotingService sends. The parameter
 * object is stored as given, not copied.
 */
package eu.dralania.cde.environment.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class PostTemperatureVotingRequest extends ApiBaseRequest {

    public TemperatureVoteParam temperatureVoteParam;

    public PostTemperatureVotingRequest(int id, TemperatureVoteParam temperatureVoteParam) {
        super(id);
        this.temperatureVoteParam = temperatureVoteParam;
    }

    public TemperatureVoteParam getTemperatureVoteParam() {
        return temperatureVoteParam;
    }
}
