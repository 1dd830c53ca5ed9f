/*
 * Result type for deleting an agreement, adding nothing to ApiBaseDataResult.
 */
package eu.dralania.cde.agreements.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

public class DeleteAgreementResult extends ApiBaseDataResult {

}
