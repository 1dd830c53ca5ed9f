/*
 * Holds a message string and an integer status, each exposed through a getter.
 */
package eu.dralania.cde.laundry.rest;

public class ApiLoundryOrderResponse {
    public String message;

    public int status;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
