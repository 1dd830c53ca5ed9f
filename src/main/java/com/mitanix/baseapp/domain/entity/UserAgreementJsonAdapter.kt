/*
 * Converts UserAgreement objects to and from JSON objects with the keys type and isValid through
 * Moshi. fromJson reads keys in any order, skips unknown ones and rejects a JSON null for either
 * key. An int mask records whether isValid appeared. If it did, the constructor is called
 * directly; otherwise the default-argument constructor is called by reflection so UserAgreement's
 * own default applies. That constructor is looked up once and cached, and toJson writes both keys
 * in a fixed order.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserAgreementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserAgreement>() {
    /**
     * selectName returns each name's index here, so this order must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "isValid")

    private val typeAdapter: JsonAdapter<UserAgreementType> = moshi.adapter(UserAgreementType::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isValid")

    @Volatile
    private var constructorRef: Constructor<UserAgreement>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("UserAgreement").append(')') }

    override fun fromJson(reader: JsonReader): UserAgreement {
        // Bit mask of constructor parameters that keep their default value
        var _flag: Int = -1
        var type: UserAgreementType? = null
        // Only a placeholder: when isValid is absent, the flag bit stays set and the constructor's
        // default is used instead.
        var isValid: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                1 -> {
                    isValid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isValid",
                            "isValid", reader)
                    // Clears bit 1, the second constructor parameter, marking isValid as supplied.
                    _flag = _flag and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: isValid present gives -1 and 0xfffffffd = 0xfffffffd, so the plain constructor
        // runs; absent leaves -1. A missing type throws on either path.
        if (_flag == 0xfffffffd.toInt()) {
            val result = UserAgreement(
                    type = type ?: throw Util.missingProperty("type", "type", reader),
                    isValid = isValid
            )
            return result
        }
        // Some parameters are missing: use the synthetic constructor that applies their defaults
        val localConstructor: Constructor<UserAgreement> = this.constructorRef
                ?: UserAgreement::class.java.getDeclaredConstructor(UserAgreementType::class.java,
                        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Bit 1 still set tells the constructor to apply the isValid default; the trailing null
        // fills the marker parameter.
        return localConstructor.newInstance(
                type ?: throw Util.missingProperty("type", "type", reader),
                isValid,
                _flag,
                null)
    }

    override fun toJson(writer: JsonWriter, value: UserAgreement?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("isValid")
        booleanAdapter.toJson(writer, value.isValid)
        writer.endObject()
    }
}
