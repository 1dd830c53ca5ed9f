/*
 * Base for the response bodies here: an error field that Gson fills from the JSON key error, with
 * 0 when the key is absent, read through getErrorCode.
 */
package eu.dralania.core.rest;

public abstract class ApiBaseDataResult {

    public int error;

    public int getErrorCode(){
        return error;
    }

    @Override
    public String toString(){
        return "ApiBaseDataResult{" +
               "error=" + error +
               '}';
    }
}
