/*
 * Converts User objects to and from JSON objects with Moshi, using one adapter per field type,
 * each fetched from the Moshi instance once at construction. fromJson walks the object's keys
 * through a fixed option table and keeps each value in a local variable. It tracks in a bit mask
 * which fields that have defaults were present. It then builds the User through its primary
 * constructor when all of them were read, or otherwise through a reflectively found constructor
 * that takes the mask, cached in a volatile field. toJson writes all seventeen keys in one fixed
 * order.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class UserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<User>() {

    /**
     * selectName returns the index of a name in this table, so the order here must match the when
     * branches in fromJson; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid",
        "email", "name", "surname", "profession", "company", "buildingId", "buildingName",
        "locationId", "locationName", "agreementsPrivacy", "agreementsTerms", "verified",
        "image", "permissions", "virtualCardRequestStatus")

    /**
     * Looked up for the primitive long type; together with the null check in fromJson this makes
     * id a required, non-null value.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uuid")

    private val companyAdapter: JsonAdapter<Company?> = moshi.adapter(Company::class.java,
        emptySet(), "company")

    /**
     * Boxed Long type, matching the nullable buildingId and locationId values, both of which may
     * legitimately be null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "buildingId")

    /**
     * Primitive boolean for the two agreement flags, whose branches in fromJson reject a null
     * result.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "agreementsPrivacy")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "verified")

    private val imageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java,
        emptySet(), "image")

    private val userPermissionsAdapter: JsonAdapter<UserPermissions?> =
        moshi.adapter(UserPermissions::class.java, emptySet(), "permissions")

    private val virtualCardRequestStatusAdapter: JsonAdapter<VirtualCardRequestStatus?>
            = moshi.adapter(VirtualCardRequestStatus::class.java, emptySet(), "virtualCardRequestStatus")

    /**
     * Filled on the first use of the mask-taking constructor; volatile so that a value written by
     * one thread is visible to others.
     */
    @kotlin.jvm.Volatile
    private var cachedConstructor: Constructor<User>? = null

    /**
     * Unknown keys are skipped, id and permissions must be present and non-null, and a repeated
     * key overwrites the earlier value and clears the same mask bit again.
     */
    override fun fromJson(reader: JsonReader): User {
        var id: Long? = null
        var uuid: String? = null
        var email: String? = null
        var name: String? = null
        var surname: String? = null
        var profession: String? = null
        var company: Company? = null
        var buildingId: Long? = null
        var buildingName: String? = null
        var locationId: Long? = null
        var locationName: String? = null
        // Starts as false rather than null because the mask-taking constructor has a primitive
        // boolean here, and reflection cannot pass null to it; when the key is absent the
        // still-set mask bit makes User use its own default instead.
        var agreementsPrivacy: Boolean? = false
        var agreementsTerms: Boolean? = false
        var verified: Boolean? = null
        var image: Image? = null
        var permissions: UserPermissions? = null
        var virtualCardRequestStatus: VirtualCardRequestStatus? = null
        // All bits set means that every parameter should use its default; reading field index n (5
        // to 14) clears bit n, so profession clears 32, which is 1 shl 5.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 for a key outside the table; both the name and its
                    // value are consumed so the reader is left on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader
                )
                // Fields without a mask bit, such as uuid, are passed as null on both constructor
                // paths when their key is absent.
                1 -> uuid = stringAdapter.fromJson(reader)
                2 -> email = stringAdapter.fromJson(reader)
                3 -> name = stringAdapter.fromJson(reader)
                4 -> surname = stringAdapter.fromJson(reader)
                5 -> {
                    profession = stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    company = companyAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    buildingId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    buildingName = stringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    locationId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    locationName = stringAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    agreementsPrivacy = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("agreementsPrivacy", "agreementsPrivacy",
                        reader)
                    mask = mask and 2048.inv()
                }
                12 -> {
                    agreementsTerms = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("agreementsTerms", "agreementsTerms",
                        reader)
                    mask = mask and 4096.inv()
                }
                13 -> {
                    verified = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 8192.inv()
                }
                14 -> {
                    image = imageAdapter.fromJson(reader)
                    mask = mask and 16384.inv()
                }
                // Required like id: a JSON null throws here, and an absent key throws
                // missingProperty when the User is built.
                15 -> permissions = userPermissionsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("permissions", "permissions",
                    reader)
                16 -> {
                    virtualCardRequestStatus = virtualCardRequestStatusAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Every property with a default value was read, so the primary constructor applies
        if (mask == -32737) {
            return User(
                id = id ?: throw Util.missingProperty("id", "id",
                    reader
                ),
                uuid = uuid,
                email = email,
                name = name,
                surname = surname,
                profession = profession,
                company = company,
                buildingId = buildingId,
                buildingName = buildingName,
                locationId = locationId,
                locationName = locationName,
                agreementsPrivacy = agreementsPrivacy!!,
                agreementsTerms = agreementsTerms!!,
                verified = verified,
                image = image,
                permissions = permissions ?: throw Util.missingProperty("permissions",
                    "permissions", reader
                ),
                virtualCardRequestStatus = virtualCardRequestStatus
            )
        }
        // Some defaults are still needed: use the synthetic constructor that takes the mask
        val localConstructor: Constructor<User>? = this.cachedConstructor
        // The reflective lookup runs only while the cache is empty; threads racing on the first
        // call may each look it up, and one result ends up stored.
        val constructor: Constructor<User> = localConstructor ?: kotlin.run {
            // The parameter types list User's seventeen properties in order, followed by the Int
            // mask and the marker type that Kotlin appends to its default-filling constructors;
            // any mismatch makes getDeclaredConstructor throw NoSuchMethodException.
            val constructorRef = User::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Company::class.java,
                Long::class.javaObjectType, String::class.java, Long::class.javaObjectType, String::class.java,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaObjectType, Image::class.java, UserPermissions::class.java,
                VirtualCardRequestStatus::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.cachedConstructor = constructorRef
            constructorRef
        }
        // The trailing null fills the marker parameter; id and permissions are checked here too,
        // so a missing required key fails the same way on both paths.
        return constructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            uuid, email, name, surname, profession, company, buildingId, buildingName, locationId,
            locationName, agreementsPrivacy, agreementsTerms, verified, image,
            permissions ?: throw Util.missingProperty("permissions", "permissions", reader),
            virtualCardRequestStatus, mask,
            null
        )
    }

    /**
     * A null User throws instead of writing JSON null, so callers needing that must wrap the
     * adapter with nullSafe; keys are written in the same order as the options table.
     */
    override fun toJson(writer: JsonWriter,
        value: User?
    ) {
        val value_ = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("surname")
        stringAdapter.toJson(writer, value_.surname)
        writer.name("profession")
        stringAdapter.toJson(writer, value_.profession)
        writer.name("company")
        companyAdapter.toJson(writer, value_.company)
        writer.name("buildingId")
        nullableLongAdapter.toJson(writer, value_.buildingId)
        writer.name("buildingName")
        stringAdapter.toJson(writer, value_.buildingName)
        writer.name("locationId")
        nullableLongAdapter.toJson(writer, value_.locationId)
        writer.name("locationName")
        stringAdapter.toJson(writer, value_.locationName)
        writer.name("agreementsPrivacy")
        booleanAdapter.toJson(writer, value_.agreementsPrivacy)
        writer.name("agreementsTerms")
        booleanAdapter.toJson(writer, value_.agreementsTerms)
        writer.name("verified")
        nullableBooleanAdapter.toJson(writer, value_.verified)
        writer.name("image")
        imageAdapter.toJson(writer, value_.image)
        writer.name("permissions")
        userPermissionsAdapter.toJson(writer, value_.permissions)
        writer.name("virtualCardRequestStatus")
        virtualCardRequestStatusAdapter.toJson(writer, value_.virtualCardRequestStatus)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 26 is exactly the length of the result, 21 + 4 + 1 characters, so the
        // builder never has to grow.
        return buildString(26) {
            append("GeneratedJsonAdapter(").append("User").append(')')
        }
    }
}
