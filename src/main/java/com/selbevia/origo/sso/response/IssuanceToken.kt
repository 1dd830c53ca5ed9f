/*
 * Holds an issuance token's application ids, id, token string and validity, and gives it value
 * equality, hashing and a text form. equals and hashCode both walk the four fields in declaration
 * order. toString places five label strings around the field values; decryptInto rebuilds each
 * label at runtime from a seed. decryptInto runs CharCipher.transform, then rewrites each char
 * from index four onward through methods found by reflection and cached in
 * ReflectionCache.methods, with decodeName building their names. The companion counters are shared
 * by all instances, and equals, hashCode and toString each update them.
 */
package com.selbevia.origo.sso.response

import android.graphics.Color
import android.graphics.ImageFormat
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import hiddenstrings.ReflectionCache as CharCipher
import hiddenstrings.ReflectionCache
import java.lang.reflect.Method

data class IssuanceToken(
    val applicationIds: List<Any>,
    val id: String,
    val token: String,
    val validity: Validity
) {
    /**
     * Checks identity, then type, then applicationIds, id, token and validity in that order, and
     * returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        rotation = (sequence + 21) % 128
        if (this === other) {
            return true
        }
        if (other !is IssuanceToken) {
            return false
        }
        val token = other
        if (applicationIds != token.applicationIds) {
            sequence = (rotation + 71) % 128
            return false
        }
        if (id == token.id) {
            if (this.token != token.token) {
                val i = rotation + 27
                sequence = i % 128
                if (i % 2 == 0) {
                    throw NullPointerException()
                }
                return false
            }
            if (validity != token.validity) {
                return false
            }
            return true
        }
        sequence = (rotation + 63) % 128
        return false
    }

    /**
     * Combines the field hashes with multiplier 31 in the same order equals compares them, so
     * equal tokens hash alike; for example, field hashes 1, 2, 3 and 4 give ((1*31+2)*31+3)*31+4 =
     * 31810.
     */
    override fun hashCode(): Int {
        sequence = (rotation + 7) % 128
        var result = applicationIds.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + token.hashCode()
        val hash = 31 * result + validity.hashCode()

        sequence = (rotation + 79) % 128

        return hash
    }

    override fun toString(): String {
        val applicationIds = applicationIds
        val id = id
        val token = token
        val validity = validity

        // The builder starts with capacity 118 and appends a label before each field and one after
        // the last; seed1, seed2, seed3 and seed5 all evaluate to 1 because each platform call
        // here receives zero inputs.
        val sequence1 = StringBuilder(118).apply {
            val seed1 = Color.red(0) + 1
            append(
                arrayOfNulls<Any>(1).let {
                    // decryptInto writes its result into slot 0 of the one-element array, and that
                    // slot is then cast and interned.
                    decryptInto("", seed1, it)
                    (it[0] as String).intern()
                }
            ).append(applicationIds)
            val seed2 = View.resolveSizeAndState(0, 0, 0) + 1
            append(
                arrayOfNulls<Any>(1).let {
                    decryptInto("", seed2, it)
                    (it[0] as String).intern()
                }
            ).append(id)
            val seed3 = 1 - View.MeasureSpec.getSize(0)
            append(
                arrayOfNulls<Any>(1).let {
                    decryptInto("", seed3, it)
                    (it[0] as String).intern()
                }
            ).append(token)
            val seed4 = -KeyEvent.getModifierMetaStateMask().toByte()
            append(
                arrayOfNulls<Any>(1).let {
                    decryptInto("", seed4, it)
                    (it[0] as String).intern()
                }
            ).append(validity)
            val seed5 = Color.red(0) + 1
            append(
                arrayOfNulls<Any>(1).let {
                    decryptInto("", seed5, it)
                    (it[0] as String).intern()
                }
            )
        }.toString()

        val i = sequence + 97
        rotation = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
        return sequence1
    }

    public companion object {
        /**
         * Read only by decodeName when it builds names longer than one char.
         */
        private var keyBytes: ByteArray? = null

        private var keyLength: Int = 0

        /**
         * Runs after keyBytes and keyLength get their initializers, so the values it assigns are
         * kept; if it were placed above them, those initializers would reset the values.
         */
        init {
            initKeyBytes()
        }

        /**
         * outerCounter and innerCounter are touched only by decryptInto.
         */
        private var outerCounter: Int = 0

        private var innerCounter: Int = 1

        /**
         * rotation and sequence are shared by equals, hashCode and toString, and every update
         * keeps them in 0..127 through % 128.
         */
        private var rotation: Int = 0

        private var sequence: Int = 1

        /**
         * XORed with a fixed constant to form the first argument to CharCipher.transform, and
         * passed as the third argument to every per-char reflective call.
         */
        private var xorKey: Long = 6496006716267499445L

        private fun initKeyBytes() {
            keyBytes = byteArrayOf()
            keyLength = 54
        }

        // Builds a reflective method name from the key bytes, one byte per char.
        private fun decodeName(shift: Short, lengthSeed: Byte, valueSeed: Byte): String {
            var index = 3 - shift * 2
            val doubled = lengthSeed * 2
            val source = keyBytes
            var value = valueSeed + 117
            // With lengthSeed 0, as in both calls here, out has one slot and last is 0, so the
            // loop stores valueSeed + 117 and returns a one-char name without reading source.
            val out = ByteArray(1 - doubled)
            val last = 0 - doubled
            var position: Int
            if (source == null) {
                position = 0
                value = index + -last
            } else {
                position = 0
            }
            while (true) {
                out[position] = value.toByte()
                if (position == last) {
                    // each byte maps to the char with the same low eight bits
                    return String(out, Charsets.ISO_8859_1)
                }
                // For longer names, each further byte subtracts the next key byte from the running
                // value, and the first byte read is at index 4 - 2*shift.
                index++
                val step = source!![index]
                position++
                value += -step
            }
        }

        // Decrypts an embedded string char by char through reflectively resolved helpers;
        // the result is stored in out[0].
        private fun decryptInto(s: String?, seed: Int, out: Array<Any?>) {
            var counter = outerCounter
            innerCounter = (counter + 33) % 128
            // A null s leaves chars null, and transform receives that null.
            val chars: CharArray? = if (s != null) {
                counter += 47
                innerCounter = counter % 128
                s.toCharArray()
            } else {
                null
            }
            val cipher = CharCipher()
            val decoded = CharCipher.transform(xorKey xor 0xcd32c7cd4dc9c78eUL.toLong(), chars, seed)
            // Slots 0 to 3 of decoded act only as mixing keys: each later char is XORed with
            // decoded[position % 4] before the reflective call, and the final string leaves them
            // out.
            cipher.position = 4
            while (true) {
                val position = cipher.position
                if (position >= decoded.size) {
                    break
                }
                innerCounter = (outerCounter + 123) % 128
                cipher.offset = position - 4
                val offset = position - 4
                val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                val charValue: Char
                try {
                    val args = arrayOf<Any?>(mixed, offset.toLong(), xorKey)
                    val cache = ReflectionCache.methods
                    // The resolved Method is cached under a fixed key, so loadClass and getMethod
                    // run only on the first lookup, and later chars reuse the cached entry.
                    var method = cache[-1968995427]
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                            19 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                            552 - TextUtils.lastIndexOf("", '0')
                        ) as Class<*>
                        val name = decodeName(0.toShort(), 0.toByte(), 1.toByte())
                        method = holder.getMethod(name, java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                        cache[-1968995427] = method
                    }
                    charValue = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Rethrows the cause carried by the wrapper that invoke throws, so callers see
                    // the helper's own exception.
                    throw e.cause ?: e
                }
                // The helper's char replaces the stored char in place; the loop ends only if the
                // step call below advances cipher.position, because nothing else here changes it.
                decoded[position] = charValue
                try {
                    val stepArgs = arrayOf<Any?>(cipher, cipher)
                    val cache = ReflectionCache.methods
                    var stepMethod = cache[605513958]
                    if (stepMethod == null) {
                        val first = 19 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                        val packed = ExpandableListView.getPackedPositionForGroup(0)
                        val holder = ReflectionCache.loadClass(
                            first,
                            (if (packed < 0L) -1 else if (packed == 0L) 0 else 1).toChar(),
                            TextUtils.indexOf("", "") + 553
                        ) as Class<*>
                        stepMethod = holder.getMethod(
                            decodeName(0.toShort(), 0.toByte(), 0.toByte()),
                            Any::class.java,
                            Any::class.java
                        )
                        cache[605513958] = stepMethod
                    }
                    (stepMethod as Method).invoke(null, *stepArgs)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four prefix chars, so a decoded array of 9 chars yields a 5-char string.
            out[0] = String(decoded, 4, decoded.size - 4)
        }
    }
}
