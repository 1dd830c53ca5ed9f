/*
 * Converts AccessCard to and from a JSON object with Moshi, delegating each field to an adapter
 * obtained from the Moshi instance once at construction. Reading matches keys against a fixed
 * option table by index, collects values into nullable locals, then builds the card, failing only
 * when isCardActive is null or absent. Writing emits the five names in the same fixed order every
 * time.
 */
package com.mitanix.library_access.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class AccessCardJsonAdapter(moshi: Moshi):JsonAdapter<AccessCard>(){
    /**
     * selectName returns the index of the matched name, so this order must stay in step with the
     * branches in fromJson; swapping two names would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("virtualCardNumber", "isCardActive", "cardState", "userId", "createdAt")  
    private val virtualCardNumberAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "virtualCardNumber")  
    private val isCardActiveAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isCardActive")  
    private val cardStateAdapter: JsonAdapter<CardStatusType?> = moshi.adapter(CardStatusType::class.java, emptySet(), "cardState")  
    /**
     * javaObjectType requests the boxed java.lang.Long, so a JSON null can come back as null
     * instead of needing a primitive long.
     */
    private val userIdAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "userId")  
    private val createdAtAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java, emptySet(), "createdAt")
    
    override fun fromJson(reader: JsonReader): AccessCard {  
        var virtualCardNumber: String? = null  
        var isCardActive: Boolean? = null  
        var cardState: CardStatusType? = null  
        var userId: Long? = null  
        var createdAt: DateTime? = null  
        reader.beginObject()  
        while (reader.hasNext()) {  
            when (reader.selectName(options)) {  
                0 -> virtualCardNumber = virtualCardNumberAdapter.fromJson(reader)  
                // A key present with a null value fails here with unexpectedNull; a key that never
                // appears is caught later by missingProperty when the card is built.
                1 -> isCardActive = isCardActiveAdapter.fromJson(reader)  
                    ?: throw Util.unexpectedNull("isCardActive", "isCardActive", reader)  
                2 -> cardState = cardStateAdapter.fromJson(reader)  
                3 -> userId = userIdAdapter.fromJson(reader)  
                4 -> createdAt = createdAtAdapter.fromJson(reader)  
                -1 -> {  
                    // Unknown name, skip it.  
                    reader.skipName()  
                    reader.skipValue()  
                }  
            }  
        }  
        reader.endObject()  
        // If a key appears more than once, the last value read wins, because each branch simply
        // overwrites its local.
        return AccessCard(  
            virtualCardNumber = virtualCardNumber,  
            isCardActive = isCardActive ?: throw Util.missingProperty("isCardActive", "isCardActive", reader),  
            cardState = cardState,  
            userId = userId,  
            createdAt = createdAt  
        )  
    }

    override fun toJson(writer: JsonWriter, value_: AccessCard?) {  
        if (value_ == null) {  
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")  
        }  
        writer.beginObject()  
        writer.name("virtualCardNumber")  
        virtualCardNumberAdapter.toJson(writer, value_.virtualCardNumber)  
        writer.name("isCardActive")  
        isCardActiveAdapter.toJson(writer, value_.isCardActive)  
        writer.name("cardState")  
        cardStateAdapter.toJson(writer, value_.cardState)  
        writer.name("userId")  
        userIdAdapter.toJson(writer, value_.userId)  
        writer.name("createdAt")  
        createdAtAdapter.toJson(writer, value_.createdAt)  
        writer.endObject()  
    }  

    /**
     * The 32 is only the initial buffer capacity.
     */
    override fun toString(): String = buildString(32) { 
        append("GeneratedJsonAdapter(").append("AccessCard").append(')') }  
}
