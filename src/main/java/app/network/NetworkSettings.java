/*
 * Gives the app's timeout settings their own type on top of NetworkParameters, with no members
 * added.
 */
package app.network;

import com.assaabloy.mobilekeys.api.network.NetworkParameters;

public interface NetworkSettings extends NetworkParameters {
}
