/*
 * Converts InvitationJson to and from a JSON object for Moshi, passing each property's value to a
 * child adapter taken from the Moshi instance at construction. Reading walks the object's keys,
 * matches them against a fixed name list, and records in a bit mask which of the nine properties
 * appeared. When all nine appeared, the primary constructor is called directly; otherwise a
 * reflected default-argument constructor, cached after the first lookup, fills in the missing ones
 * with their declared defaults. Writing emits all nine keys in declaration order.
 */
package com.mitanix.component_invite.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class InvitationJsonJsonAdapter(moshi: Moshi):JsonAdapter<InvitationJson>(){
    /**
     * Each name's position here is the branch number that selectName returns below, so reordering
     * this list means renumbering those branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id","title_generated","description","additional_info_invite","date_from","date_to","guests","reception_id","parking_allowed")
    /**
     * Uses the boxed Long type, so id can hold null.
     */
    private val idAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,emptySet(),"id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,emptySet(),"title_generated")
    private val guestsAdapter: JsonAdapter<List<GuestJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java,GuestJson::class.java),emptySet(),"guests")
    private val parkingAllowedAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,emptySet(),"parking_allowed")
    /**
     * Several decoding threads may write this; a race only repeats the lookup of the same
     * constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<InvitationJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"InvitationJson"})"

    public override fun fromJson(reader: JsonReader): InvitationJson {
        var id: Long? = null
        var title_generated: String? = null
        var description: String? = null
        var additional_info_invite: String? = null
        var date_from: String? = null
        var date_to: String? = null
        var guests: List<GuestJson>? = null
        var reception_id: String? = null
        // Starts as null, not false: the false default is applied by the constructor only when the
        // key is absent, so an explicit JSON null stays null.
        var parking_allowed: Boolean? = null
        // A bit still set in mask0 marks a property missing from the JSON, whose default is then used
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Each matched key clears its own bit; for example, date_from at index 4 clears 0x10.
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.idAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    title_generated = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    description = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    additional_info_invite = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    date_from = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    date_to = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    guests = this.guestsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    reception_id = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    parking_allowed = this.parkingAllowedAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                -1 -> {
                    // Index -1 means the key is not in the list, so its name and value are both
                    // skipped and extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing all nine bits, 0x1 through 0x100, from -1 leaves 0xfffffe00, which means every
        // key was present and no default is needed.
        if (mask0 == 0xfffffe00.toInt()) {
            return InvitationJson(id,title_generated,description,additional_info_invite,date_from,date_to,guests,reception_id,parking_allowed)
        }
        var localConstructor: Constructor<InvitationJson>? = this.cachedConstructor
        if (localConstructor == null) {
            // The nine property types, followed by the Int mask and the marker, form the signature
            // of the constructor that Kotlin generates for default arguments.
            val constructorSignature = arrayOf(Long::class.javaObjectType,String::class.java,String::class.java,String::class.java,String::class.java,String::class.java,List::class.java,String::class.java,Boolean::class.javaObjectType,Int::class.java,DefaultConstructorMarker::class.java)
            localConstructor = (
                InvitationJson::class.java
            .getDeclaredConstructor(*constructorSignature))
            this.cachedConstructor = localConstructor
        }
        // Bits still set tell that constructor which arguments to replace with defaults; for
        // example, if only parking_allowed is missing, the mask is 0xffffff00 and the field
        // becomes false.
        return localConstructor
        .newInstance(id,title_generated,description,additional_info_invite,date_from,date_to,guests,reception_id,parking_allowed,mask0,null)
    }

    public override fun toJson(writer: JsonWriter, value_: InvitationJson?) {
        // A null InvitationJson is rejected here, while null properties inside it are passed to
        // their own adapters.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is named even when its value is null; whether the pair appears in the output
        // then depends on the writer's serializeNulls setting.
        writer.name("id")
        this.idAdapter.toJson(writer,value_.id)
        writer.name("title_generated")
        this.stringAdapter.toJson(writer,value_.title_generated)
        writer.name("description")
        this.stringAdapter.toJson(writer,value_.description)
        writer.name("additional_info_invite")
        this.stringAdapter.toJson(writer,value_.additional_info_invite)
        writer.name("date_from")
        this.stringAdapter.toJson(writer,value_.date_from)
        writer.name("date_to")
        this.stringAdapter.toJson(writer,value_.date_to)
        writer.name("guests")
        this.guestsAdapter.toJson(writer,value_.guests)
        writer.name("reception_id")
        this.stringAdapter.toJson(writer,value_.reception_id)
        writer.name("parking_allowed")
        this.parkingAllowedAdapter.toJson(writer,value_.parking_allowed)
        writer.endObject()
    }
}
