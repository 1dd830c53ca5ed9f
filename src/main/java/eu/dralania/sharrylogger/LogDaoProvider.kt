/*
 * Lazily opens the Room LogDatabase, named after the app's package, for logDaoInstance;
 * destructive migration means a schema version change drops stored rows instead of migrating them.
 */
package eu.dralania.sharrylogger

import androidx.room.Room
import eu.dralania.sharrylogger.database.LogDatabase
import logging.core.data.dao.LogDao

internal object LogDaoProvider : () -> LogDao {
    override operator fun invoke(): LogDao {
        val context = DralaniaLogger.context

        val db = Room.databaseBuilder(
            context,
            LogDatabase::class.java,
            "${context.packageName}"
        )
            .fallbackToDestructiveMigration()
            .build()

        return db.logDao()
    }
}
