/*
 * Empty class with no fields, methods or state.
 */
package eu.dralania.cde.environment.model;

public class RoomModel {
}
