/*
 * Wraps a string and returns it from toString through the companion's dispatch, which ignores its
 * tag and hash arguments and passes the array to readValue; readValue takes the holder from
 * args[0], steps shared counters and returns the stored value.
 */
package com.selbevia.origo.api.logger

@Suppress("unused")
class ValueHolder(private val value: String) {

    companion object {
        private var counter = 0

        private var rotor = 1

        private fun readValue(args: Array<Any?>): Any? {
            val holder = args[0] as ValueHolder
            var current = counter
            // The bit operations equal current + 27: for current = 0 it gives 0 - (-28) - 1 = 27.
            val step = (current and 0x1b) - (-(-(current or 0x1b))).inv() - 1
            rotor = step % 128
            val parity = step % 2
            val result = holder.value
            if (parity == 0) {
                throw NullPointerException()
            }
            current += 67
            rotor = current % 128
            return result
        }

        @JvmStatic
        fun dispatch(args: Array<Any?>, tag: Int, negatedTag: Int, identityHash: Int): Any? = readValue(args)
    }

    override fun toString(): String =
        dispatch(arrayOf<Any?>(this), 303474697, -303474697, System.identityHashCode(this)) as String

}
