/*
 * Declares the storage operations for log entries: insert a log item, insert its extra rows,
 * delete log items, and read log items with their extras.
 */
package logger.storage;

import com.mitanix.library_logger.entity.LogExtraItem;
import com.mitanix.library_logger.entity.LogItem;

import java.util.List;

import logger.LogWithExtras;

public interface LogDao {

    void insertLogItem(LogItem logItem);

    void insertExtraItems(List<LogExtraItem> extraList);

    void deleteLogItems(List<LogItem> logItem);

    List<LogWithExtras> getAllLogItems();
}
