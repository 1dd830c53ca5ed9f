/*
 * Marker interface adding nothing to Input; Session takes one for its key-pair builder.
 */
package channel;

public interface Source extends Input {

}
