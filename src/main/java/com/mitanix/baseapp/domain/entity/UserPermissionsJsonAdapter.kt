/*
 * Converts UserPermissions to and from a JSON object of fourteen boolean keys using Moshi.
 * fromJson matches each name against the options table by index and stores the value in a local.
 * It also clears that index's bit in a mask. The mask then decides how the object is built: with
 * the plain constructor, or with Kotlin's default-argument constructor, which is found by
 * reflection and cached. toJson writes every property back under the same names in the same order.
 * The options order, the when branches, the mask bits and the constructor argument order must all
 * stay aligned.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * This class is Moshi converter class
 */
internal class UserPermissionsJsonAdapter(moshi: Moshi) : JsonAdapter<UserPermissions>() {

    /**
     * Key names are indexed 0 to 13, and selectName returns the position matched here, so the when
     * branches in fromJson and their mask bits depend on this exact order. Adding a key means
     * adding a branch, a bit, a constructor argument and a toJson entry.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "forumAccess",
        "inviteVisitorsAccess",
        "parkingVisitorsAccess",
        "appReportsFillEnable",
        "reservationsAccess",
        "virtualCardAccess",
        "appGuestbookTrusted",
        "appElevatorsEnable",
        "appParkingAccessEnable",
        "appParkingReservation",
        "appBookingAssetsShow",
        "appBookingReservationsShow",
        "appBookingReservationsCreate",
        "appMckinseyDestinations",
    )

    /**
     * A single Boolean adapter serves all fourteen keys, for both reading and writing.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "forumAccess"
    )

    @Volatile
    private var cachedConstructor: Constructor<UserPermissions>? = null

    /**
     * Reads one JSON object. A null value for a known key throws from Util.unexpectedNull, while
     * missing keys are left to the class defaults.
     */
    override fun fromJson(reader: JsonReader): UserPermissions {
        // Each local starts as false only as a placeholder. When its key is absent, its mask bit
        // stays set, and the default constructor substitutes the declared default for the passed
        // value.
        var forumAccess: Boolean? = false
        var inviteVisitorsAccess: Boolean? = false
        var parkingVisitorsAccess: Boolean? = false
        var appReportsFillEnable: Boolean? = false
        var reservationsAccess: Boolean? = false
        var virtualCardAccess: Boolean? = false
        var appGuestbookTrusted: Boolean? = false
        var appElevatorsEnable: Boolean? = false
        var appParkingAccessEnable: Boolean? = false
        var appParkingReservation: Boolean? = false
        var appBookingAssetsShow: Boolean? = false
        var appBookingReservationsShow: Boolean? = false
        var appBookingReservationsCreate: Boolean? = false
        var appClientDestinations: Boolean? = false
        // All 32 bits start set, and bit i is cleared when the key at options index i is read.
        // Example: an object with only forumAccess and virtualCardAccess ends as -1 and not 0x1
        // and not 0x20, which is 0xffffffde.
        var mask0 = -1

        // beginObject fails if the next token is not an object, so an array or a primitive in
        // place of the permissions object is rejected here.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next name with options and yields its index, or -1 for a
            // name that is not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their values are consumed whole, so extra fields of any
                    // type, nested or not, do not fail parsing.
                    reader.skipValue()
                }

