/*
 * Converts GetCanteenListResponseJson to and from a JSON object with the keys "paging" and
 * "canteens", passing each value to a child adapter taken from Moshi when the adapter is built.
 * fromJson reads fields in any order, skips unknown keys, then picks a constructor based on a
 * bitmask that records whether the defaulted paging field was seen. When paging is absent, it
 * calls the Kotlin defaults constructor through reflection and caches that constructor for later
 * calls.
 */
package com.mitanix.component_canteen.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetCanteenListResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetCanteenListResponseJson>() {
    /**
     * Key order matters: selectName returns 0 for paging and 1 for canteens, which matches the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paging", "canteens")

    private val pagingAdapter: JsonAdapter<PagingJson?> = moshi.adapter<PagingJson?>(PagingJson::class.java, emptySet(), "paging")

    private val canteensAdapter: JsonAdapter<List<CanteenJson>> =
            moshi.adapter<List<CanteenJson>>(Types.newParameterizedType(List::class.java, CanteenJson::class.java), emptySet(), "canteens")

    /**
     * Filled on the first decode that lacks paging; it is volatile so a constructor stored by one
     * thread is seen by others.
     */
    @Volatile
    private var constructorCache: Constructor<GetCanteenListResponseJson>? = null

    override fun toJson(writer: JsonWriter, value_: GetCanteenListResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paging")
        pagingAdapter.toJson(writer, value_.paging)
        writer.name("canteens")
        canteensAdapter.toJson(writer, value_.canteens)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GetCanteenListResponseJson {
        var paging: PagingJson? = null
        var canteens: List<CanteenJson>? = null
        // Each bit set to 1 marks a defaulted parameter that has not been read yet; only bit 0,
        // for paging, is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    paging = pagingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit JSON null fails here with unexpectedNull, while a missing key
                    // fails later with missingProperty.
                    canteens = canteensAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canteens", "canteens", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"canteens":[]} leaves mask0 at -1, so the else branch runs and the defaults
        // constructor fills paging with null; an explicit "paging":null clears bit 0 and takes
        // this branch instead.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return GetCanteenListResponseJson(
                paging = paging,
                canteens = canteens ?: throw Util.missingProperty("canteens", "canteens", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GetCanteenListResponseJson> = this.constructorCache ?:
                    GetCanteenListResponseJson::class.java.getDeclaredConstructor(PagingJson::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorCache = it }
            return localConstructor.newInstance(
                paging,
                canteens ?: throw Util.missingProperty("canteens", "canteens", reader),
                mask0,
                null
            )
        }
    }

    /**
     * Capacity 48 is the exact length: 21 chars of prefix, 26 of the type name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("GetCanteenListResponseJson").append(')')
    }
}
