/*
 * Converts Token objects to and from JSON objects with the keys accessToken, refreshToken and
 * expires through Moshi. fromJson reads keys in any order and skips unknown ones. It records in an
 * int mask whether expires appeared, then either calls the Token constructor directly or calls the
 * default-argument constructor by reflection, so that an absent expires takes the default declared
 * on Token. That reflected constructor is looked up once and kept in a volatile field. toJson
 * writes all three keys in a fixed order.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Token>() {
    /**
     * The index of each name here is what selectName returns, so this order must match the when
     * branches 0, 1 and 2 in fromJson; -1 means an unknown name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "refreshToken",
            "expires")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "accessToken")

    /**
     * Values read through this adapter are not null-checked, so a JSON null leaves expires null.
     */
    private val expiresAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "expires")

    /**
     * Set on the first call that needs the reflective path; a race between threads only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Token>? = null

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Token").append(')') }

    override fun fromJson(reader: JsonReader): Token {
        // Bit mask of constructor parameters that keep their default value
        var _flag: Int = -1
        var accessToken: String? = null
        var refreshToken: String? = null
        var expires: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> accessToken =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "accessToken", "accessToken", reader)
                1 -> refreshToken =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "refreshToken", "refreshToken", reader)
                2 -> {
                    expires = expiresAdapter.fromJson(reader)
                    // -1 and 0xfffffffb clears bit 2, the third constructor parameter, marking
                    // expires as supplied, even when its value was null.
                    _flag = _flag and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: expires present gives -1 and 0xfffffffb = 0xfffffffb, so the plain constructor
        // runs; expires absent leaves -1 and control falls through.
        if (_flag == 0xfffffffb.toInt()) {
            val result = Token(
                    accessToken = accessToken ?: throw Util.missingProperty("accessToken",
                            "accessToken", reader),
                    refreshToken = refreshToken ?: throw Util.missingProperty(
                            "refreshToken", "refreshToken", reader),
                    expires = expires)
            return result
        }
        // Some parameters are missing: use the synthetic constructor that applies their defaults
        val localConstructor: Constructor<Token> = this.constructorRef
                ?: Token::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The flag still has bit 2 set, telling the constructor to use the default for expires;
        // the trailing null fills the marker parameter. Missing required keys still throw here.
        return localConstructor.newInstance(
                accessToken ?: throw Util.missingProperty("accessToken", "accessToken", reader),
                refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
                expires,
                _flag,
                null)
    }

    override fun toJson(writer: JsonWriter, value: Token?) {
        if (value == null) {
            // A null Token cannot be written directly; callers must wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value.accessToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.name("expires")
        expiresAdapter.toJson(writer, value.expires)
        writer.endObject()
    }
}
