/*
 * Converts AvailableCardsJson to and from a JSON object with nine snake_case keys. One nullable
 * Int adapter serves the seven numeric properties, and one nullable String adapter serves the two
 * company fields. fromJson reads keys through the options table and clears one bit per key in a
 * mask. It then calls the primary constructor when all nine keys arrived, or the cached reflective
 * defaults constructor when any were absent. toJson hands off to writeJson, which writes all nine
 * properties in the same key order as the options table.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class AvailableCardsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AvailableCardsJson>() {
    /**
     * selectName returns a key's index in this list, or -1 for an unknown name. The `when`
     * branches and the mask bits in fromJson rely on this order, so reordering or adding a key
     * means updating both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "assigned_physical", "assigned_virtual", "available_physical",
        "available_virtual", "company_name", "company_uuid", "delegated_physical", "delegated_virtual",
        "external_company_id"
    )

    /**
     * The boxed Int type lets a JSON null be read as null. This single adapter is reused for every
     * Int property, not just assigned_physical.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "assigned_physical")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "company_name")

    /**
     * This starts null and is filled on the first decode that misses a key. Two threads may both
     * look up the constructor, and the later write just replaces the first with an equal one.
     */
    @Volatile
    private var constructorCache: Constructor<AvailableCardsJson>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AvailableCardsJson").append(')')
    }

    override fun toJson(writer: JsonWriter, value: AvailableCardsJson?) {
        writeJson(writer, value)
    }

    override fun fromJson(reader: JsonReader): AvailableCardsJson {
        // A null here cannot tell an absent key from an explicit JSON null, which is why presence
        // is tracked separately in mask0.
        var assignedPhysical: Int? = null
        var assignedVirtual: Int? = null
        var availablePhysical: Int? = null
        var availableVirtual: Int? = null
        var companyName: String? = null
        var companyUuid: String? = null
        var delegatedPhysical: Int? = null
        var delegatedVirtual: Int? = null
        var externalCompanyId: Int? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload do not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    assignedPhysical = intAdapter.fromJson(reader)
                    // Each branch clears the bit equal to its option index. For example, index 3
                    // clears 0x8, since 0xfffffff7 is -1 without bit 3.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    assignedVirtual = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    availablePhysical = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    availableVirtual = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    companyName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    companyUuid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    delegatedPhysical = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    delegatedVirtual = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    externalCompanyId = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffe00 is -1 with its low nine bits cleared, meaning every key was seen. For
        // example, if only company_name is missing, bit 4 stays set, the mask is 0xfffffe10, and
        // decoding takes the else branch.
        return if (mask0 == 0xfffffe00.toInt()) {
            AvailableCardsJson(
                assigned_physical = assignedPhysical,
                assigned_virtual = assignedVirtual,
                available_physical = availablePhysical,
                available_virtual = availableVirtual,
                company_name = companyName,
                company_uuid = companyUuid,
                delegated_physical = delegatedPhysical,
                delegated_virtual = delegatedVirtual,
                external_company_id = externalCompanyId
            )
        } else {
            // Use the defaults constructor so that absent properties take their default values.
            val localConstructorRef1 = constructorCache
            // The lookup signature is the nine property types followed by a primitive int mask and
            // the default-constructor marker. This is the shape of the synthetic constructor
            // Kotlin emits for a class whose parameters have defaults.
            val localConstructor = localConstructorRef1 ?: AvailableCardsJson::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorCache = it }
            // The mask is passed through, so the constructor uses default values for the
            // parameters whose bits are still set. The trailing null fills the marker slot.
            localConstructor.newInstance(assignedPhysical, assignedVirtual, availablePhysical,
                    availableVirtual, companyName, companyUuid, delegatedPhysical, delegatedVirtual,
                    externalCompanyId, mask0, null)
        }
    }

    fun writeJson(writer: JsonWriter, value: AvailableCardsJson?) {
        // Only non-null values can be written, and the message points callers to nullSafe() for
        // nullable use.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("assigned_physical")
        intAdapter.toJson(writer, value.assigned_physical)
        writer.name("assigned_virtual")
        intAdapter.toJson(writer, value.assigned_virtual)
        writer.name("available_physical")
        intAdapter.toJson(writer, value.available_physical)
        writer.name("available_virtual")
        intAdapter.toJson(writer, value.available_virtual)
        writer.name("company_name")
        stringAdapter.toJson(writer, value.company_name)
        writer.name("company_uuid")
        stringAdapter.toJson(writer, value.company_uuid)
        writer.name("delegated_physical")
        intAdapter.toJson(writer, value.delegated_physical)
        writer.name("delegated_virtual")
        intAdapter.toJson(writer, value.delegated_virtual)
        writer.name("external_company_id")
        intAdapter.toJson(writer, value.external_company_id)
        writer.endObject()
    }
}
