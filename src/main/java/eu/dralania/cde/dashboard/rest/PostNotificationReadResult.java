/*
 * Adds no fields, so the typed response carries only what ApiBaseDataResult maps.
 */
package eu.dralania.cde.dashboard.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PostNotificationReadResult extends ApiBaseDataResult {
}
