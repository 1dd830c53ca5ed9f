/*
 * Converts between a JSON object and EventJson with Moshi, reading sixteen named keys and writing
 * all of them back. fromJson matches each key to a position in options and hands the value to the
 * adapter for that field's type. It also tracks in mask0 which of images, author and source were
 * seen. After the object ends it calls the constructor directly, or, when any of those three is
 * missing, a reflective defaults constructor kept in cachedConstructor. The id key is required and
 * may not be null; every other field may be absent or null.
 */
package com.mitanix.component_event.data.json.entity

import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.baseapp.data.json.entity.GpsJson
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EventJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EventJson>() {
    /**
     * Key order matters: selectName returns the position of the matched name in this list, and the
     * when branches in fromJson depend on those positions, so inserting a key shifts every later
     * index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name", "description", "date_from",
	        "date_to", "date_humanized", "phone", "email", "url", "place_name", "address", "gps",
	        "images", "author", "source")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
	      emptySet(), "id")

    /**
     * One String adapter serves all eleven String fields, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
	      "uuid")

    private val addressAdapter: JsonAdapter<AddressJson?> =
	      moshi.adapter(AddressJson::class.java, emptySet(), "address")

    private val gpsAdapter: JsonAdapter<GpsJson?> = moshi.adapter(GpsJson::class.java, emptySet(),
	      "gps")

    /**
     * Built from a parameterized List<ImageJson> type, so each element is read with the ImageJson
     * adapter rather than as a raw map.
     */
    private val imagesAdapter: JsonAdapter<List<ImageJson>?> =
	      moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(),
	      "images")

    private val authorAdapter: JsonAdapter<AuthorJson?> = moshi.adapter(AuthorJson::class.java,
	      emptySet(), "author")

    @Volatile
    private var cachedConstructor: Constructor<EventJson>? = null

    override fun fromJson(reader: JsonReader): EventJson {
        var id: Long? = null
        var uuid: String? = null
        var name: String? = null
        var description: String? = null
        var date_from: String? = null
        var date_to: String? = null
        var date_humanized: String? = null
        var phone: String? = null
        var email: String? = null
        var url: String? = null
        var place_name: String? = null
        var address: AddressJson? = null
        var gps: GpsJson? = null
        var images: List<ImageJson>? = null
        var author: AuthorJson? = null
        var source: String? = null
        // Starts with every bit set; bits 13, 14 and 15 (0x2000, 0x4000, 0x8000) match the
        // parameter positions of images, author and source and are cleared when that key is read,
        // so a bit still set marks a parameter to take from its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id fails here at once; a missing id is caught only after the
                // object ends.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> uuid = stringAdapter.fromJson(reader)
                2 -> name = stringAdapter.fromJson(reader)
                3 -> description = stringAdapter.fromJson(reader)
                4 -> date_from = stringAdapter.fromJson(reader)
                5 -> date_to = stringAdapter.fromJson(reader)
                6 -> date_humanized = stringAdapter.fromJson(reader)
                7 -> phone = stringAdapter.fromJson(reader)
                8 -> email = stringAdapter.fromJson(reader)
                9 -> url = stringAdapter.fromJson(reader)
                10 -> place_name = stringAdapter.fromJson(reader)
                11 -> address = addressAdapter.fromJson(reader)
                12 -> gps = gpsAdapter.fromJson(reader)
                13 -> {
                    images = imagesAdapter.fromJson(reader)
                    // Cleared even when the value is JSON null, so an explicit null is passed
                    // through instead of the default.
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    author = authorAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    source = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal only when all three keys were present. Example: an object with images and author
        // but no source leaves 0x8000 set, so mask0 is -0x6001 rather than -0xE001, and the
        // reflective branch runs.
        if (mask0 == 0x2000.inv() and 0x4000.inv() and 0x8000.inv()) {
            return EventJson(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                uuid = uuid,
                name = name,
                description = description,
                date_from = date_from,
                date_to = date_to,
                date_humanized = date_humanized,
                phone = phone,
                email = email,
                url = url,
                place_name = place_name,
                address = address,
                gps = gps,
                images = images,
                author = author,
                source = source
            )
        } else {
            val localConstructor: Constructor<EventJson>? = this.cachedConstructor
            val constructor: Constructor<EventJson>
            if (localConstructor == null) {
                // Kotlin's defaults constructor: the sixteen field types, then the int mask and
                // the marker type; if EventJson's parameters change, this list must change too or
                // the lookup throws NoSuchMethodException.
                constructor = EventJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, AddressJson::class.java, GpsJson::class.java,
                    List::class.java, AuthorJson::class.java, String::class.java, Integer::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.cachedConstructor = constructor
            } else {
                constructor = localConstructor
            }
            val `instance`: EventJson
            // The id check comes after the constructor lookup, so a missing id still leaves the
            // constructor cached.
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            } else {
                // The trailing null fills the marker parameter, and mask0 tells the constructor
                // which of images, author and source to fill from defaults.
                `instance` = constructor.newInstance(id, uuid, name, description, date_from, date_to,
	                  date_humanized, phone, email, url, place_name, address, gps, images, author,
	                  source, mask0, null)
            }
            return `instance`
        }
    }

    /**
     * Writes every key in fixed order, null fields included; whether null values reach the output
     * is left to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: EventJson?) {
        // A null value is rejected rather than written as JSON null; an adapter wrapped with
        // nullSafe() handles that case before this method runs.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("date_from")
        stringAdapter.toJson(writer, value_.date_from)
        writer.name("date_to")
        stringAdapter.toJson(writer, value_.date_to)
        writer.name("date_humanized")
        stringAdapter.toJson(writer, value_.date_humanized)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("place_name")
        stringAdapter.toJson(writer, value_.place_name)
        writer.name("address")
        addressAdapter.toJson(writer, value_.address)
        writer.name("gps")
        gpsAdapter.toJson(writer, value_.gps)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("author")
        authorAdapter.toJson(writer, value_.author)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.endObject()
    }

    /**
     * Capacity 31 is the exact length of the result: 21 for the prefix, 9 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
			append("GeneratedJsonAdapter(").append("EventJson").append(')')
		}
}
