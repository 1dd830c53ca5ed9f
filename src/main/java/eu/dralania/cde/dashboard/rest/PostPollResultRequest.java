/*
 * Pairs a caller's integer id with a PollResultModel. PostPollResultService passes that model to
 * its save call and uses the id to tag the outcome.
 */
package eu.dralania.cde.dashboard.rest;

import eu.dralania.cde.dashboard.model.PollResultModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PostPollResultRequest extends ApiBaseRequest {

    //~ Instance fields ********************************************************************************************************

    public PollResultModel pollResultModel;

    // ----------------------------------------------------------------------------------------- //
    // METHOD
    // ----------------------------------------------------------------------------------------- //

    //~ Public Constructors ****************************************************************************************************

    public PostPollResultRequest(int id, PollResultModel model) {
        super(id);
        // The reference is stored without copying, so changes the caller makes to the model before
        // execute runs are what gets sent.
        this.pollResultModel = model;
    }

    public PollResultModel getPollResultModel() {
        return pollResultModel;
    }

    /**
     * The model can be replaced after construction, and PostPollResultService reads it only when
     * execute runs.
     */
    public void setPollResultModel(PollResultModel pollResultModel) {
        this.pollResultModel = pollResultModel;
    }
}
