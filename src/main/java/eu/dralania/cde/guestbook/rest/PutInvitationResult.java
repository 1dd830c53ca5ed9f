/*
 * Result for updating an invitation; it adds no fields to ApiBaseDataResult.
 */
package eu.dralania.cde.guestbook.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PutInvitationResult
        extends
            ApiBaseDataResult {
}
