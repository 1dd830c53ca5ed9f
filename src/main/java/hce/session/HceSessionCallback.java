/*
 * Receives notice when a session opens, closes with an int reason, or reports reader connection
 * info.
 */
package hce.session;

import com.selbevia.origo.api.OrigoReaderConnectionInfoType;

public interface HceSessionCallback {

  void onHceSessionOpened();

  void onHceSessionClosed(int reason);

  void onReaderConnectionInfo(OrigoReaderConnectionInfoType connectionInfo);

}
