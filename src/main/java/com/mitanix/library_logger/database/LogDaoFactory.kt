package com.mitanix.library_logger.database

import android.content.Context
import androidx.room.Room
import logger.storage.LogDao

/**
 * Opens the logger's database and hands out its DAO. The key is the one the app keeps for the
 * log database; the database itself is opened by Room's plain SQLite helper (no cipher library is
 * on the class path here), see the README.
 */
internal object LogDaoFactory {
    const val DATABASE_NAME = "dralania_logs.db"

    @Suppress("UNUSED_PARAMETER")
    fun create(context: Context, databaseEncryptionKey: String): LogDao =
        Room.databaseBuilder(context, LogDatabase::class.java, DATABASE_NAME).build().logDao()
}
