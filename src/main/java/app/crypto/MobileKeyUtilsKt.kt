/*
 * Decodes a packed string at runtime and uses it to fetch the device policy service, then reports
 * the package of the first active admin that is the profile owner. Separately, it lists the hex
 * digests of the mobile keys held by the Origo SDK. Decryption takes each pair of ints through
 * sixteen rounds keyed by HASH_KEYS, and each subkey is first passed through a method resolved by
 * reflection. The key transform, the round function and the index advance are each looked up once
 * and kept in ReflectionCache.cache. keyBytes must be filled before any lookup, because the method
 * names are rebuilt from it.
 */
@file:JvmName("MobileKeyUtilsKt")

package app.crypto

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import hiddenstrings.ReflectionCache as BlockCipher2
import hiddenstrings.ReflectionCache
import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.KeyMetadataReader
import java.lang.reflect.Method

// Utilidades para el paquete del profile owner y las claves móviles del SDK Origo.
// Las cadenas viven cifradas en arrays de int.

// Contadores de estado que alteran el flujo de control.
private var cursorA: Int = 0

/**
 * Shared module state rewritten as (cursorA + offset) % 128 inside decrypt, so it stays in 0..127
 * and carries over between calls.
 */
private var cursorB: Int = 1

private var cursorC: Int = 0

private var cursorD: Int = 1

/**
 * Returns "" when the admin list is null or no active admin is the profile owner, and throws
 * NullPointerException when the service lookup yields null.
 */
fun getProfileOwnerPackage(context: Context): String {
    val encrypted: IntArray = intArrayOf(
        -991047685,
        -1016663237,
        -1739247719,
        919402887,
        699037195,
        1389772320,
        880469942,
        2102305110,
    )
    // View.resolveSizeAndState(0, 0, 0) returns 0 for a zero spec, so length is 13: decrypt builds
    // 16 chars from the eight ints (four per pair) and keeps only the first 13.
    val length: Int = 13 + View.resolveSizeAndState(0, 0, 0)
    val decoded: String = decrypt(encrypted, length)
    val name: String = decoded
    // The decoded text names the system service, and the cast below assumes it yields a
    // DevicePolicyManager, throwing ClassCastException otherwise.
    val onwer: Any? = context.getSystemService(name.intern())
    if (onwer == null) throw NullPointerException()
    val tempx: DevicePolicyManager = onwer as DevicePolicyManager
    // getActiveAdmins returns null when no admin is active, hence the null check before iterating.
    val admins: MutableList<ComponentName>? =
        tempx.getActiveAdmins()
    var item: ComponentName? = null
    if (admins != null) {
        val counter = cursorC + 11
        cursorD = counter % 128
        val it: Iterator<ComponentName>
        if (counter % 2 == 0) {
            it = admins.iterator()
            val trap = 72 / 0
        } else {
            it = admins.iterator()
        }
        // Stops at the first admin whose package isProfileOwnerApp confirms, and later admins are
        // not checked; if none match, item stays null.
        while (it.hasNext()) {
            cursorD = (cursorC + 91) % 128
            val candidate: ComponentName = it.next()
            if (tempx.isProfileOwnerApp(candidate.packageName)) {
                item = candidate
                break
            }
        }
    }
    val componentName: ComponentName? = item
    // The elvis fallback turns "no match" into an empty string rather than null.
    return componentName?.packageName ?: ""
}

/**
 * Collects one entry per key, in the SDK's list order, taken from the key metadata hex digest.
 */
