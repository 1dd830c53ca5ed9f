/*
 * Feeds commands to the card runtime as ByteSource objects, resolves each one through the file
 * system that SessionManager holds and compares the response bytes, whose last two are the status
 * word. The first test stores an entry under a seven-byte AID whose callback creates a
 * KeyProcessor; after the reader selects that AID, read and write commands reach the processor's
 * handle. The second test reads the reason codes that transmit throws when it cannot register.
 */
package apdu

import com.lantafen.runtime.system.ByteSource
import com.lantafen.runtime.system.SessionManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** The reader is a device: these tests play its commands into the card runtime. */
class CardRuntimeTest {

    private val aid = byteArrayOf(0xA0.toByte(), 0, 0, 0x04, 0x40, 0, 1)

    /** Answers INS 0xB0 with the key's data, and INS 0xE2 by storing the command's data as the key. */
    class KeyProcessor : Processor() {
        var keyData = byteArrayOf(0x11, 0x22, 0x33)

        override fun handle(apdu: Buffer) {
            // Byte 1 is the instruction, the value that command returns from readSecondByte.
            when (apdu.data[1]) {
                // A select answers with no data, and the runtime adds 90 00, as the select
                // command's expected response shows.
                0xA4.toByte() -> Unit
                0xB0.toByte() -> {
                    apdu.remaining()
                    apdu.setCapacity(keyData.size.toShort())
                    apdu.write(keyData, 0, keyData.size.toShort())
                }
                0xE2.toByte() -> {
                    // start gives the data length; the data follows the four header bytes and the
                    // length byte, so a write of 7, 8 copies bytes 5 and 6.
                    val length = apdu.start()
                    keyData = apdu.data.copyOfRange(5, 5 + length)
                }
                else -> ErrorCodes.fail(0x6D00.toShort())
            }
        }
    }

    private fun command(ins: Int, p1: Int = 0, data: ByteArray = ByteArray(0)) = object : ByteSource {
        override fun readFirstByte(): Byte = 0
        override fun readSecondByte(): Byte = ins.toByte()
        override fun readThirdByte(): Byte = p1.toByte()
        override fun readFourthByte(): Byte = 0
        override fun readInt() = 0
        override fun readShort(): Short = 0
        override fun readBytes() = data
    }

    private fun play(ins: Int, p1: Int = 0, data: ByteArray = ByteArray(0)) =
        SessionManager.getFileSystem().resolveLink(command(ins, p1, data)).bytes

    @Test
    fun readerSelectsTheKeyAndReadsAndWritesItsData() {
        val table = SessionManager.getFileSystem()
        table.clearStore()
        var processor: KeyProcessor? = null
        table.storeObject(Command(aid, 0, aid.size.toByte()), { buffer, offset, length ->
            processor = KeyProcessor().also { it.transmit(buffer, offset, length) }
        }, aid, 0, aid.size.toByte())

        // Until the AID is selected no processor answers, and a read gets 6A 82.
        assertArrayEquals(byteArrayOf(0x6A, 0x82.toByte()), play(0xB0))
        assertArrayEquals(byteArrayOf(0x90.toByte(), 0), play(0xA4, 0x04, aid))
        assertArrayEquals(byteArrayOf(0x11, 0x22, 0x33, 0x90.toByte(), 0), play(0xB0))
        assertArrayEquals(byteArrayOf(0x90.toByte(), 0), play(0xE2, data = byteArrayOf(7, 8)))
        assertArrayEquals(byteArrayOf(7, 8), processor!!.keyData)
        assertArrayEquals(byteArrayOf(7, 8, 0x90.toByte(), 0), play(0xB0))
        assertArrayEquals(byteArrayOf(0x6D, 0), play(0x10))
    }

    @Test
    fun processorIsRegisteredOnlyUnderAnInstalledCommandOfFiveToSixteenBytes() {
        // With nothing installed, transmit throws reason 4; a length of 2, below five bytes,
        // throws reason 1.
        SessionManager.getFileSystem().clearStore()
        val unknown = try {
            KeyProcessor().transmit(aid, 0, aid.size.toByte()); 0
        } catch (e: ErrorCodes) {
            e.reason.toInt()
        }
        assertEquals(4, unknown)
        val tooShort = try {
            KeyProcessor().transmit(aid, 0, 2); 0
        } catch (e: ErrorCodes) {
            e.reason.toInt()
        }
        assertEquals(1, tooShort)
    }
}
