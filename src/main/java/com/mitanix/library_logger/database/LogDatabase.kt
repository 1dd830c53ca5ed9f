/*
 * Room database base class whose only exposed accessor returns the log DAO.
 */
package com.mitanix.library_logger.database

import androidx.room.RoomDatabase
import logger.storage.LogDao

internal abstract class LogDatabase : RoomDatabase() {
    abstract fun logDao(): LogDao
}
