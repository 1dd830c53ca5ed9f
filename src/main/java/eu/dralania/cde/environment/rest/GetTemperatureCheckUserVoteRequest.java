/*
 * API request that carries the id of the room whose temperature-vote eligibility is checked, next
 * to the base request id.
 */
package eu.dralania.cde.environment.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetTemperatureCheckUserVoteRequest extends ApiBaseRequest {
    public int roomId;

    public GetTemperatureCheckUserVoteRequest(int id, int roomId) {
        super(id);
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }
}
