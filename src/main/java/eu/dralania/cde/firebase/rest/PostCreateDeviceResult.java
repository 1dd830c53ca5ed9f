/*
 * Typed result for the create-device call that adds nothing to the base data result.
 */
package eu.dralania.cde.firebase.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PostCreateDeviceResult extends ApiBaseDataResult {
}
