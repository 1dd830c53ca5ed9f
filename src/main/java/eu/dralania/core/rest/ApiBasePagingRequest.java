/*
 * Adds optional paging values (offset, limit and page) to a request. All three are nullable
 * Integers, so an unset value can be told apart from zero. Paging counts as on only when page is
 * set; offset and limit play no part in isFirstPage.
 */
package eu.dralania.core.rest;

public class ApiBasePagingRequest extends ApiBaseRequest {

    public Integer mOffset;

    public Integer mLimit;

    public Integer mPage;


    public ApiBasePagingRequest( int id )
    {
        super( id );
    }

    public ApiBasePagingRequest( int id , Integer offset , Integer limit , Integer page )
    {
        super( id );
        mOffset = offset;
        mLimit = limit;
        mPage = page;
    }

    /**
     * Only page decides whether the request pages.
     */
    private boolean isPaging(){
        return mPage != null;
    }

    public Integer getLimit()
    {
        return mLimit;
    }

    public Integer getOffset()
    {
        return mOffset;
    }

    public Integer getPage()
    {
        return mPage;
    }

    /**
     * True only for page 1. A null page returns false instead of throwing while unboxing. Example:
     * page 1 gives true; page 2 or null gives false.
     */
    public boolean isFirstPage(){
        if (isPaging()) return mPage == 1;
        else return false;
    }

    public void setLimit( Integer limit )
    {
        mLimit = limit;
    }

    public void setOffset( Integer offset )
    {
        mOffset = offset;
    }

    public void setPage( Integer page )
    {
        mPage = page;
    }

    @Override
    public String toString()
    {
        // Prints the paging fields, then the inherited mId, mStatus and mTimestamp as a second
        // braced block appended directly after the first.
        final StringBuilder sb = new StringBuilder( "ApiBasePagingRequest{" );
        sb.append( "mOffset=" ).append( mOffset );
        sb.append( ", mLimit=" ).append( mLimit );
        sb.append( ", mPage=" ).append( mPage );
        sb.append( '}' );
        sb.append( "ApiBaseRequest{mId=" ).append( mId );
        sb.append( ", mStatus=" ).append( mStatus );
        sb.append( ", mTimestamp=" ).append( mTimestamp );
        sb.append( '}' );
        return sb.toString();
    }
}
