/*
 * Converts AppState to and from a JSON object with five named properties, passing each value to a
 * per-type adapter that Moshi supplies once at construction. fromJson accepts the names in any
 * order and records in a bit mask which ones appeared. When all five appeared it calls the primary
 * constructor. Otherwise it calls the Kotlin defaults constructor, found by reflection and cached.
 * toJson writes the five properties in the same order as the options list.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppStateJsonAdapter(moshi: Moshi) : JsonAdapter<AppState>() {
    /**
     * The index of each name here is the case number that selectName returns in fromJson, so
     * reordering these strings changes which branch reads which property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("authState", "tutorialState",
            "apiToken", "firebaseToken", "developerModeOn")

    private val authStateAdapter: JsonAdapter<AuthState> = moshi.adapter(AuthState::class.java,
            emptySet(), "authState")

    private val tutorialStateAdapter: JsonAdapter<TutorialState> =
            moshi.adapter(TutorialState::class.java, emptySet(), "tutorialState")

    private val apiTokenAdapter: JsonAdapter<Token?> = moshi.adapter(Token::class.java, emptySet(),
            "apiToken")

    private val firebaseTokenAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "firebaseToken")

    private val developerModeOnAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "developerModeOn")

    /**
     * Filled on the first read that lacks a property. Volatile lets other threads see the stored
     * constructor, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorCache: Constructor<AppState>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AppState)"


    override fun fromJson(reader: JsonReader): AppState {
        // Starts as false only so the variable is initialized. When the key is absent, its mask
        // bit stays set and the defaults constructor uses AppState's default instead.
        var _developerModeOn: Boolean = false
        reader.beginObject()
        var _authState: AuthState? = null
        var _tutorialState: TutorialState? = null
        var _apiToken: Token? = null
        var _firebaseToken: String? = null
        // A bit that stays set marks a property missing from the JSON.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _authState = authStateAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, while an absent key falls back to
                    // AuthState.DEFAULT through the mask.
                    if (_authState == null) {
                        throw Util.unexpectedNull("authState", "authState", reader)
                    }
                    mask = mask and 0x01.inv()
                }

                1 -> {
                    _tutorialState = tutorialStateAdapter.fromJson(reader)
                    if (_tutorialState == null) {
                        throw Util.unexpectedNull("tutorialState", "tutorialState", reader)
                    }
                    mask = mask and 0x02.inv()
                }

                2 -> {
                    // Unlike authState, a JSON null is accepted here and stored as null.
                    _apiToken = apiTokenAdapter.fromJson(reader)
                    mask = mask and 0x04.inv()
                }

                3 -> {
                    _firebaseToken = firebaseTokenAdapter.fromJson(reader)
                    mask = mask and 0x08.inv()
                }

                4 -> {
                    _developerModeOn = developerModeOnAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("developerModeOn", "developerModeOn", reader)
                    mask = mask and 0x10.inv()
                }

                -1 -> {
                    /**
                     * Unknown name, skip it.
                     */
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // ~0x1F has only the five property bits cleared. For example, JSON holding just authState
        // and developerModeOn leaves the mask at ~0x11, with bits 0x02, 0x04 and 0x08 still set.
        // The else branch then runs, and tutorialState, apiToken and firebaseToken take their
        // declared defaults.
        if (mask == 0x1F.inv()) {
            /**
             * Every property was present, so the primary constructor is called directly.
             */

            return AppState(
                    _authState as AuthState,
                    _tutorialState as TutorialState,
                    _apiToken,
                    _firebaseToken,
                    _developerModeOn
            )
        } else {
            /**
             * Reflectively invoke the synthetic defaults constructor.
             */
            val constructor = this.constructorCache ?: AppState::class.java.getDeclaredConstructor(
                    AuthState::class.java,
                    TutorialState::class.java,
                    Token::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorCache = it }
            // The mask's set bits tell the defaults constructor which arguments to replace with
            // declared defaults, so the null or false values passed in those slots are ignored.
            val `instance` = constructor.newInstance(
                    _authState,
                    _tutorialState,
                    _apiToken,
                    _firebaseToken,
                    _developerModeOn,
                    mask, /*DefaultConstructorMarker*/null
            )
            return instance
        }
    }

    override fun toJson(writer: JsonWriter, value: AppState?) {
        // A null AppState cannot be written; a caller that needs nulls wraps the adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("authState")
        authStateAdapter.toJson(writer, value.authState)
        writer.name("tutorialState")
        tutorialStateAdapter.toJson(writer, value.tutorialState)
        writer.name("apiToken")
        apiTokenAdapter.toJson(writer, value.apiToken)
        writer.name("firebaseToken")
        firebaseTokenAdapter.toJson(writer, value.firebaseToken)
        writer.name("developerModeOn")
        developerModeOnAdapter.toJson(writer, value.developerModeOn)
        writer.endObject()
    }
}
