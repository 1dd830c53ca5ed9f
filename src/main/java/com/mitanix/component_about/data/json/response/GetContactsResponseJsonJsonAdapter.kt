/*
 * Converts GetContactsResponseJson to and from a JSON object with one contacts key, and passes the
 * whole list to a List<ContactJson> adapter obtained from Moshi. Unlike a required field, contacts
 * may be missing or null: both cases leave the property null and raise no error. Unknown keys are
 * skipped, and passing a null instance to toJson throws.
 */
package com.mitanix.component_about.data.json.response

import com.mitanix.component_about.data.json.entity.ContactJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class GetContactsResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetContactsResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contacts")

    /**
     * The parameterized List type makes Moshi supply an adapter for the whole list rather than for
     * a single ContactJson.
     */
    private val contactsAdapter: JsonAdapter<List<ContactJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ContactJson::class.java), emptySet(), "contacts")

    override fun toJson(writer: JsonWriter, value_: GetContactsResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contacts")
        contactsAdapter.toJson(writer, value_.contacts)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GetContactsResponseJson {
        var contacts: List<ContactJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // There is no null check here, so a JSON null is accepted. If the key appears
                    // twice, the later value overwrites the earlier one.
                    contacts = contactsAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Building the response cannot fail, because the only property is nullable.
        return GetContactsResponseJson(
            contacts = contacts,
        )
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("GetContactsResponseJson").append(')')
    }
}
