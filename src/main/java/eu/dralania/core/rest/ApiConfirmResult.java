/*
 * Response body that adds an ok flag to the inherited error code.
 */
package eu.dralania.core.rest;

public class ApiConfirmResult extends ApiBaseDataResult{
    public boolean ok;

    public boolean isConfirmOk()
    {
        return ok;
    }
}
