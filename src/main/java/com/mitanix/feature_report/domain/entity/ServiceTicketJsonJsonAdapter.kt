/*
 * Converts between JSON objects and ServiceTicketJson values. Reading walks the object's keys
 * through a fixed name table and hands each value to an adapter for its type. It also records in a
 * bit mask which defaulted fields were seen, and that mask decides between the plain constructor
 * and a defaults constructor that is found by reflection and cached after first use. Writing emits
 * all ten keys in a fixed order through the same adapters. Author, solver and the image list are
 * handed to whatever adapters Moshi supplies for those types.
 */
package com.mitanix.feature_report.domain.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter that reads and writes [ServiceTicketJson].
 */
internal class ServiceTicketJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceTicketJson>() {
    public override fun fromJson(reader: JsonReader): ServiceTicketJson {
        // Each bit stands for one constructor parameter in declaration order, from bit 0 for
        // author through bit 9 for updated_at, and a set bit means that parameter takes its Kotlin
        // default. Starting at -1 sets every bit, and each branch below clears its own bit once
        // its key is read.
        var mask = -1
        var author: Author? = null
        var createdAt: String? = null
        var description: String? = null
        var files: List<ImageJson>? = null
        var id: String? = null
        var identifier: Int? = null
        var isHighlighted: Boolean? = null
        var solver: Solver? = null
        var status: String? = null
        var updatedAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not in the table. A
            // key repeated in the input is read again, so the later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    author = authorAdapter.fromJson(reader)
                    // 0xfffffffe clears bit 0, which marks author as supplied even when its JSON
                    // value was null.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    createdAt = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    files = filesAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                // id has no default, so it clears no bit and bit 4 stays set. An explicit JSON
                // null fails here at once rather than at construction.
                4 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                5 -> {
                    identifier = identifierAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    isHighlighted = highlightedAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    solver = solverAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    status = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    updatedAt = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffc10 has only bits 4, 10 and 11 set, so it matches only when all nine defaulted
        // keys appeared; no defaults are then needed and the primary constructor is called
        // directly. Because every default is null, an absent key and a key read as null give the
        // same value.
        return if (mask == 0xfffffc10.toInt()) {
            @Suppress("UNCHECKED_CAST")
            ServiceTicketJson(
                author = author,
                created_at = createdAt,
                description = description,
                files = files,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                identifier = identifier,
                is_highlighted = isHighlighted,
                solver = solver,
                status = status,
                updated_at = updatedAt,
            )
        } else {
            // Otherwise Kotlin's defaults constructor receives the ten values, the mask and a
            // marker. For example, with only id and status present the mask is 0xfffffeff, so bits
            // 0-3, 5-7 and 9 remain set and those parameters fall back to null. An absent id
            // throws missingProperty in either branch.
            val localConstructor: Constructor<ServiceTicketJson> = this.constructorRef ?:
                ServiceTicketJson::class.java.getDeclaredConstructor(Author::class.java,
                String::class.java, String::class.java,
                List::class.java, String::class.java, Int::class.javaObjectType,
                Boolean::class.javaObjectType, Solver::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // The constructor found by the lookup is stored for reuse; threads racing here
                    // at most repeat the reflective lookup and store an equal constructor.
                    this.constructorRef = it }
            // p11 passes the mask so that each set bit substitutes that parameter's default, and
            // p12 fills the marker parameter with null.
            localConstructor.newInstance(
                /* p1 = */ author,
                /* p2 = */ createdAt,
                /* p3 = */ description,
                /* p4 = */ files,
                /* p5 = */ id ?: throw Util.missingProperty("id", "id", reader),
                /* p6 = */ identifier,
                /* p7 = */ isHighlighted,
                /* p8 = */ solver,
                /* p9 = */ status,
                /* p10 = */ updatedAt,
                /* p11 = */ mask,
                /* p12 = */ null,
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: ServiceTicketJson?) {
        // A null ticket cannot be written as an object; wrapping this adapter with nullSafe()
        // deals with null before it reaches this point.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is named even when its value is null, and the writer's null-serialization
        // setting decides whether those nulls appear in the output.
        writer.name("author")
        authorAdapter.toJson(writer, value_.author)
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.created_at)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("files")
        filesAdapter.toJson(writer, value_.files)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("identifier")
        identifierAdapter.toJson(writer, value_.identifier)
        writer.name("is_highlighted")
        highlightedAdapter.toJson(writer, value_.is_highlighted)
        writer.name("solver")
        solverAdapter.toJson(writer, value_.solver)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("updated_at")
        stringAdapter.toJson(writer, value_.updated_at)
        writer.endObject()
    }

    /**
     * A capacity of 39 is exactly the result's length: a 21-character prefix, the 17-character
     * class name and the closing parenthesis.
     */
    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("ServiceTicketJson").append(')') }

    /**
     * The order here defines the indices matched by fromJson's when branches, so adding or
     * reordering names requires the branches and mask bits to follow.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("author", "created_at",
        "description", "files", "id", "identifier", "is_highlighted", "solver", "status",
        "updated_at")


    private val authorAdapter: JsonAdapter<Author?> = moshi.adapter<Author?>(Author::class.java,
        emptySet(), "author")


    /**
     * One nullable String adapter serves created_at, description, status and updated_at; the last
     * argument names the first field that uses it.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "created_at")


    private val filesAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter<List<ImageJson>?>(
            Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(),
            "files")


    /**
     * Although this adapter is typed non-null, its fromJson can still yield null for a JSON null,
     * which is why the reading code checks the result.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "id")


    /**
     * javaObjectType requests boxed Integer, so a JSON null can be read as a null Int.
     */
    private val identifierAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "identifier")


    /**
     * javaObjectType requests boxed Boolean for the same reason, keeping is_highlighted nullable.
     */
    private val highlightedAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
        emptySet(), "is_highlighted")


    private val solverAdapter: JsonAdapter<Solver?> = moshi.adapter<Solver?>(Solver::class.java,
        emptySet(), "solver")


    @Volatile
    private var constructorRef: Constructor<ServiceTicketJson>? = null
}
