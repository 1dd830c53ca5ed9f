/*
 * Loads the destination settings from DestinationApi into an EncryptedValueCache, which receives
 * the value unchanged through IdentityMapper and holds its class for DestinationSettings.
 */
package destination

import app.api.executeCallSilently
import app.destination.DestinationApi
import app.listing.EncryptedValueCache
import app.mapper.IdentityMapper
import app.util.secondsToMillis
import com.mitanix.component_destination.data.json.response.DestinationSettings

class DestinationSettingsRepository(private val destinationApi: DestinationApi) :
    EncryptedValueCache<DestinationSettings, DestinationSettings>(IdentityMapper(), DestinationSettings::class.java) {
    /**
     * This is the key the cached settings are stored under.
     */
    override fun getPreferenceKey() = "DestinationSettings"
    /**
     * Treats a cached value as valid for 300 seconds, in milliseconds.
     */
    override fun getValidityPeriod() = (5 * 60).secondsToMillis()

    override fun fetchValue(): DestinationSettings? {
        var data: DestinationSettings? = null
        // The result remains null unless the callback runs.
        destinationApi.getSettings().executeCallSilently { data = it }
        return data
    }
}
