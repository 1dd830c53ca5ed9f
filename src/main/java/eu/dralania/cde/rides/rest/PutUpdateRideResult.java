/*
 * Result type for an update call; it carries nothing beyond the base result.
 */
package eu.dralania.cde.rides.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PutUpdateRideResult extends ApiBaseDataResult {

}
