/*
 * MEL statistics event typed IP_KEY_REVOKED, with no fields or behaviour beyond the base
 * constructor.
 */
package app.events;

import com.selbevia.origo.statistics.MelEventBase;
import com.selbevia.origo.statistics.StatisticsMelEvent;

public final class KeyRevokedMelEvent extends MelEventBase {

    public KeyRevokedMelEvent() {
        super(StatisticsMelEvent.EventType.IP_KEY_REVOKED);
    }
}
