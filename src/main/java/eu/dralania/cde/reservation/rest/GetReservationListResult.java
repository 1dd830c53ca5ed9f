/*
 * Declares no fields or methods, so an instance carries no response data.
 */
package eu.dralania.cde.reservation.rest;

public class GetReservationListResult {

}
