/*
 * Models the error body a server sends on a failed call, with the keys error, code and
 * user_message, and turns the error text into a localized message. getConvertedError compares the
 * error text with each ServerErrorType's serverError, ignoring case. When nothing matches, it
 * falls back to the UNKNOWN_ERROR string. ApiResult builds instances from unsuccessful responses.
 */
package eu.dralania.core.rest;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.client.base.common.ServerErrorType;

public class ApiError {

    @Expose
    @SerializedName("error")
    public String mError;

    @Expose
    @SerializedName("code")
    public int    mCode;

    @Expose
    @SerializedName("user_message")
    public String mUserMessage;

    public int getCode()
    {
        return mCode;
    }

    /**
     * Needs a Context to resolve string resources. The first matching enum constant wins. A null
     * mError matches none, because equalsIgnoreCase returns false for null, so it yields the
     * unknown-error text.
     */
    public String getConvertedError( Context context )
    {
        String convertedError = null;
        for (ServerErrorType errno : ServerErrorType.values()) {
            if (errno.serverError.equalsIgnoreCase(mError)){
                convertedError = context.getString(errno.errorStringId);
                break;
            }
        }
        // Covers both the no-match case and a null error text.
        if (convertedError == null){
            convertedError = context.getString(ServerErrorType.UNKNOWN_ERROR.errorStringId);
        }
        return convertedError;
    }

    public String getError()
    {
        return mError;
    }

    /**
     * Same content as toString but without the ApiError braces; null fields print as null.
     */
    public String getFullErrorMessage(){
        final StringBuilder sb = new StringBuilder( "Error='" );
        sb.append( mError ).append( '\'' );
        sb.append( ", mCode=" ).append( mCode );
        sb.append( ", mUserMessage='" ).append( mUserMessage ).append( '\'' );
        return sb.toString();
    }

    public String getUserMessage()
    {
        return mUserMessage;
    }

    public void setCode( int code )
    {
        mCode = code;
    }

    public void setError( String error )
    {
        this.mError = error;
    }

    public void setUserMessage( String userMessage )
    {
        mUserMessage = userMessage;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder( "ApiError{" );
        sb.append( "mError='" ).append( mError ).append( '\'' );
        sb.append( ", mCode=" ).append( mCode );
        sb.append( ", mUserMessage='" ).append( mUserMessage ).append( '\'' );
        sb.append( '}' );
        return sb.toString();
    }
}
