/*
 * Converts JSON strings to and from the sealed AccessCardType hierarchy through one Moshi adapter
 * that is built once for the object. The "type" field picks the subclass when reading and is
 * written back when encoding, so both directions share one label table.
 */
package app.access.mapping

import app.converter.Transformer
import com.mitanix.component_access.domain.entity.AccessCardType
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

object AccessCardTypeMapper : Transformer<String, AccessCardType> {

    /**
     * No default subtype is registered, so Moshi fails on reading any label not listed here.
     */
    private val moshi = Moshi.Builder()
        .add(
            PolymorphicJsonAdapterFactory.of(AccessCardType::class.java, "type")
                .withSubtype(AccessCardType.Wallet::class.java, "wallet")
                .withSubtype(AccessCardType.Virtual::class.java, "virtual")
                .withSubtype(AccessCardType.Plastic::class.java, "plastic")
                .withSubtype(AccessCardType.Parking::class.java, "parking")
        )
        .build()

    private val adapter = moshi.adapter(AccessCardType::class.java)

    fun fromJson(json: String): AccessCardType {
        // Moshi returns null for a JSON null literal, and that case is turned into an exception
        // here so no null reaches callers.
        return adapter.fromJson(json)
            ?: throw IllegalArgumentException("Cannot parse AccessCardType from: $json")
    }

    override fun toJson(entity: AccessCardType): String {
        return adapter.toJson(entity)
    }

    override fun toEntity(json: String): AccessCardType = fromJson(json)
}