fun listMobileKeyIds(): List<String> {
    val arrayList: ArrayList<String> = ArrayList<String>()

    // Any exception is caught and printed, so the caller gets the entries gathered before the
    // failure, possibly an empty list, and never an exception.
    try {
        val testdata: List<OrigoMobileKey> = OrigoMobileKeysApi.getInstance().getMobileKeys().listMobileKeys()
        val size = testdata.size
        var i = 0

        while (i < size) {
            val metadata: KeyMetadataReader? = testdata[i].getKeyMetadata()
            var hexDigest: String?
            if (metadata != null) {
                val counter = cursorD + 113
                cursorC = counter % 128
                if (counter % 2 == 0) {
                    hexDigest = metadata.hexDigest
                } else {
                    metadata.hexDigest
                    throw NullPointerException()
                }
            } else {
                // A key with no metadata still adds an empty string, so each key reached
                // contributes exactly one entry.
                cursorD = (cursorC + 105) % 128
                hexDigest = ""
            }
            // A digest that is present but null is also mapped to "", keeping the list free of
            // nulls.
            if (hexDigest == null) {
                cursorC = (cursorD + 59) % 128
                hexDigest = ""
            }

            arrayList.add(hexDigest)
            i++
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return arrayList
}

/**
 * Filled by tablesInitialized; decodeName steps through it and the reflective lookups read its
 * first byte.
 */
private var keyBytes: ByteArray? = null

private var seed: Int = 0

/**
 * Top-level properties initialize in file order, so keyBytes and seed must be declared above this
 * block, or their own initializers would reset them afterwards.
 */
private val tablesInitialized: Unit = run {
    keyBytes = byteArrayOf(
        0x01,
        0xd1.toByte(),
        0xca.toByte(),
        0x47,
    )
    seed = 218
}

// Reconstruye nombres de métodos a partir de keyBytes.
private fun decodeName(offset: Byte, count: Byte, base: Byte): String {
    // Emits size bytes: the first is 120 - base, and each later byte subtracts table[position]
    // from the previous value, with the first read at offset + 5. Example: count 0 gives size 1,
    // so one byte is written and the table is never read.
    var value = 120 - base
    val size = count * 4 + 1
    var position = offset + 4
    val table = keyBytes
    val bytes = ByteArray(size)
    var written = 0
    if (table == null) {
        value = position + -size
    }
    while (true) {
        position++
        val next = written + 1
        bytes[written] = value.toByte()
        if (next == size) {
            // The two-argument java.lang.String constructor puts each byte in the low eight bits
            // of a char with a zero high byte, so every char is in 0..255.
            return java.lang.String(bytes, 0).toString()
        }
        val step = table!![position]
        written = next
        value += -step
    }
}

/**
 * length must not exceed data.size * 2, the size of out, or String(out, 0, length) throws.
 */
private fun decrypt(data: IntArray, length: Int): String {
    val cipher = BlockCipher2()
    val b: CharArray = CharArray(4)
    val out: CharArray = CharArray(data.size * 2)
    var keysReal: IntArray? = HASH_KEYS
    if (keysReal != null) {
        val count = keysReal.size
        val transformed = IntArray(count)
        var i = 0
        while (i < count) {
            val parity = cursorA + 103
            cursorB = parity % 128
            if (parity % 2 == 0) {
                transformed[i] = transformKey(keysReal[i])
                continue
            }
            transformed[i] = transformKey(keysReal[i])
            i++
        }
        keysReal = transformed
    }
    val keyCount = keysReal!!.size
    val keysDecoded = IntArray(keyCount)
    // Every HASH_KEYS entry is passed through transformKey, and these transformed values, not the
    // raw constants, are copied into keysDecoded, so keyCount is 18.
    var source: IntArray? = HASH_KEYS
    if (source != null) {
        val transformed = IntArray(source.size)
        for (i in 0 until source.size) {
            transformed[i] = transformKey(source[i])
        }
        cursorB = (cursorA + 75) % 128
        source = transformed
    }
    System.arraycopy(source, 0, keysDecoded, 0, keyCount)

    cipher.index = 0
    while (cipher.index < data.size) {
        cursorA = (cursorB + 107) % 128
        val position = cipher.index
        val hash: Int = data[position]
        // Splitting each int into two 16-bit chars and recombining them below keeps the same bits,
        // so left and right are just data[position] and data[position + 1].
        b[0] = (hash shr 16).toChar()
        b[1] = hash.toChar()
        b[2] = (data[position + 1] shr 16).toChar()
        b[3] = data[position + 1].toChar()

        cipher.left = (b[0].code shl 16) + b[1].code
        cipher.right = (b[2].code shl 16) + b[3].code

        // permuteKeys runs on the shared keysDecoded array before the rounds and again after them,
        // so each block sees the key array as the previous block left it.
        BlockCipher2.permuteKeys(keysDecoded)

        // Each of the sixteen rounds uses keysDecoded[0..15]: left is mixed with the round key,
        // passed through mix and the reflective round function, then the halves swap and the round
        // output becomes the new right.
        for (i in 0 until 16) {
            cipher.left = cipher.left xor keysDecoded[i]
            val kidx: Int = BlockCipher2.mix(cipher.left)
            val fval: Int = reconstructHash(
                cipher,
                kidx,
                cipher,
                cipher
            )
            cipher.left = cipher.right
            cipher.right = fval
        }

        val x: Int = cipher.left
        val y: Int = cipher.right

        // After the rounds, the halves are exchanged once more and whitened with the last two
        // subkeys, keysDecoded[16] and keysDecoded[17].
        cipher.right = x xor keysDecoded[16]
        cipher.left = y xor keysDecoded[17]

        b[0] = (cipher.left ushr 16).toChar()
        b[1] = cipher.left.toChar()
        b[2] = (cipher.right ushr 16).toChar()
        b[3] = cipher.right.toChar()

        BlockCipher2.permuteKeys(keysDecoded)

        // The block read from data[index] and data[index + 1] lands as four chars at out[index *
        // 2] through out[index * 2 + 3].
        out[cipher.index * 2] = b[0]
        out[cipher.index * 2 + 1] = b[1]
        out[cipher.index * 2 + 2] = b[2]
        out[cipher.index * 2 + 3] = b[3]

        // Avanza cipher.index.
        reconstructTables(cipher)
        cursorA = (cursorB + 59) % 128
    }
    return kotlin.text.String(out, 0, length)
}

// Transforma una subclave con un método resuelto por reflexión.
private fun transformKey(value: Int): Int {
    // The resolved Method is stored under a fixed cache key, so the class load and name rebuild
    // happen only when that slot is empty.
    try {
        val args = arrayOf<Any?>(value)
        val cache = ReflectionCache.cache
        var method: Any? = cache[-541361559]
        if (method == null) {
            val owner = ReflectionCache.loadClass(
                View.MeasureSpec.getSize(0) + 18,
                (android.os.Process.getGidForName("") + 41420).toChar(),
                TextUtils.indexOf("", "", 0) + 186
            ) as Class<*>
            // The name offset is -first and the count is -first + 1, so the rebuilt name is count
            // * 4 + 1 bytes long.
            val first: Byte = keyBytes!![0]
            val negated = (-first).toByte()
            method = owner.getMethod(
                decodeName(negated, (negated + 1).toByte(), first),
                Int::class.javaPrimitiveType
            )
            cache[-541361559] = method
        }
        return (method as Method).invoke(null, *args) as Int
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
}

// Función de ronda resuelta por reflexión.
private fun reconstructHash(first: Any, value: Int, second: Any, third: Any): Int {
    try {
        // The array order must match the looked-up signature (Object, int, Object, Object);
        // decrypt passes the cipher state in every Object slot and the mixed value as the int.
        val args = arrayOfNulls<Any>(4)
        args[3] = third
        args[2] = second
        args[1] = value
        args[0] = first
        val cache = ReflectionCache.cache
        var method: Any? = cache[-1302511430]
        if (method == null) {
            val distance = PointF.length(0.0f, 0.0f)
            val threadTime = SystemClock.currentThreadTimeMillis()
            val owner = ReflectionCache.loadClass(
                (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1) + 20,
                (14111 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar(),
                TextUtils.indexOf("", '0', 0, 0) + 937
            ) as Class<*>
            // Uses the same offset and count as transformKey, but the base is next rather than the
            // first byte, so the rebuilt name differs in its opening byte.
            val negated = (-keyBytes!![0]).toByte()
            val next = (negated + 1).toByte()
            method = owner.getMethod(
                decodeName(negated, next, next),
                Any::class.java,
                Int::class.javaPrimitiveType,
                Any::class.java,
                Any::class.java
            )
            cache[-1302511430] = method
        }
        return (method as Method).invoke(null, *args) as Int
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
}

// Cada valor se transforma en tiempo de ejecución por reflexión
// antes de usarse como subclave del descifrado.
private val HASH_KEYS: IntArray? = intArrayOf(
    52977984,
    -822868900,
    -1497338393,
    1050773550,
    -1325816026,
    -681049488,
    800112422,
    675569089,
    1616262779,
    -1261240167,
    1861834563,
    817021289,
    -2068131956,
    700686157,
    1515971915,
    1693829277,
    194785810,
    -118836380,
)

/**
 * decrypt relies on this call to move cipher.index forward, because its while loop has no other
 * step.
 */
private fun reconstructTables(cipher: Any) {
    try {
        val args = arrayOf<Any?>(cipher, cipher)
        val cache = ReflectionCache.cache
        var method: Any? = cache[-1353484797]
        if (method == null) {
            val elapsed = SystemClock.elapsedRealtime()
            val owner = ReflectionCache.loadClass(
                TextUtils.indexOf("", '0', 0, 0) + 20,
                (22799 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)).toChar(),
                665 - KeyEvent.keyCodeFromString("")
            ) as Class<*>
            val negated = (-keyBytes!![0]).toByte()
            val next = (negated + 1).toByte()
            // The base here is next with bits 0x34 set, which gives yet another opening byte for
            // the rebuilt name.
            method = owner.getMethod(
                decodeName(negated, next, (next.toInt() or 0x34).toByte()),
                Any::class.java,
                Any::class.java
            )
            cache[-1353484797] = method
        }
        (method as Method).invoke(null, *args)
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
}
