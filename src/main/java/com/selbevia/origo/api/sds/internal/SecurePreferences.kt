/*
 * Wraps an AndroidX EncryptedSharedPreferences store behind static typed accessors that all share
 * one instance held by the companion object. A caller must run init with a Context first. That
 * opens the store once and caches both the SharedPreferences and a single Editor on the instance;
 * every read goes through prefsOf and throws IllegalStateException until then. Each typed put or
 * get logs a debug line made of a decoded prefix, the key and a decoded suffix, then reads from
 * the store or writes through the shared editor with apply. The file name, key alias, logger name
 * and error messages are produced at run time by three decoders, which call helper methods found
 * by reflection and cached in ReflectionCache.methodCache. putInt4 and setFlag reach their writers
 * through dispatchAccess, which, like dispatchStore, picks an operation from the sum of its first
 * two integer arguments.
 */
package com.selbevia.origo.api.sds.internal

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import hiddenstrings.ReflectionCache as CharCipherState
import hiddenstrings.ReflectionCache as CipherState2
import hiddenstrings.ReflectionCache as DecodeState2
import hiddenstrings.ReflectionCache
import com.selbevia.origo.logger.OrigoLogger
import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import org.slf4j.Logger

/**
 * Holds the opened store and its editor. The only constructor is private and the companion calls
 * it once, so every static accessor works on these same two fields.
 */
class SecurePreferences private constructor() {

    /**
     * Stays null until openEncryptedPrefs succeeds. It is assigned nowhere else, which is what
     * lets getPrefs use null to mean "init has not run".
     */
    private var prefs: SharedPreferences? = null
    /**
     * Set in openEncryptedPrefs from the newly created store, or lazily by getEditor from prefs.
     * All writers share this one editor and finish each change with apply.
     */
    private var editor: SharedPreferences.Editor? = null

    /**
     * Store file name passed to EncryptedSharedPreferences.create, decoded once in init.
     */
    private val prefsName: String
    /**
     * Alias handed to MasterKey.Builder, which names the master key entry in the Android keystore
     * that protects the store.
     */
    private val keyAlias: String

    /**
     * Both strings come from decryptField. The second argument is 16 plus a system value, and it
     * sets how many decoded chars are kept. intern makes equal decoded strings share one String
     * object.
     */
    init {
        val nameLength = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 16
        val nameResult = arrayOfNulls<Any>(1)
        // decryptField returns nothing and writes its output into result[0], so the cast on the
        // next line depends on that slot having been filled.
        decryptField("", nameLength, nameResult)
        prefsName = (nameResult[0] as String).intern()
        val aliasLength = TextUtils.getOffsetBefore("", 0) + 16
        val aliasResult = arrayOfNulls<Any>(1)
        decryptField("", aliasLength, aliasResult)
        keyAlias = (aliasResult[0] as String).intern()
    }

