/*
 * Converts between solver JSON objects and Solver values. Reading matches the three keys by index
 * and clears one mask bit for each key seen. It then uses the mask to choose either the plain
 * constructor or a cached reflective defaults constructor. Writing always emits id, logo and name
 * in that order.
 */
package com.mitanix.feature_report.domain.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter that reads and writes [Solver].
 */
internal class SolverJsonAdapter(moshi: Moshi) : JsonAdapter<Solver>() {
    public override fun fromJson(reader: JsonReader): Solver {
        var id: String? = null
        var logo: ImageJson? = null
        var name: String? = null
        // Bits 0, 1 and 2 stand for id, logo and name, and all start set, meaning each field takes
        // its default until its key is read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // An index of -1 marks an unknown name, which is skipped. A repeated key is read
            // again, and its later value replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    logo = logoAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has bits 0-2 cleared, so this matches only when all three keys appeared and
        // no default is needed.
        return if (mask == 0xfffffff8.toInt()) {
            Solver(
                id = id,
                logo = logo,
                name = name,
            )
        } else {
            // Otherwise the defaults constructor is looked up once and then cached. For example,
            // with only name present the mask is 0xfffffffb, which leaves bits 0 and 1 set so id
            // and logo fall back to null.
            val localConstructor: Constructor<Solver> = this.constructorRef ?:
                Solver::class.java.getDeclaredConstructor(String::class.java,
                ImageJson::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask goes in as p4 to select the defaults, and p5 fills the marker parameter
            // with null.
            localConstructor.newInstance(
                /* p1 = */ id,
                /* p2 = */ logo,
                /* p3 = */ name,
                /* p4 = */ mask,
                /* p5 = */ null,
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: Solver?) {
        // A null solver is rejected here; a nullable value needs this adapter wrapped with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("logo")
        logoAdapter.toJson(writer, value_.logo)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    /**
     * 28 is exactly the result's length: a 21-character prefix, 6 characters for Solver and the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Solver").append(')') }

    /**
     * The index order must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "logo", "name")

    /**
     * This one adapter is shared by id and name.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "id")

    private val logoAdapter: JsonAdapter<ImageJson?> = moshi.adapter<ImageJson?>(ImageJson::class.java,
        emptySet(), "logo")

    @Volatile
    private var constructorRef: Constructor<Solver>? = null
}
