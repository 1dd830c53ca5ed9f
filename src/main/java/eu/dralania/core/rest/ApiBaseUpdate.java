/*
 * Empty class; ApiUpdate holds an instance of it beside a request id.
 */
package eu.dralania.core.rest;

public class ApiBaseUpdate {

}
