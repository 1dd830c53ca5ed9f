// Stand-in for Firebase Crashlytics, a host service (crash reporting) that cannot be had here. It
// sends nothing: it records the exceptions the app gives it, so that the app runs and a test can
// read what was reported.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    val recordedExceptions = mutableListOf<Throwable>()

    fun recordException(throwable: Throwable) {
        synchronized(recordedExceptions) { recordedExceptions.add(throwable) }
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
