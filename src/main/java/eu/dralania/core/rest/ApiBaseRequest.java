package eu.dralania.core.rest;

/**
 * Base of every request that a service queues. The id is the caller's request code: the service
 * reports the result under it, and the status follows the request through the service.
 */
public class ApiBaseRequest {

    public enum Status { PENDING, DONE, ERROR }

    public int mId;

    public Status mStatus;

    public long mTimestamp;

    public ApiBaseRequest( int id )
    {
        mId = id;
        mTimestamp = System.currentTimeMillis();
    }

    public int getId()
    {
        return mId;
    }

    public Status getStatus()
    {
        return mStatus;
    }

    public void setStatus( Status status )
    {
        mStatus = status;
    }

    @Override
    public String toString()
    {
        return "ApiBaseRequest{mId=" + mId + ", mStatus=" + mStatus + ", mTimestamp=" + mTimestamp + '}';
    }
}
