/*
 * An exception that carries a secured-storage error code and an optional cause message; both
 * accessors update counters shared by all instances and throw NullPointerException when their
 * parity check fails.
 */
package com.selbevia.origo.analytics.data.sds.common

class MelMobileKeysException(private val errorCode: MelSecuredStorageErrorCode, private val causeMessage: String?) : Exception() { 

    fun getMelSecuredFileStorageErrorErrorCode(): MelSecuredStorageErrorCode { 
var i = guardState + 21
        guardCounter = i % 128
        // From the starting guardState of 1, i is 22, so nothing is thrown and guardState becomes
        // 91.
        if (i % 2 != 0) {
            throw NullPointerException()
        }
        val code = errorCode
        guardState = (guardCounter + 69) % 128
return code 
    } 

    fun getCauseMessage(): String? {
        var i = guardCounter + 115
        guardState = i % 128
        // Throws only when the sum is even; both checks here read guardCounter, which only the
        // error-code accessor changes.
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        val message = causeMessage
        i = guardCounter + 81
        guardState = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return message
    }

    companion object {
        // Shared counters updated by the parity checks in the accessors
        private var guardCounter: Int = 0
        private var guardState = 1
    }
}