                0 -> {
                    // A second occurrence of the same key overwrites the first value. Clearing the
                    // bit again has no further effect.
                    forumAccess = booleanAdapter.fromJson(reader)
                    // An explicit JSON null is rejected rather than treated as absent. Only a
                    // missing key falls back to a default.
                    if (forumAccess == null) {
                        throw Util.unexpectedNull(
                            "forumAccess",
                            "forumAccess",
                            reader
                        )
                    }
                    // 0x1.inv() is all ones except bit 0, so the and clears only this key's bit.
                    // The later branches clear 0x2, 0x4 and so on, up to 0x2000 for index 13.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    inviteVisitorsAccess = booleanAdapter.fromJson(reader)
                    if (inviteVisitorsAccess == null) {
                        throw Util.unexpectedNull(
                            "inviteVisitorsAccess",
                            "inviteVisitorsAccess",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    parkingVisitorsAccess = booleanAdapter.fromJson(reader)
                    if (parkingVisitorsAccess == null) {
                        throw Util.unexpectedNull(
                            "parkingVisitorsAccess",
                            "parkingVisitorsAccess",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    appReportsFillEnable = booleanAdapter.fromJson(reader)
                    if (appReportsFillEnable == null) {
                        throw Util.unexpectedNull(
                            "appReportsFillEnable",
                            "appReportsFillEnable",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    reservationsAccess = booleanAdapter.fromJson(reader)
                    if (reservationsAccess == null) {
                        throw Util.unexpectedNull(
                            "reservationsAccess",
                            "reservationsAccess",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    virtualCardAccess = booleanAdapter.fromJson(reader)
                    if (virtualCardAccess == null) {
                        throw Util.unexpectedNull(
                            "virtualCardAccess",
                            "virtualCardAccess",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    appGuestbookTrusted = booleanAdapter.fromJson(reader)
                    if (appGuestbookTrusted == null) {
                        throw Util.unexpectedNull(
                            "appGuestbookTrusted",
                            "appGuestbookTrusted",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    appElevatorsEnable = booleanAdapter.fromJson(reader)
                    if (appElevatorsEnable == null) {
                        throw Util.unexpectedNull(
                            "appElevatorsEnable",
                            "appElevatorsEnable",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    appParkingAccessEnable = booleanAdapter.fromJson(reader)
                    if (appParkingAccessEnable == null) {
                        throw Util.unexpectedNull(
                            "appParkingAccessEnable",
                            "appParkingAccessEnable",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    appParkingReservation = booleanAdapter.fromJson(reader)
                    if (appParkingReservation == null) {
                        throw Util.unexpectedNull(
                            "appParkingReservation",
                            "appParkingReservation",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    appBookingAssetsShow = booleanAdapter.fromJson(reader)
                    if (appBookingAssetsShow == null) {
                        throw Util.unexpectedNull(
                            "appBookingAssetsShow",
                            "appBookingAssetsShow",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    appBookingReservationsShow = booleanAdapter.fromJson(reader)
                    if (appBookingReservationsShow == null) {
                        throw Util.unexpectedNull(
                            "appBookingReservationsShow",
                            "appBookingReservationsShow",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    appBookingReservationsCreate = booleanAdapter.fromJson(reader)
                    if (appBookingReservationsCreate == null) {
                        throw Util.unexpectedNull(
                            "appBookingReservationsCreate",
                            "appBookingReservationsCreate",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    // Index 13 fills the local appClientDestinations, which is passed as the
                    // fourteenth constructor argument in both branches below.
                    appClientDestinations = booleanAdapter.fromJson(reader)
                    if (appClientDestinations == null) {
                        throw Util.unexpectedNull(
                            "appMckinseyDestinations",
                            "appMckinseyDestinations",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x2000.inv()
                }
            }
        }
        // endObject consumes the closing brace, leaving the reader just after this object for any
        // enclosing adapter.
        reader.endObject()
        // 0xffffc000 has only bits 0 to 13 cleared, which happens exactly when all fourteen keys
        // were read. Any missing key leaves its bit set and sends parsing to the reflective
        // branch.
        if (mask0 == 0xffffc000.toInt()) {
            // With every key present, each local was assigned a value that passed its null check,
            // so the !! assertions cannot throw and no reflection is needed.
            @Suppress("UNCHECKED_CAST")
            return UserPermissions(
                forumAccess!!,
                inviteVisitorsAccess!!,
                parkingVisitorsAccess!!,
                appReportsFillEnable!!,
                reservationsAccess!!,
                virtualCardAccess!!,
                appGuestbookTrusted!!,
                appElevatorsEnable!!,
                appParkingAccessEnable!!,
                appParkingReservation!!,
                appBookingAssetsShow!!,
                appBookingReservationsShow!!,
                appBookingReservationsCreate!!,
                appClientDestinations!!,
            )
        } else {
            // The synthetic constructor takes the fourteen booleans, then the Int mask, then a
            // marker parameter. This signature must match the primary constructor of
            // UserPermissions plus these two extras, or getDeclaredConstructor throws
            // NoSuchMethodException.
            val localConstructor: Constructor<UserPermissions> =
                this.cachedConstructor ?: UserPermissions::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            // Each set bit among 0 to 13 in mask0 makes the constructor use that parameter's
            // default. The null fills the marker parameter, which only distinguishes this
            // constructor's signature. Exceptions thrown inside the constructor arrive wrapped in
            // InvocationTargetException.
            return localConstructor.newInstance(
                forumAccess,
                inviteVisitorsAccess,
                parkingVisitorsAccess,
                appReportsFillEnable,
                reservationsAccess,
                virtualCardAccess,
                appGuestbookTrusted,
                appElevatorsEnable,
                appParkingAccessEnable,
                appParkingReservation,
                appBookingAssetsShow,
                appBookingReservationsShow,
                appBookingReservationsCreate,
                appClientDestinations,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all fourteen keys every time, in options order, so the output carries explicit values
     * even for properties that held defaults.
     */
    override fun toJson(writer: JsonWriter, value_: UserPermissions?) {
        // A null value is refused with NullPointerException, so callers that need to write null
        // must use the nullSafe wrapper the message names.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forumAccess")
        this.booleanAdapter.toJson(writer, value_.forumAccess)
        writer.name("inviteVisitorsAccess")
        this.booleanAdapter.toJson(writer, value_.inviteVisitorsAccess)
        writer.name("parkingVisitorsAccess")
        this.booleanAdapter.toJson(writer, value_.parkingVisitorsAccess)
        writer.name("appReportsFillEnable")
        this.booleanAdapter.toJson(writer, value_.appReportsFillEnable)
        writer.name("reservationsAccess")
        this.booleanAdapter.toJson(writer, value_.reservationsAccess)
        writer.name("virtualCardAccess")
        this.booleanAdapter.toJson(writer, value_.virtualCardAccess)
        writer.name("appGuestbookTrusted")
        this.booleanAdapter.toJson(writer, value_.appGuestbookTrusted)
        writer.name("appElevatorsEnable")
        this.booleanAdapter.toJson(writer, value_.appElevatorsEnable)
        writer.name("appParkingAccessEnable")
        this.booleanAdapter.toJson(writer, value_.appParkingAccessEnable)
        writer.name("appParkingReservation")
        this.booleanAdapter.toJson(writer, value_.appParkingReservation)
        writer.name("appBookingAssetsShow")
        this.booleanAdapter.toJson(writer, value_.appBookingAssetsShow)
        writer.name("appBookingReservationsShow")
        this.booleanAdapter.toJson(writer, value_.appBookingReservationsShow)
        writer.name("appBookingReservationsCreate")
        this.booleanAdapter.toJson(writer, value_.appBookingReservationsCreate)
        // The last key is written from the property of the same name and matches index 13 in
        // options, so a written object reads back with the same values.
        writer.name("appMckinseyDestinations")
        this.booleanAdapter.toJson(writer, value_.appMckinseyDestinations)
        writer.endObject()
    }

    /**
     * A capacity of 37 equals the length of the finished text,
     * GeneratedJsonAdapter(UserPermissions), so the builder never has to grow.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("UserPermissions")
        append(')')
    }
}
