/*
 * Empty class with no fields or methods of its own.
 */
package eu.dralania.core.rest;

public class ApiBaseParam {

}
