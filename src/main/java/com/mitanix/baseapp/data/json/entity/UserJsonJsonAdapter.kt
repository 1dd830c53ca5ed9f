/*
 * Converts between JSON objects and UserJson with Moshi, mapping snake_case keys to the class's
 * properties. fromJson walks the object once and matches each key to its index in options. It
 * decodes the value with the adapter for its type and clears that key's bit in an Int mask. After
 * the object ends, the mask decides between a direct constructor call and a reflective call to the
 * Kotlin default-argument constructor, so absent keys keep UserJson's declared defaults. That
 * reflective constructor is looked up at most once per race and kept in cachedConstructor, while
 * toJson writes all twenty-four properties back under the same keys.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserJsonJsonAdapter(moshi: Moshi) : JsonAdapter<UserJson>() {

    /**
     * Key order matters: selectName returns a key's position in this list, and that position is
     * both the case number in fromJson's when and the bit that case clears (index 9, floor_id,
     * clears 512 = 1 shl 9). Inserting or reordering a key means renumbering the cases and their
     * masks.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uuid",
        "email",
        "secondary_email",
        "prefix",
        "name",
        "surname",
        "suffix",
        "phone",
        "floor_id",
        "address",
        "gender",
        "image",
        "company",
        "location",
        "building",
        "profession",
        "language_spoken",
        "is_incomplete_profile",
        "permissions",
        "status",
        "agreements",
        "has_photo",
        "virtual_card_request_status",
    )

    /**
     * Built for the primitive long type; fromJson still checks the decoded value for null and
     * throws, since id is the one required property.
     */
    private val idAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")
    /**
     * One instance serves every nullable String property, both when reading and when writing,
     * including uuid, email, the name parts, phone, gender and status.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uuid")
    /**
     * Boxed Long, unlike idAdapter, because floor_id is nullable and a decoded null is passed on
     * as is.
     */
    private val floorIdAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "floor_id")
    private val addressAdapter: JsonAdapter<AddressJson?> =
        moshi.adapter(AddressJson::class.java, emptySet(), "address")
    private val imageAdapter: JsonAdapter<ImageJson?> =
        moshi.adapter(ImageJson::class.java, emptySet(), "image")
    private val companyAdapter: JsonAdapter<CompanyJson?> =
        moshi.adapter(CompanyJson::class.java, emptySet(), "company")
    /**
     * Shared by location and building, which both decode as LocationJson.
     */
    private val locationAdapter: JsonAdapter<LocationJson?> =
        moshi.adapter(LocationJson::class.java, emptySet(), "location")
    private val isIncompleteProfileAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_incomplete_profile")
    private val permissionsAdapter: JsonAdapter<UserPermissionsJson?> =
        moshi.adapter(UserPermissionsJson::class.java, emptySet(), "permissions")
    /**
     * Requested with a parameterized List<UserAgreementJson> type so the element type is known
     * when decoding the array.
     */
    private val agreementsAdapter: JsonAdapter<List<UserAgreementJson>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            UserAgreementJson::class.java,
        ),
        emptySet(),
        "agreements",
    )
    /**
     * Primitive boolean type; fromJson rejects a null result because has_photo goes into a
     * non-null boolean slot of UserJson.
     */
    private val hasPhotoAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "has_photo")

    /**
     * Default-argument constructor found by reflection on the first parse with a missing key and
     * reused afterwards. Two threads may both look it up; each gets the same constructor, so
     * whichever write lands is equivalent.
     */
    @Volatile
    private var cachedConstructor: Constructor<UserJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UserJson)"

    override fun fromJson(reader: JsonReader): UserJson {
        var id: Long? = null
        var uuid: String? = null
        var email: String? = null
        var secondaryEmail: String? = null
        var prefix: String? = null
        var name: String? = null
        var surname: String? = null
        var suffix: String? = null
        var phone: String? = null
        var floorId: Long? = null
        var address: AddressJson? = null
        var gender: String? = null
        var image: ImageJson? = null
        var company: CompanyJson? = null
        var location: LocationJson? = null
        var building: LocationJson? = null
        var profession: String? = null
        var languageSpoken: String? = null
        var isIncompleteProfile: Boolean? = null
        var permissions: UserPermissionsJson? = null
        var status: String? = null
        var agreements: List<UserAgreementJson>? = null
        // Starts as false only to fill the primitive boolean slot when has_photo is absent; its
        // bit then stays set, so UserJson's own default replaces it.
        var hasPhoto: Boolean? = false
        var virtualCardRequestStatus: String? = null
        // A cleared bit marks a property that was present; unset ones get their defaults
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            // Unknown keys yield -1 and are skipped with their value. A repeated key overwrites
            // the earlier value. A JSON null for an optional key still clears its bit, so the
            // property gets an explicit null rather than its default.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // id has no mask bit: it is required, so a null throws here and an absent id
                // throws only after the object ends.
                0 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    uuid = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    email = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    secondaryEmail = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    prefix = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    surname = stringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    suffix = stringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    phone = stringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }

                9 -> {
                    floorId = floorIdAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }

                10 -> {
                    address = addressAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }

                11 -> {
                    gender = stringAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }

                12 -> {
                    image = imageAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }

                13 -> {
                    company = companyAdapter.fromJson(reader)
                    mask = mask and 8192.inv()
                }

                14 -> {
                    location = locationAdapter.fromJson(reader)
                    mask = mask and 16384.inv()
                }

                15 -> {
                    building = locationAdapter.fromJson(reader)
                    // From here the masks are written as negative literals: -32769 equals
                    // 32768.inv(), clearing bit 15, and so on up to -8388609, which clears bit 23.
                    mask = mask and -32769
                }

                16 -> {
                    profession = stringAdapter.fromJson(reader)
                    mask = mask and -65537
                }

                17 -> {
                    languageSpoken = stringAdapter.fromJson(reader)
                    mask = mask and -131073
                }

                18 -> {
                    isIncompleteProfile = isIncompleteProfileAdapter.fromJson(reader)
                    mask = mask and -262145
                }

                19 -> {
                    permissions = permissionsAdapter.fromJson(reader)
                    mask = mask and -524289
                }

                20 -> {
                    status = stringAdapter.fromJson(reader)
                    mask = mask and -1048577
                }

                21 -> {
                    agreements = agreementsAdapter.fromJson(reader)
                    mask = mask and -2097153
                }

                22 -> {
                    hasPhoto = hasPhotoAdapter.fromJson(reader)
                    if (hasPhoto == null) {
                        throw Util.unexpectedNull("has_photo", "has_photo", reader)
                    }
                    mask = mask and -4194305
                }

                23 -> {
                    virtualCardRequestStatus = stringAdapter.fromJson(reader)
                    mask = mask and -8388609
                }
            }
        }

        // After the object closes, mask equals -16777215 (0xFF000001: bits 1 to 23 clear, bit 0
        // and the unused high bits set) only if every optional key appeared. For example, a
        // payload with just id and email leaves mask at -1 and 4.inv() = -5, which takes the
        // reflective branch.
        reader.endObject()

        // All optional properties were present, so the primary constructor can be used directly
        if (mask == -16777215) {
            // id is checked only now because its key may come anywhere in the object.
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            // hasPhoto cannot be null here: its bit was cleared, so case 22 ran and would have
            // thrown on null.
            return UserJson(
                id,
                uuid,
                email,
                secondaryEmail,
                prefix,
                name,
                surname,
                suffix,
                phone,
                floorId,
                address,
                gender,
                image,
                company,
                location,
                building,
                profession,
                languageSpoken,
                isIncompleteProfile,
                permissions,
                status,
                agreements,
                hasPhoto!!,
                virtualCardRequestStatus,
            )
        } else {
            // The parameter types follow UserJson's constructor in order, then the Int mask and
            // the marker type Kotlin adds for default arguments. Primitive TYPE entries stand for
            // the non-null id and has_photo; boxed classes stand for the nullable floor_id and
            // is_incomplete_profile. Any change to UserJson's constructor must be mirrored here.
            val localConstructor = cachedConstructor ?: UserJson::class.java.getDeclaredConstructor(
                java.lang.Long.TYPE, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                java.lang.Long::class.java, AddressJson::class.java,
                String::class.java, ImageJson::class.java, CompanyJson::class.java,
                LocationJson::class.java, LocationJson::class.java,
                String::class.java, String::class.java, java.lang.Boolean::class.java,
                UserPermissionsJson::class.java, String::class.java,
                List::class.java, java.lang.Boolean.TYPE, String::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Stored only after a successful lookup; if getDeclaredConstructor throws, nothing
                // is cached and the next parse tries again.
                cachedConstructor = it
            }

            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }

            // Each optional argument whose mask bit is still set is replaced by UserJson's
            // declared default, and the trailing null fills the marker slot. With mask -5, email
            // keeps the value read and the other twenty-two optional properties take their
            // defaults.
            return localConstructor.newInstance(
                id,
                uuid,
                email,
                secondaryEmail,
                prefix,
                name,
                surname,
                suffix,
                phone,
                floorId,
                address,
                gender,
                image,
                company,
                location,
                building,
                profession,
                languageSpoken,
                isIncompleteProfile,
                permissions,
                status,
                agreements,
                hasPhoto,
                virtualCardRequestStatus,
                mask,
                null,
            )
        }
    }

    /**
     * Delegates to writeUser, which other code can also call directly with a writer.
     */
    override fun toJson(writer: JsonWriter, value: UserJson?) {
        writeUser(writer, value)
    }

    /**
     * Writes the same keys fromJson reads, in options order, naming every property even when its
     * value is null. A null UserJson itself is rejected rather than written as JSON null.
     */
    fun writeUser(writer: JsonWriter, value: UserJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("secondary_email")
        stringAdapter.toJson(writer, value.secondary_email)
        writer.name("prefix")
        stringAdapter.toJson(writer, value.prefix)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("surname")
        stringAdapter.toJson(writer, value.surname)
        writer.name("suffix")
        stringAdapter.toJson(writer, value.suffix)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("floor_id")
        floorIdAdapter.toJson(writer, value.floor_id)
        writer.name("address")
        addressAdapter.toJson(writer, value.address)
        writer.name("gender")
        stringAdapter.toJson(writer, value.gender)
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.name("company")
        companyAdapter.toJson(writer, value.company)
        writer.name("location")
        locationAdapter.toJson(writer, value.location)
        writer.name("building")
        locationAdapter.toJson(writer, value.building)
        writer.name("profession")
        stringAdapter.toJson(writer, value.profession)
        writer.name("language_spoken")
        stringAdapter.toJson(writer, value.language_spoken)
        writer.name("is_incomplete_profile")
        isIncompleteProfileAdapter.toJson(writer, value.is_incomplete_profile)
        writer.name("permissions")
        permissionsAdapter.toJson(writer, value.permissions)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("agreements")
        agreementsAdapter.toJson(writer, value.agreements)
        writer.name("has_photo")
        // has_photo goes through the primitive boolean adapter, matching the non-null property it
        // reads from.
        hasPhotoAdapter.toJson(writer, value.has_photo)
        writer.name("virtual_card_request_status")
        stringAdapter.toJson(writer, value.virtual_card_request_status)
        writer.endObject()
    }
}
