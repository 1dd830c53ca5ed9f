/*
 * Result of the appointment deletion; it adds no fields to ApiBaseDataResult.
 */
package eu.dralania.cde.meetingroom.rest.appointment;

import eu.dralania.core.rest.ApiBaseDataResult;

public class DeleteAppointmentResult extends ApiBaseDataResult {}
