/*
 * Body type of the post agreement call, adding no fields to ApiBaseDataResult.
 */
package eu.dralania.cde.agreements.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PostAgreementResult extends ApiBaseDataResult {

}