    /**
     * Opens the store and returns early when prefs is already set, so repeated init calls reuse
     * the first store and editor. The master key uses AES256_GCM. Preference names are encrypted
     * with AES256_SIV, which is deterministic, so the same key name always maps to the same stored
     * name and lookups by key work. Values use AES256_GCM.
     */
    private fun openEncryptedPrefs(context: Context) {
        callTick = (callTock + 121) % 128
        if (prefs != null) return
        val preferences: SharedPreferences = try {
            // create may throw GeneralSecurityException (keystore or crypto failure) or
            // IOException (file access). Each is caught below and wrapped.
            val created = EncryptedSharedPreferences.create(
                context,
                prefsName,
                MasterKey.Builder(context, keyAlias)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
            // The editor is taken from the same created instance before prefs is assigned. If
            // create throws, neither field changes and a later init can try again.
            editor = created.edit()
            created
        } catch (e: GeneralSecurityException) {
            // The message is a decoded prefix, 48 chars long minus a shifted system value,
            // followed by the cause's message. The cause is kept as the exception's cause.
            val length = 48 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
            val result = arrayOfNulls<Any>(1)
            decryptField("", length, result)
            throw RuntimeException((result[0] as String).intern() + e.message, e)
        } catch (e: IOException) {
            // Same shape as the branch above. Here the prefix length is 48 minus the result of
            // TextUtils.indexOf.
            val length = 48 - TextUtils.indexOf("", "", 0)
            val result = arrayOfNulls<Any>(1)
            decryptField("", length, result)
            throw RuntimeException((result[0] as String).intern() + e.message, e)
        }
        val tick = callTick
        callTock = (tick + 97) % 128
        callTock = (tick + 89) % 128
        // Assigned last, so prefs is non-null only after create and edit have both succeeded.
        prefs = preferences
    }

    /**
     * Returns the opened store, or throws IllegalStateException with a decoded message when init
     * has not run. All typed getters reach it through prefsOf, so reading before init fails
     * instead of quietly returning defaults.
     */
    private fun getPrefs(): SharedPreferences {
        callTock = (callTick + 109) % 128
        val current = prefs
        if (current != null) {
            return current
        }
        // The message length is 109 plus a system value shifted right by 16.
        val length = (ViewConfiguration.getJumpTapTimeout() shr 16) + 109
        val result = arrayOfNulls<Any>(1)
        decryptField("", length, result)
        throw IllegalStateException((result[0] as String).intern())
    }

    /**
     * Holds the single instance, the logger, the call counters and the decoder tables. Kotlin runs
     * companion initializers in textual order, so the first init block fills the keys and tables
     * before the second block, and the constructor it calls, run decryptField.
     */
    companion object PrefsAccessor {
        /**
         * Each xorKey char code is XORed with this value as a Long, then narrowed to Int and to
         * Char. Only the low 16 bits of the mask therefore affect the decoded result.
         */
        private const val KEY_MASK = -0x7dba7c66fc0db526L

        /**
         * Byte table read by decodeName when it builds each char after the first. initNameTable
         * sets it.
         */
        private var bytes: ByteArray? = null
        private var offset = 0

        // Counters that drive the flow checks of the decoding and access paths.
        private var decodeTick = 0
        private var decodeTock = 0
        private var callTick = 0
        private var callTock = 0

        /**
         * Key chars for decryptField. xorKey3 and xorKey1 are masked into the shifted-left term of
         * each half round, and xorKey4 and xorKey2 are passed to the reflective helper as its last
         * argument.
         */
        private var xorKey1: Char = '\u0000'
        private var xorKey2: Char = '\u0000'
        private var xorKey3: Char = '\u0000'
        private var xorKey4: Char = '\u0000'

        /**
         * Table read by decodeMethodName. decodePairs also uses its size to build one of its
         * method names.
         */
        private var tableBytes: ByteArray? = null
        private var tableLength: Int = 0

        /**
         * cipherTick and cipherTock are updated by decodePairs and decodeShifted. accessTick and
         * accessTock are updated by the public accessors and the Base64 helpers.
         */
        private var cipherTick = 0
        private var cipherTock = 0
        private var accessTick = 0
        private var accessTock = 0

        /**
         * Substitution grid for decodePairs. Before use, each char is mapped through a reflective
         * helper into a fresh array, and the grid is indexed as row * width + column. pairKey is
         * mapped the same way to give width, and shiftKey is the second argument of the per-char
         * helper in decodeShifted.
         */
        private var pairTable: CharArray? = null
        private var pairKey: Char = '\u0000'
        private var shiftKey = 0

        /**
         * Sets every counter pair to 0 and 1, then loads the keys and tables. This must finish
         * before the second init block, whose logger name and constructor both depend on the
         * decoders.
         */
        init {
            initNameTable()
            decodeTick = 0
            decodeTock = 1
            callTick = 0
            callTock = 1
            initKeys()
            initTables()
            cipherTick = 0
            cipherTock = 1
            accessTick = 0
            accessTock = 1
            pairTable = charArrayOf()
            pairKey = '\u57eb'
            shiftKey = -1058166022
        }

        /**
         * Assigned in the second init block, with a decoded name, from OrigoLogger's factory.
         */
        private val logger: Logger
        private val instance: SecurePreferences

        /**
         * Builds the logger first and then the instance. The SecurePreferences constructor decodes
         * two more strings, so it can only run once the decoder state above is in place.
         */
        init {
            val loggerFactory = OrigoLogger.getLoggerFactory()
            val nameLength = 42 - View.MeasureSpec.getSize(0)
            val nameResult = arrayOfNulls<Any>(1)
            decryptField("", nameLength, nameResult)
            // The logger name is decoded with a length of 42 minus MeasureSpec.getSize(0).
            logger = loggerFactory.getLogger((nameResult[0] as String).intern())
            // The only place a SecurePreferences is constructed. Every accessor later reaches it
            // through instance().
            instance = SecurePreferences()
            val step = callTick + 111
            callTock = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Stores a string, or removes the key when value is null, because SharedPreferences cannot
         * hold a null string. Each path first logs prefix, key and suffix at debug level, then
         * writes through the shared editor. apply changes the in-memory map at once and writes to
         * disk asynchronously. If no editor exists yet, getEditor needs an opened store, so
         * calling this before init throws IllegalStateException.
         */
        @JvmStatic
        fun putString5(key: String, value: String?) {
            val step = accessTick + 79
            accessTock = step % 128
            if (step % 2 == 0) {
                instance()
                10 / 0
            } else {
                instance()
            }
            // Null branch: the key is removed, so a later getString6(key) returns its default.
            if (value == null) {
                val log = logger()
                val prefix = arrayOfNulls<Any>(1)
                // The decodePairs arguments are the number of chars, a shift byte subtracted from
                // chars that are not looked up in the grid, the input text and the result slot.
                decodePairs(
                    (android.os.Process.myTid() shr 22) + 5,
                    (121 - (android.os.Process.myPid() shr 22)).toByte(),
                    "",
                    prefix
                )
                val suffix = arrayOfNulls<Any>(1)
                decodePairs(
                    TextUtils.indexOf("", '0', 0) + 25,
                    (5 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toByte(),
                    "",
                    suffix
                )
                // The log line joins the decoded prefix, the raw key and the decoded suffix. Only
                // the key is logged, never the value.
                log.debug((prefix[0] as String).intern() + key + (suffix[0] as String).intern())
                // Removal goes through the same shared editor as puts, so changes waiting on that
                // editor are applied together.
                requireEditorPublic().remove(key).apply()
                val next = accessTock + 57
                accessTick = next % 128
                if (next % 2 != 0) {
                    89 / 0
                }
                return
            }
            val log = logger()
            // compareTo returns -1, 0 or 1, so the length passed to decodePairs is 5 minus the
            // sign of this packed position.
            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
            val prefix = arrayOfNulls<Any>(1)
            decodePairs(
                5 - packedPosition.compareTo(0L),
                (TextUtils.lastIndexOf("", '0') + 122).toByte(),
                "",
                prefix
            )
            // The sign of the minimum volume, as -1, 0 or 1, is subtracted from 15 to give the
            // rotation for decodeShifted.
            val minVolume = AudioTrack.getMinVolume()
            val suffix = arrayOfNulls<Any>(1)
            // The suffix comes from decodeShifted. Its arguments are the input text, a reverse
            // flag, an offset added to every char, the length, a left rotation and the result
            // slot.
            decodeShifted(
                "",
                true,
                246 - TextUtils.indexOf("", ""),
                KeyEvent.keyCodeFromString("") + 20,
                15 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                suffix
            )
            log.debug((prefix[0] as String).intern() + key + (suffix[0] as String).intern())
            // Non-null values are written with putString on the shared editor. apply does not wait
            // for the disk write.
            requireEditorPublic().putString(key, value).apply()
        }

        /**
         * Delegates with an empty default, so a missing key yields an empty string instead of
         * null. The return type stays nullable because SharedPreferences.getString is declared
         * nullable.
         */
        @JvmStatic
        fun getString6(key: String): String? {
            val step = accessTick + 105
            accessTock = step % 128
            val parity = step % 2
            val value = getString6(key, "")
            if (parity == 0) {
                68 / 0
            }
            return value
        }

        /**
         * Logs before reading, then reads through prefsOf, which throws IllegalStateException
         * before init. SharedPreferences.getString throws ClassCastException when the key holds a
         * value of another type.
         */
        @JvmStatic
        fun getString6(key: String, defValue: String): String? {
            val current = instance()
            val log = logger()
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val prefix = arrayOfNulls<Any>(1)
            decodePairs(
                packedPosition.compareTo(0L) + 6,
                ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 121).toByte(),
                "",
                prefix
            )
            val suffix = arrayOfNulls<Any>(1)
            decodePairs(
                (ViewConfiguration.getFadingEdgeLength() shr 16) + 21,
                (20 - TextUtils.getOffsetAfter("", 0)).toByte(),
                "",
                suffix
            )
            log.debug((prefix[0] as String).intern() + key + (suffix[0] as String).intern())
            // Returns defValue only when the key is absent. An empty string that was stored comes
            // back as is.
            val value = prefsOf(current).getString(key, defValue)
            accessTock = (accessTick + 41) % 128
            return value
        }

        /**
         * Stores [bytes] under [key] as a base 64 string.
         */
        @JvmStatic
        fun putBytes(key: String, bytes: ByteArray) {
            // The stored form is the Base64 text of bytes. Which flag is used, CRLF or NO_WRAP,
            // follows the parity of the counter step; CRLF breaks long output into lines.
            val step = accessTick + 49
            accessTock = step % 128
            val encoded = if (step % 2 == 0) {
                Base64.encodeToString(bytes, Base64.CRLF)
            } else {
                Base64.encodeToString(bytes, Base64.NO_WRAP)
            }
            // encodeToString never returns null, so this path always stores and never takes
            // putString5's removal branch. The encoded text is logged and written like any other
            // string.
            putString5(key, encoded)
            val next = accessTick + 53
            accessTock = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Reads bytes stored by [putBytes], or returns [defValue] when nothing is stored under [key].
         */
        private fun getBytes(key: String, defValue: ByteArray): ByteArray {
            accessTick = (accessTock + 97) % 128
            // Reads the string twice. A missing key yields the empty default, and
            // TextUtils.isEmpty treats both null and "" as empty, so either returns defValue.
            if (!TextUtils.isEmpty(getString6(key))) {
                // Text that is not valid Base64 makes Base64.decode throw
                // IllegalArgumentException, which reaches the caller.
                val decoded = Base64.decode(getString6(key), Base64.NO_WRAP)
                val step = accessTick + 91
                accessTock = step % 128
                if (step % 2 == 0) {
                    45 / 0
                }
                return decoded
            }
            return defValue
        }

        /**
         * Public form with an empty-array default. Storing an empty array encodes to an empty
         * string, and that reads back through the empty check as the default, so both cases return
         * a zero-length array.
         */
        fun getBytes(key: String): ByteArray {
            accessTick = (accessTock + 57) % 128
            val value = getBytes(key, ByteArray(0))
            accessTick = (accessTock + 9) % 128
            return value
        }

        /**
         * Unlike the typed setters it logs nothing. It removes the key through the shared editor
         * and applies.
         */
        @JvmStatic
        fun remove5(key: String) {
            accessTick = (accessTock + 81) % 128
            instance()
            requireEditorPublic().remove(key).apply()
            accessTick = (accessTock + 79) % 128
        }

        /**
         * Follows the same log-then-read steps as getString6. SharedPreferences.getInt throws
         * ClassCastException when the key holds a non-int value.
         */
        @JvmStatic
        fun getIntOrDefault(key: String, defValue: Int): Int {
            val current = instance()
            val log = logger()
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val prefix = arrayOfNulls<Any>(1)
            decodePairs(
                globalActionKeyTimeout.compareTo(0L) + 4,
                (120 - TextUtils.lastIndexOf("", '0', 0, 0)).toByte(),
                "",
                prefix
            )
            val suffix = arrayOfNulls<Any>(1)
            decodePairs(
                TextUtils.lastIndexOf("", '0', 0, 0) + 22,
                ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 20).toByte(),
                "",
                suffix
            )
            log.debug((prefix[0] as String).intern() + key + (suffix[0] as String).intern())
            // Reads through prefsOf, so this throws IllegalStateException until init has opened
            // the store.
            val value = prefsOf(current).getInt(key, defValue)
            accessTick = (accessTock + 67) % 128
            return value
        }

        /**
         * Uses 0 as the default, so a stored 0 and a missing key return the same value.
         */
        @JvmStatic
        fun getInt5(key: String): Int {
            accessTock = (accessTick + 43) % 128
            val value = getIntOrDefault(key, 0)
            accessTock = (accessTick + 97) % 128
            return value
        }

        /**
         * Does not write directly. It packs key and value and calls dispatchAccess, whose selector
         * is first + second: -869151264 + 869151265 = 1, so putInt4Impl runs. The value passed as
         * third has no effect on that choice.
         */
        @JvmStatic
        fun putInt4(key: String, value: Int) {
            callTock = (callTick + 55) % 128
            dispatchAccess(arrayOf(key, value), -869151264, 869151265, value)
            val step = callTock + 41
            callTick = step % 128
            if (step % 2 != 0) {
                14 / 0
            }
        }

        /**
         * Called only from dispatchAccess when the selector is 1. It logs prefix, key and suffix,
         * then writes the int through the shared editor.
         */
        private fun putInt4Impl(key: String, value: Int) {
            val log = logger()
            val prefix = arrayOfNulls<Any>(1)
            decodePairs(
                5 - KeyEvent.getDeadChar(0, 0),
                (121 - View.resolveSizeAndState(0, 0, 0)).toByte(),
                "",
                prefix
            )
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val suffix = arrayOfNulls<Any>(1)
            decodeShifted(
                "",
                true,
                (ViewConfiguration.getJumpTapTimeout() shr 16) + 246,
                elapsedCpuTime.compareTo(0L) + 19,
                15 - View.MeasureSpec.getMode(0),
                suffix
            )
            log.debug((prefix[0] as String).intern() + key + (suffix[0] as String).intern())
            instance()
            // As with every writer here, the change goes through the one shared editor and is
            // applied asynchronously.
            requireEditorPublic().putInt(key, value).apply()
            accessTick = (accessTock + 97) % 128
        }

        /**
         * Same log-then-read steps. SharedPreferences.getLong throws ClassCastException when the
         * key holds a value of another type, for example an Int written by putInt4.
         */
        @JvmStatic
        fun getLongOrDefault(key: String, defValue: Long): Long {
            val current = instance()
            val log = logger()
            val prefix = arrayOfNulls<Any>(1)
            decodePairs(
                5 - (ViewConfiguration.getScrollBarSize() shr 8),
                (121 - Color.red(0)).toByte(),
                "",
                prefix
            )
            val threadTime = SystemClock.currentThreadTimeMillis()
            val suffix = arrayOfNulls<Any>(1)
            decodePairs(
                TextUtils.getCapsMode("", 0, 0) + 21,
                (threadTime.compareTo(-1L) + 19).toByte(),
                "",
                suffix
            )
            log.debug((prefix[0] as String).intern() + key + (suffix[0] as String).intern())
            // Reads through prefsOf, so calls made before init throw IllegalStateException.
            val value = prefsOf(current).getLong(key, defValue)
            accessTick = (accessTock + 35) % 128
            return value
        }

        /**
         * Uses 0L as the default, so a stored 0 and a missing key cannot be told apart.
         */
        @JvmStatic
        fun getLong3(key: String): Long {
            accessTick = (accessTock + 85) % 128
            val value = getLongOrDefault(key, 0L)
            val step = accessTock + 81
            accessTick = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }

        /**
         * Writes directly, not through a dispatcher. It logs, then puts the long on the shared
         * editor and applies.
         */
        @JvmStatic
        fun putLong4(key: String, value: Long) {
            val log = logger()
            val prefix = arrayOfNulls<Any>(1)
            decodePairs(
                5 - View.MeasureSpec.makeMeasureSpec(0, 0),
                (121 - Color.argb(0, 0, 0, 0)).toByte(),
                "",
                prefix
            )
            val suffix = arrayOfNulls<Any>(1)
            decodeShifted(
                "",
                true,
                246 - (ViewConfiguration.getLongPressTimeout() shr 16),
                TextUtils.indexOf("", "", 0) + 20,
                15 - Drawable.resolveOpacity(0, 0),
                suffix
            )
            log.debug((prefix[0] as String).intern() + key + (suffix[0] as String).intern())
            instance()
            requireEditorPublic().putLong(key, value).apply()
            val step = accessTick + 87
            accessTock = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Logs and then reads the boolean. It is also reached from dispatchAccess when the
         * selector is 2 and from dispatchStore when the selector is 1.
         */
        @JvmStatic
        fun getBoolean4(key: String, defValue: Boolean): Boolean {
            val current = instance()
            val log = logger()
            val prefix = arrayOfNulls<Any>(1)
            decodePairs(
                4 - TextUtils.indexOf("", '0', 0, 0),
                ((ViewConfiguration.getWindowTouchSlop() shr 8) + 121).toByte(),
                "",
                prefix
            )
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val minVolume = AudioTrack.getMinVolume()
            val suffix = arrayOfNulls<Any>(1)
            decodePairs(
                22 - globalActionKeyTimeout.compareTo(0L),
                (20 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toByte(),
                "",
                suffix
            )
            log.debug((prefix[0] as String).intern() + key + (suffix[0] as String).intern())
            // Reads through prefsOf. SharedPreferences.getBoolean throws ClassCastException when
            // the key holds a value of another type.
            val value = prefsOf(current).getBoolean(key, defValue)
            accessTick = (accessTock + 113) % 128
            return value
        }

        /**
         * Takes its arguments packed as params so it fits dispatchAccess. It returns null because
         * the dispatcher result is Any?.
         */
        private fun putBoolean2(params: Array<Any?>): Any? {
            val key = params[0] as String
            // params[1] must be a Boolean, or the cast throws ClassCastException. setFlag always
            // passes true.
            val value = params[1] as Boolean
            val log = logger()
            val prefix = arrayOfNulls<Any>(1)
            decodePairs(
                View.combineMeasuredStates(0, 0) + 5,
                (121 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toByte(),
                "",
                prefix
            )
            val suffix = arrayOfNulls<Any>(1)
            decodeShifted(
                "",
                true,
                TextUtils.getCapsMode("", 0, 0) + 246,
                (KeyEvent.getMaxKeyCode() shr 16) + 20,
                15 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                suffix
            )
            log.debug((prefix[0] as String).intern() + key + (suffix[0] as String).intern())
            instance()
            // The boolean is written through the shared editor and applied asynchronously.
            requireEditorPublic().putBoolean(key, value).apply()
            val step = accessTock + 29
            accessTick = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }

        /**
         * Stores true under key by way of dispatchAccess. first + second = -147145952 + 147145952
         * = 0, which is neither 1 nor 2, so putBoolean2 runs.
         */
        @JvmStatic
        fun setFlag(key: String) {
            callTick = (callTock + 99) % 128
            // The third argument is the current time narrowed to Int. It does not change which
            // branch dispatchAccess takes.
            dispatchAccess(arrayOf(key, true), -147145952, 147145952, System.currentTimeMillis().toInt())
            callTock = (callTick + 29) % 128
        }

        /**
         * Stores a string set, or removes the key when values is null. The log line for each case
         * uses a different pair of decoded prefix and suffix.
         */
        @JvmStatic
        fun putStringSet2(key: String, values: Set<String>?) {
            accessTock = (accessTick + 109) % 128
            instance()
            // Null branch: the key is removed, and a later read of the set returns the caller's
            // default.
            if (values == null) {
                val log = logger()
                val prefix = arrayOfNulls<Any>(1)
                decodeShifted(
                    "",
                    true,
                    (ViewConfiguration.getEdgeSlop() shr 16) + 244,
                    9 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                    2 - Drawable.resolveOpacity(0, 0),
                    prefix
                )
                val suffix = arrayOfNulls<Any>(1)
                decodePairs(
                    24 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                    (5 - TextUtils.indexOf("", "", 0, 0)).toByte(),
                    "",
                    suffix
                )
                log.debug((prefix[0] as String).intern() + key + (suffix[0] as String).intern())
                requireEditorPublic().remove(key).apply()
                return
            }
            val log = logger()
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val prefix = arrayOfNulls<Any>(1)
            // The prefix is decoded with reverse true and the suffix below with reverse false, so
            // only the prefix chars are reversed after decoding.
            decodeShifted(
                "",
                true,
                245 - zoomControlsTimeout.compareTo(0L),
                TextUtils.indexOf("", "", 0) + 9,
                3 - globalActionKeyTimeout.compareTo(0L),
                prefix
            )
            val suffix = arrayOfNulls<Any>(1)
            decodeShifted(
                "",
                false,
                246 - KeyEvent.keyCodeFromString(""),
                24 - View.combineMeasuredStates(0, 0),
                TextUtils.indexOf("", "", 0, 0) + 22,
                suffix
            )
            log.debug((prefix[0] as String).intern() + key + (suffix[0] as String).intern())
            // putStringSet is given the caller's set and applied through the shared editor.
            requireEditorPublic().putStringSet(key, values).apply()
            accessTick = (accessTock + 107) % 128
        }

        /**
         * Opens the store on the single instance. It must run before any read, and before any
         * write made while no editor exists. A second call returns early inside
         * openEncryptedPrefs.
         */
        @JvmStatic
        fun init(context: Context) {
            val step = accessTick + 45
            accessTock = step % 128
            if (step % 2 == 0) {
                initInstance(instance(), context)
                throw NullPointerException()
            }
            // Exceptions from opening the store, wrapped in RuntimeException by
            // openEncryptedPrefs, reach the caller from here.
            initInstance(instance(), context)
        }

        // Routes to putInt, getBoolean or putBoolean depending on the selector computed from the three ints.
        fun dispatchAccess(params: Array<Any?>, first: Int, second: Int, third: Int): Any? {
            // The bitwise terms cancel bit by bit: for each bit pattern of first, second and
            // third, the weighted sum equals the first bit plus the second bit. The selector is
            // therefore first + second with Int wraparound, and third has no effect. Example:
            // -869151264 and 869151265 give 1.
            val notSecond = second.inv()
            val selector = first * -501 + second * 503 +
                ((second or first).inv() or (notSecond or third).inv()) * -502 +
                (third.inv() or notSecond or first).inv() * -502 +
                ((first.inv() or third).inv() or notSecond) * 502
            val result: Any?
            if (selector != 1) {
                if (selector != 2) {
                    result = putBoolean2(params)
                } else {
                    val key = params[0] as String
                    val step = accessTick + 51
                    accessTock = step % 128
                    result = getBoolean4(key, false)
                }
            } else {
                val key = params[0] as String
                // The value is read as a Number and then converted with toInt, so a boxed Int or a
                // wider number is accepted. A Long is truncated to its low 32 bits.
                val value = (params[1] as Number).toInt()
                putInt4Impl(key, value)
                result = null
            }
            return result
        }

        // Routes to getBoolean, putString or putStringSet depending on the selector computed from the three ints.
        @JvmStatic
        fun dispatchStore(params: Array<Any?>, first: Int, second: Int, third: Int): Any? {
            // Same bitwise cancellation as in dispatchAccess: the selector comes out as first +
            // second, and third has no effect.
            val notFirst = first.inv()
            val notSecond = second.inv()
            val selector = first * 567 + second * -565 +
                ((notFirst or second).inv() or (notFirst or third).inv()) * -566 +
                (first or notSecond).inv() * 566 +
                (notFirst or notSecond or third).inv() * 566
            val result: Any?
            if (selector != 1) {
                // Selector 2 stores a string; any value other than 1 or 2 stores a string set.
                result = if (selector != 2) dispatchPutStringSet(params) else dispatchPutString(params)
            } else {
                // Selector 1 reads a boolean. The default passed below, true or false, follows the
                // parity of callTock + 85.
                val key = params[0] as String
                val step = callTock + 85
                callTick = step % 128
                result = if (step % 2 != 0) getBoolean4(key, true) else getBoolean4(key, false)
            }
            return result
        }

        /**
         * Unpacks key and value for putString5. A null value is allowed and makes putString5
         * remove the key.
         */
        private fun dispatchPutString(params: Array<Any?>): Any? {
            val key = params[0] as String
            val value = params[1] as String?
            callTock = (callTick + 33) % 128
            putString5(key, value)
            val step = callTock + 53
            callTick = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }

        /**
         * Unpacks key and set for putStringSet2. The cast is unchecked, so an element that is not
         * a String only fails later, when it is used.
         */
        private fun dispatchPutStringSet(params: Array<Any?>): Any? {
            val key = params[0] as String
            @Suppress("UNCHECKED_CAST")
            val values = params[1] as Set<String>?
            callTock = (callTick + 15) % 128
            putStringSet2(key, values)
            val step = callTock + 43
            callTick = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }

        /**
         * Returns the companion's single instance and advances callTock as a side step.
         */
        private fun instance(): SecurePreferences {
            val tick = callTick
            val current = instance
            callTock = (tick + 107) % 128
            return current
        }

        /**
         * Returns the shared logger. It advances callTick and callTock on the way.
         */
        private fun logger(): Logger {
            val step = (callTick + 117) % 128
            callTock = step
            val current = logger
            callTick = (step + 11) % 128
            return current
        }

        /**
         * Opens the store on target. Exceptions from openEncryptedPrefs are not caught here.
         */
        private fun initInstance(target: SecurePreferences, context: Context) {
            val step = callTick + 95
            callTock = step % 128
            val parity = step % 2
            target.openEncryptedPrefs(context)
            if (parity == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Every getter reads through here. getPrefs throws IllegalStateException when the store
         * has not been opened.
         */
        private fun prefsOf(target: SecurePreferences): SharedPreferences {
            callTock = (callTick + 53) % 128
            val preferences = target.getPrefs()
            callTick = (callTock + 19) % 128
            return preferences
        }

        /**
         * Returns the shared editor and creates it from prefs when it is still null.
         * openEncryptedPrefs sets both fields together, so this branch only matters when the
         * editor is missing; getPrefs then throws if the store was never opened.
         */
        private fun getEditor(): SharedPreferences.Editor {
            var step = callTock
            callTick = (step + 21) % 128
            val current = instance
            if (current.editor == null) {
                step += 27
                callTick = step % 128
                if (step % 2 != 0) {
                    current.editor = current.getPrefs().edit()
                    31 / 0
                } else {
                    current.editor = current.getPrefs().edit()
                }
            }
            // Both branches above assign editor before this line, and a non-null editor is never
            // cleared, so the non-null assertion holds whenever getPrefs did not throw.
            return current.editor!!
        }

        /**
         * Entry point every writer uses to get the editor. It wraps getEditor with counter
         * updates.
         */
        private fun requireEditorPublic(): SharedPreferences.Editor {
            val step = callTick + 7
            callTock = step % 128
            if (step % 2 == 0) {
                getEditor()
                throw NullPointerException()
            }
            val editor = getEditor()
            val next = callTick + 71
            callTock = next % 128
            if (next % 2 == 0) {
                58 / 0
            }
            return editor
        }

        /**
         * Sets the byte table that decodeName reads.
         */
        private fun initNameTable() {
            bytes = byteArrayOf()
            offset = 133
        }

        /**
         * Fixed key chars that decryptField uses in every round.
         */
        private fun initKeys() {
            xorKey1 = '\u1971'
            xorKey2 = '\ub293'
            xorKey3 = '\ua521'
            xorKey4 = '\u44e9'
        }

        /**
         * Sets the byte table that decodeMethodName reads.
         */
        private fun initTables() {
            tableBytes = byteArrayOf()
            tableLength = 192
        }

        // Same result as the deprecated String(bytes, 0) constructor: each byte becomes one char.
        private fun asciiString(data: ByteArray): String =
            String(CharArray(data.size) { (data[it].toInt() and 0xff).toChar() })

        // Builds a method name for the reflective lookups of decryptField.
        private fun decodeName(index: Int, half: Short, start: Short): String {
            // The first output byte is 111 - 6 * start, for example 111 for start 0 and 105 for
            // start 1. Each later byte is the previous one minus the next table byte. The output
            // holds 1 - 2 * half bytes, so with half 0 it is a single byte.
            var value = 111 - start * 6
            val doubled = half * 2
            val table = bytes
            // Table bytes are read from index * 4 + 4 onward, one per output byte after the first.
            var position = index * 4 + 4
            val output = ByteArray(1 - doubled)
            val last = 0 - doubled
            var written: Int
            var delta: Int
            // With no table, the first delta is the starting position and the loop writes every
            // byte, starting at index 0.
            if (table == null) {
                delta = position
                written = 0
            } else {
                output[0] = value.toByte()
                written = 1
                // A one-byte name is returned here without touching the table. Every call in this
                // file passes half 0, so they all end here while bytes is set.
                if (last == 0) {
                    return asciiString(output)
                }
                delta = table[position].toInt()
            }
            // Each pass subtracts the delta from value and stores the low 8 bits. The loop stops
            // after writing the byte at index last.
            while (true) {
                position++
                value -= delta
                output[written] = value.toByte()
                if (written++ == last) {
                    break
                }
                delta = table!![position].toInt()
            }
            return asciiString(output)
        }

        // Builds a method name for the reflective lookups of decodePairs and decodeShifted.
        private fun decodeMethodName(index: Int, base: Int, start: Short): String {
            // The first output byte is base + 69, for example 72 when base is 3. Every call in
            // this file passes index 0, so the output is that single byte and the table is never
            // read.
            var value = base + 69
            var position = start * 4 + 4
            // The output length is index * 3 + 1, and each byte after the first subtracts the next
            // table byte.
            val size = index * 3 + 1
            val table = tableBytes
            val output = ByteArray(size)
            // With no table, the first byte becomes the starting position minus the initial value.
            if (table == null) {
                value = -value + position++
            }
            var written = 0
            // Writes a byte and stops once size bytes exist. Only then is another table byte read.
            while (true) {
                output[written] = value.toByte()
                if (++written == size) {
                    break
                }
                val delta = table!![position]
                position++
                value = -delta + value
            }
            return asciiString(output)
        }

        // Decodes an embedded string two chars at a time in 16 rounds; result[0] receives the first [length] chars.
        private fun decryptField(
            value: String,
            length: Int,
            result: Array<Any?>,
        ) {
            val step = decodeTick + 105
            decodeTock = step % 128
            if (step % 2 == 0) {
                value.toCharArray()
                throw NullPointerException()
            }
            // The input is consumed two chars at a time, so an odd-length input makes chars[start
            // + 1] throw ArrayIndexOutOfBoundsException.
            val chars = value.toCharArray()
            val state = CharCipherState()
            val buffer = CharArray(chars.size)
            // state.position changes only through the reflective helper called with (state, state)
            // at the end of each pass. The while loop depends on that helper to advance it and
            // end.
            state.position = 0
            val pair = CharArray(2)
            decodeTick = (decodeTock + 55) % 128
            while (state.position < chars.size) {
                decodeTock = (decodeTick + 31) % 128
                val start = state.position
                pair[0] = chars[start]
                pair[1] = chars[start + 1]
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds in plain Int
                // arithmetic. After one round it is 17721, after two it is -22782.
                var sum = 58224
                for (round in 0 until 16) {
                    val second = pair[1]
                    val first = pair[0]
                    // The mix is (first + sum) XOR ((first shl 4) + masked xorKey3). The helper
                    // receives the old second char, this mix, first ushr 5 and xorKey4, and
                    // returns the new second char.
                    val firstMix = (first.code + sum) xor
                        ((first.code shl 4) + (xorKey3.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val firstShift = first.code ushr 5
                    val newSecond = try {
                        val args = arrayOf<Any?>(second.code, firstMix, firstShift, xorKey4.code)
                        val cache = ReflectionCache.methodCache
                        // Both half rounds use cache key -267867185 and the same four-int method.
                        // Whichever half finds the cache empty loads the class and finds the
                        // method; every later call reuses it.
                        var method = cache[-267867185]
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val owner = ReflectionCache.loadClass(
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 27,
                                (1 - elapsedRealtimeNanos.compareTo(0L)).toChar(),
                                Drawable.resolveOpacity(0, 0) + 427
                            ) as Class<*>
                            val intType = Int::class.javaPrimitiveType
                            method = owner.getMethod(decodeName(0, 0, 1), intType, intType, intType, intType)
                            cache[-267867185] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps a helper's exception in InvocationTargetException.
                        // Throwing the cause gives the caller the original exception.
                        throw e.cause ?: e
                    }
                    // The updated second char feeds straight into the mix for the first char in
                    // the same round.
                    pair[1] = newSecond
                    val firstNow = pair[0]
                    val secondMix = (newSecond.code + sum) xor
                        ((newSecond.code shl 4) + (xorKey1.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val secondShift = newSecond.code ushr 5
                    // Mirrors the first half with the roles swapped: the new second char is mixed
                    // with xorKey1, and xorKey2 goes to the helper.
                    val newFirst = try {
                        val args = arrayOf<Any?>(firstNow.code, secondMix, secondShift, xorKey2.code)
                        val cache = ReflectionCache.methodCache
                        var method = cache[-267867185]
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val owner = ReflectionCache.loadClass(
                                27 - (ViewConfiguration.getScrollBarSize() shr 8),
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                                threadTime.compareTo(-1L) + 426
                            ) as Class<*>
                            val intType = Int::class.javaPrimitiveType
                            method = owner.getMethod(decodeName(0, 0, 1), intType, intType, intType, intType)
                            cache[-267867185] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = newFirst
                    // The round constant moves by the same step every round, so all 16 rounds of
                    // one pair follow the same sequence of sums.
                    sum -= 40503
                }
                val position = state.position
                // Each decoded pair goes back at the offsets it was read from, so the buffer
                // matches the input's length.
                buffer[position] = pair[0]
                buffer[position + 1] = pair[1]
                try {
                    // The two-Object helper is cached under 1019383188. Its effect on
                    // state.position is what moves the loop to the next pair.
                    val args = arrayOf<Any?>(state, state)
                    val cache = ReflectionCache.methodCache
                    var method = cache[1019383188]
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.loadClass(
                            elapsedRealtime.compareTo(0L) + 18,
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                            857 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        ) as Class<*>
                        method = owner.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        cache[1019383188] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decodeTick = (decodeTock + 5) % 128
            }
            // Keeps the first length chars. String(char[], int, int) throws
            // IndexOutOfBoundsException when length is greater than the decoded count.
            result[0] = String(buffer, 0, length)
        }

        // Decodes an embedded string of [length] chars by char pairs over a substitution table into result[0].
        private fun decodePairs(length: Int, shift: Byte, value: String, result: Array<Any?>) {
            var tick = cipherTick
            val step = tick + 65
            cipherTock = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            tick += 61
            cipherTock = tick % 128
            // state carries index, the current pair and the rows and columns that the helpers
            // below fill and read.
            val chars = value.toCharArray()
            val state = CipherState2()
            // Each grid char is mapped through the one-int helper into a new array, so pairTable
            // itself never changes. The next line sizes the mapped array from the original.
            var table = pairTable
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                cipherTock = (cipherTick + 41) % 128
                // The one-int helper is cached under -1177162800 and shared with the pairKey
                // mapping below.
                for (index in 0 until size) {
                    val source = table[index]
                    val mappedChar = try {
                        val args = arrayOf<Any?>(source.code)
                        val cache = ReflectionCache.methodCache
                        var method = cache[-1177162800]
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            val owner = ReflectionCache.loadClass(
                                20 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                packedPosition.compareTo(0L).toChar(),
                                916 - (android.os.Process.myTid() shr 22)
                            ) as Class<*>
                            method = owner.getMethod(decodeMethodName(0, 3, 0), Int::class.javaPrimitiveType)
                            cache[-1177162800] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                }
                table = mapped
            }
            // pairKey is mapped by the same helper, and its char code becomes width, the number of
            // columns in the grid.
            val keyValue = try {
                val args = arrayOf<Any?>(pairKey.code)
                val cache = ReflectionCache.methodCache
                var method = cache[-1177162800]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        View.MeasureSpec.getSize(0) + 20,
                        View.combineMeasuredStates(0, 0).toChar(),
                        TextUtils.indexOf("", '0') + 917
                    ) as Class<*>
                    method = owner.getMethod(decodeMethodName(0, 3, 0), Int::class.javaPrimitiveType)
                    cache[-1177162800] = method
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Every grid index below is row * width + column, so width must match the grid's row
            // length.
            val width = keyValue.code
            val decoded = CharArray(length)
            val pairEnd: Int
            // An odd length decodes its last char alone by subtracting shift, and the pair loop
            // covers the rest. For length 5, chars[4] - shift goes to decoded[4], and the pairs
            // are (0, 1) and (2, 3).
            if (length % 2 != 0) {
                pairEnd = length - 1
                decoded[pairEnd] = (chars[pairEnd].code - shift).toChar()
            } else {
                pairEnd = length
            }
            // Lengths 0 and 1 skip the pair loop completely.
            if (pairEnd > 1) {
                state.index = 0
                // state.index advances by 2 at the end of each pass, so each pass handles one
                // pair.
                while (state.index < pairEnd) {
                    val index = state.index
                    val pairStep = cipherTock + 83
                    cipherTick = pairStep % 128
                    state.first = chars[index]
                    state.second = if (pairStep % 2 != 0) chars[index] else chars[index + 1]
                    // A pair of equal chars is not looked up in the grid. Both chars just have
                    // shift subtracted.
                    if (state.first == state.second) {
                        decoded[index] = (state.first.code - shift).toChar()
                        decoded[index + 1] = (state.second.code - shift).toChar()
                    } else {
                        // The thirteen-argument helper returns a grid position for the first char.
                        // The rows and columns read below are never assigned in this method before
                        // these calls, so they come from state as the helpers leave it.
                        val firstPosition = try {
                            val args = arrayOf<Any?>(
                                state, state, width, state, state, width,
                                state, state, width, state, state, width, state
                            )
                            val cache = ReflectionCache.methodCache
                            var method = cache[1545048323]
                            if (method == null) {
                                val minVolume = AudioTrack.getMinVolume()
                                val owner = ReflectionCache.loadClass(
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 19,
                                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                                    android.os.Process.getGidForName("") + 610
                                ) as Class<*>
                                val objectType = Any::class.java
                                val intType = Int::class.javaPrimitiveType
                                method = owner.getMethod(
                                    decodeMethodName(0, 0, 0),
                                    objectType, objectType, intType, objectType, objectType, intType,
                                    objectType, objectType, intType, objectType, objectType, intType, objectType
                                )
                                cache[1545048323] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The second char's column is saved before any branch can change it. The
                        // same-row branch below still uses this saved value.
                        val secondColumn = state.secondColumn
                        // When the helper's result equals the second char's column, a second
                        // helper gives the first output position, and the second output char sits
                        // at secondRow * width + secondColumn.
                        if (firstPosition == secondColumn) {
                            val secondPosition = try {
                                val args = arrayOf<Any?>(
                                    state, state, width, width, state, state,
                                    width, width, state, width, state
                                )
                                val cache = ReflectionCache.methodCache
                                var method = cache[-990606189]
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(
                                        19 - android.os.Process.getGidForName(""),
                                        TextUtils.getTrimmedLength("").toChar(),
                                        1161 - (ViewConfiguration.getTouchSlop() shr 8)
                                    ) as Class<*>
                                    val tableSize = tableBytes!!.size.toByte()
                                    val objectType = Any::class.java
                                    val intType = Int::class.javaPrimitiveType
                                    method = owner.getMethod(
                                        decodeMethodName(0, tableSize.toInt(), (tableSize - 4).toByte().toShort()),
                                        objectType, objectType, intType, intType, objectType, objectType,
                                        intType, intType, objectType, intType, objectType
                                    )
                                    cache[-990606189] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // This index uses the second char's row and column exactly as the
                            // helpers left them in state.
                            val pairedPosition = state.secondRow * width + state.secondColumn
                            val at = state.index
                            decoded[at] = table!![secondPosition]
                            decoded[at + 1] = table[pairedPosition]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // Same row: each column moves one step left and wraps around. With
                            // width 5, column 0 becomes 4 and column 3 becomes 2.
                            if (firstRow == secondRow) {
                                // Adding width - 1 before taking the remainder keeps the result
                                // non-negative for column 0.
                                state.firstColumn = (state.firstColumn + width - 1) % width
                                val firstColumn = state.firstColumn
                                state.secondColumn = (secondColumn + width - 1) % width
                                val shiftedColumn = state.secondColumn
                                val at = state.index
                                decoded[at] = table!![firstRow * width + firstColumn]
                                decoded[at + 1] = table[secondRow * width + shiftedColumn]
                            } else {
                                // Different row and column: the columns are exchanged. The first
                                // output char takes the first row and second column, and the
                                // second takes the second row and first column.
                                val swapped = secondRow * width + state.firstColumn
                                val at = state.index
                                decoded[at] = table!![firstRow * width + secondColumn]
                                decoded[at + 1] = table[swapped]
                            }
                        }
                    }
                    // Moves to the next pair whichever branch ran, including the equal-char case.
                    state.index += 2
                }
            }
            // Every char, whether it came from the grid or from a plain shift, is then XORed with
            // 0x359a. For example, a char with code 0x359a becomes code 0.
            for (index in 0 until length) {
                decoded[index] = (decoded[index].code xor 0x359a).toChar()
            }
            // The whole decoded array becomes the result; unlike decryptField, nothing is
            // truncated.
            result[0] = String(decoded)
        }

        // Decodes an embedded string of [length] chars by offset and substitution, then optional rotation and reversal.
        private fun decodeShifted(
            value: String,
            reverse: Boolean,
            offset: Int,
            length: Int,
            rotation: Int,
            result: Array<Any?>
        ) {
            // The input must hold at least length chars, or chars[index] throws
            // ArrayIndexOutOfBoundsException.
            val chars = value.toCharArray()
            val state = DecodeState2()
            var decoded = CharArray(length)
            state.index = 0
            // state.index is changed only by the two-Object helper called at the end of each pass.
            // The loop relies on it to move forward and end.
            while (state.index < length) {
                val index = state.index
                state.current = chars[index]
                // The offset is added to the char code and then narrowed to 16 bits. For example,
                // 246 plus code 10 gives char code 256.
                val shifted = (offset + state.current.code).toChar()
                decoded[index] = shifted
                // The shifted char then goes through a two-int helper with shiftKey, cached under
                // 1448468136, and its result replaces the char just stored.
                val mapped = try {
                    val args = arrayOf<Any?>(shifted.code, shiftKey)
                    val cache = ReflectionCache.methodCache
                    var method = cache[1448468136]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            android.os.Process.getGidForName("") + 28,
                            (ExpandableListView.getPackedPositionChild(0L) + 29744).toChar(),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 996
                        ) as Class<*>
                        val intType = Int::class.javaPrimitiveType
                        method = owner.getMethod(decodeMethodName(0, 0x27, 0), intType, intType)
                        cache[1448468136] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[index] = mapped
                // The step helper, cached under 1200782592, is shared with the reverse loop below.
                try {
                    val args = arrayOf<Any?>(state, state)
                    val cache = ReflectionCache.methodCache
                    var method = cache[1200782592]
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val owner = ReflectionCache.loadClass(
                            threadTime.compareTo(-1L) + 18,
                            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 8476).toChar(),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1023
                        ) as Class<*>
                        method = owner.getMethod(decodeMethodName(0, 0x26, 0), Any::class.java, Any::class.java)
                        cache[1200782592] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation chars: chars from rotation onward move to the front and the
            // first rotation chars move to the end. For length 5 and rotation 2, abcde becomes
            // cdeab. A rotation larger than length makes arraycopy throw.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                // The copy is needed because both arraycopy calls write into decoded while they
                // read from the original order.
                System.arraycopy(copy, 0, decoded, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, decoded, 0, length - state.shift)
            }
            // The reverse pass builds a new array and uses the same step helper to advance
            // state.index.
            if (reverse) {
                val step = (cipherTock + 125) % 128
                cipherTick = step
                val reversed = CharArray(length)
                state.index = 0
                cipherTock = (step + 81) % 128
                while (state.index < length) {
                    val index = state.index
                    val parity = cipherTock + 51
                    cipherTick = parity % 128
                    if (parity % 2 != 0) {
                        reversed[index] = decoded[0]
                        try {
                            val args = arrayOf<Any?>(state, state)
                            val cache = ReflectionCache.methodCache
                            var method = cache[1200782592]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    TextUtils.indexOf("", '0') + 20,
                                    (8476 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
                                    1023 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                                ) as Class<*>
                                method = owner.getMethod(decodeMethodName(0, 0x26, 0), Any::class.java, Any::class.java)
                                cache[1200782592] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        // Reads from the mirrored position, so abc becomes cba.
                        reversed[index] = decoded[length - index - 1]
                        try {
                            val args = arrayOf<Any?>(state, state)
                            val cache = ReflectionCache.methodCache
                            var method = cache[1200782592]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    19 - TextUtils.getOffsetBefore("", 0),
                                    (8476 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                                    1023 - Drawable.resolveOpacity(0, 0)
                                ) as Class<*>
                                method = owner.getMethod(decodeMethodName(0, 0x26, 0), Any::class.java, Any::class.java)
                                cache[1200782592] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
                // From here on decoded refers to the reversed array, and the result is built from
                // it.
                decoded = reversed
            }
            // The result slot receives the final chars after substitution, optional rotation and
            // optional reversal.
            result[0] = String(decoded)
        }
    }
}
