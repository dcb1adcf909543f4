/*
 * Keeps log records in a single file behind a RandomAccessFile, each record a trimmed JSON string
 * written with writeUTF, which puts a two-byte length before modified UTF-8 text. The constructor
 * opens the handle, and every reopen reads the first record to refresh oldestLogTime. appendLog
 * drops the oldest 200 records once the file exceeds maxSize, then writes at the end;
 * readLogsAtFirst and removeLogsAtFirst both read from offset zero. A record that fails to read or
 * is not brace-delimited makes the whole file get emptied and reopened. extractAllLogsFromLogStore
 * moves another store's records into this one and leaves the other empty.
 */
package com.obvalia.log;

import android.text.TextUtils;

import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.LogEx;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LogStore {
    /**
     * One cursor for all reads and writes; null when opening failed or after closeFile, and
     * replaced whenever the file is emptied and reopened.
     */
    private RandomAccessFile fileHandle;
    private File file;
    /**
     * Size limit in bytes, 26,214,400 by default; appendLog trims once the file exceeds it, and
     * extraction allows up to one MiB above it.
     */
    private int maxSize = 25 * 1024 * 1024;
    /**
     * Time of the first record as read at the last open, or 0 when the file is empty or its first
     * record could not be read.
     */
    private long oldestLogTime = 0;

    public LogStore(File logFile) {
        file = logFile;
        openFile();
    }

    /**
     * 清空日志文件
     *
     * @param logFile 日志文件
     */
    private void truncateFile(File logFile) {
        if (null == logFile) {
            return;
        }

        try {
            // Deleting comes first; only a file that exists and cannot be deleted is overwritten
            // with nothing, leaving a zero-length file. A missing file stays missing.
            if (logFile.exists() && !logFile.delete()) {
                FileWriter fileWriter = new FileWriter(logFile);
                fileWriter.write("");
                fileWriter.flush();
                fileWriter.close();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    // 关闭文件句柄
    private void closeFile() {
        LogEx.debug("cloe");
        if (fileHandle != null) {
            try {
                fileHandle.close();
                // Cleared only on a successful close; if close throws, the old handle stays set.
                fileHandle = null;
            } catch (IOException e) {
                logError("close() error: " + e);
                reportError("close() error: " + e);
            }
        }
    }

    /**
     * 从fd中拷贝所有数据到指定文件中
     *
     * @param fd      fd
     * @param logFile 日志文件
     */
    private void copyRemaining(RandomAccessFile fd, File logFile) {
        LogEx.debug("copyRemain");
        // The destination is emptied first, so the copy replaces its contents rather than
        // appending to them.
        truncateFile(logFile);

        try {
            byte[] buffer = new byte[4096];
            RandomAccessFile destFd = new RandomAccessFile(logFile, "rw");
            int total;
            // Copies from the source's current position, not from the start; removeLogsAtFirst
            // relies on this to keep only the bytes after the skipped records.
            while ((total = fd.read(buffer)) > 0) {
                destFd.write(buffer, 0, total);
            }
            destFd.close();
        } catch (IOException e) {
            logError("copyRemain() error: " + e);
            reportError("copyRemain() error: " + e);
        }
    }

    private boolean isValidJson(String line) {
        // A shape check only: for example "{}" passes, while a null from a failed readUTF or a
        // cut-off "{\"a\":1" fails.
        return line != null && line.startsWith("{") && line.endsWith("}");
    }

    // 打开文件句柄
    private void openFile() {
        LogEx.debug("open");
        try {
            // Mode "rw" creates the file if it does not exist, so reopening after a delete gives
            // an empty file.
            fileHandle = new RandomAccessFile(file, "rw");
            // This leaves the file pointer just after the first record, so writers seek to the end
            // themselves.
            oldestLogTime = readOldestLogTime();
        } catch (FileNotFoundException e) {
            logError("open() error: " + e);
            reportError("open() error: " + e);
        }
    }

    // 从文件中读取一行日志
    private LogItem readLog() {

        try {
            // An empty file or missing handle falls through to return null.
            if (fileHandle != null && fileHandle.length() > 0) {
                if (isBlockFormat()) {
                    // Null at exactly the end of the file means no more records, which is distinct
                    // from the invalid-data case below.
                    if (fileHandle.getFilePointer() == fileHandle.length()) {
                        return null;  // reach end
                    }
                    String logLine = null;
                    try {
                        // Any failure, including reaching end of file partway through a record,
                        // leaves logLine null and is handled as invalid data.
                        logLine = fileHandle.readUTF();
                    } catch (Throwable ex) {
                    }

                    // invalid data: clear the file
                    if (!isValidJson(logLine)) {
                        reportError(" readLog() is log error " + logLine);
                        // Reopening runs readOldestLogTime on the now-empty file, which gets null
                        // from this method and sets oldestLogTime to 0.
                        closeFile();
                        truncateFile(file);
                        openFile();
                        return null;
                    }
                    return LogItemBlock.parseLogItem(logLine);
                } else {
                    // format: [level, logtime, content]
                    fileHandle.readShort();
                    fileHandle.readUTF();
                    int length = fileHandle.readInt();
                    // Lengths outside 0 to 1 MiB count as corruption: the file is deleted and
                    // reopened empty, and null is returned.
                    if (length < 0 || length > 1024 * 1024) {
                        String errStr = "readLog() error: log length invalid: " + length;
                        TKLog.monitorPair("LogStore", errStr);
                        closeFile();
                        if (file.exists()) {
                            // try to delete the bad file, and reopen
                            file.delete();
                        }
                        openFile();
                    } else {
                        byte[] buffer = new byte[length];
                        fileHandle.read(buffer);
                        String content = new String(buffer, "utf-8");
                        return LogItem.parse(content);
                    }
                }
            }
        } catch (IOException e) {
            logError("readLog() error: " + e);
            reportError("readLog() error: " + e);
        }
        return null;
    }

    // 读取日志文件中最旧一条日志的时间
    private long readOldestLogTime() {
        try {
            // Moves the shared pointer to the start, so callers cannot rely on their earlier
            // position afterwards.
            fileHandle.seek(0);
            LogItem log = readLog();
            if (log == null) {
                return 0;
            }
            return log.getTime();
        } catch (IOException e) {
            logError("readOldestLogTime() error: " + e);
            return 0;
        }
    }

    /**
     * Rebuilds other's File from its absolute path and reopens it, giving other a fresh handle
     * that matches what is on disk now.
     */
    private void switchFile(LogStore other, File otherFile) {
        //换文件
        other.closeFile();
        other.file = new File(otherFile.getAbsolutePath());
        other.openFile();
    }

    // 追加一行日志
    public void appendLog(LogItem log) {
        LogEx.debug("appendLog");
        if (log == null) {
            return;
        }
        // Checks the on-disk length before writing; with the default limit, a file of 26,214,401
        // bytes loses its first 200 records before this record is added.
        if (file.length() > maxSize) {
            removeLogsAtFirst(200);
        }
        if (fileHandle == null) {
            reportError("append log but handler is null ");
            return;
        }

        try {
            // Closing and reopening picks up changes made by file replacement and refreshes
            // oldestLogTime.
            closeFile();
            openFile();
            fileHandle.seek(fileHandle.length());
            if (isBlockFormat()) {
                String logString = LogItemBlock.toJson(1, log);
                if (!TextUtils.isEmpty(logString)) {
                    // A string whose modified UTF-8 form exceeds 65535 bytes makes writeUTF throw,
                    // and that is reported through the IOException branch.
                    fileHandle.writeUTF(logString.trim());
                }
            } else {
                byte[] logBytes = new LogItemBlock(1, log).toBytes();
                if (logBytes != null) {
                    fileHandle.write(logBytes);
                }
            }
            // The reopen above saw an empty file when this is the first record, so the time is
            // read again: 0 before the write, the new record's time after it.
            if (oldestLogTime == 0) {
                oldestLogTime = readOldestLogTime();
            }
        } catch (IOException e) {
            logError("appendLog() error: " + e);
            reportError("appendLog() error:  " + e);
        } catch (NullPointerException e) {
            logError("appendLog() error:" + e);
            reportError("appendLog() error:  " + e);
        }
    }

    // 从指定的LogStore读取所有的日志条目，通过追加方式拷贝到本LogStore中
    public void extractAllLogsFromLogStore(LogStore other) {
        File otherFile = other.file;
        // Nothing to move when the source is missing or empty.
        if (!otherFile.exists() || otherFile.length() == 0) {
            LogEx.debug("!otherFile.exists()");
            return;
        }

        if (file.exists() && file.length() != 0) {
            // 做个大小校验
            if (otherFile.length() + file.length() > maxSize + 1024 * 1024) {
                logError("extractAllLogsFromLogStore, too large");
                reportError("extractAllLogsFromLogStore, too large");
                return;
            }

            switchFile(other, otherFile);

            RandomAccessFile fdFrom = other.fileHandle;

            if (fdFrom == null || fileHandle == null) {
                LogEx.debug("otherHandle == null ");
                return;
            }

            byte[] buffer = new byte[4096];
            try {
                // 将原有日志文件附加的新的日志数据前面
                fileHandle.seek(fileHandle.length());
                // Copies the whole source from offset zero, since reopening left its pointer after
                // the first record.
                fdFrom.seek(0);
                int total;
                // read returns -1 at end of file, which ends the loop.
                while ((total = fdFrom.read(buffer, 0, 4096)) >= 0) {
                    fileHandle.write(buffer, 0, total);
                    // Stops with a report when this file has grown to the source's length and is
                    // above maxSize; the source is then not emptied.
                    if (fileHandle.length() == fdFrom.length() && fileHandle.length() > maxSize) {
                        reportError("fd read error");
                        return;
                    }
                }
            } catch (Exception e) {
                reportError("extractAllLogsFromLogStore() error: " + e);
                logError("extractAllLogsFromLogStore() error: " + e);
                return;
            }
            // The source is emptied and reopened only after the loop reaches its end, so a copy
            // that fails keeps the source's records.
            other.closeFile();
            String otherFileName = otherFile.getAbsolutePath();
            truncateFile(otherFile);
            other.file = new File(otherFileName);
            other.openFile();
        } else {
            // 本文件为空，则直接更换新的日志文件
            closeFile();
            truncateFile(file);
            String otherFileName = otherFile.getAbsolutePath();
            other.closeFile();

            // A successful rename moves the other file here, and reopening other creates a new
            // empty file at its path. If the rename fails the bytes are copied instead and the
            // other file is emptied once the copy is complete.
            if (!otherFile.renameTo(file)) {
                try {
                    // 换名字失败
                    RandomAccessFile otherHandle = new RandomAccessFile(otherFile, "rw");
                    copyRemaining(otherHandle, file);
                    otherHandle.close();
                    if (file.length() == otherFile.length()) {
                        truncateFile(otherFile);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
            other.file = new File(otherFileName);
            other.openFile();
            // This store reopens last so its handle sees the moved or copied records.
            openFile();
            LogEx.debug("!mFile.exists() ");
        }
    }

    public int getMaxSize() {
        return maxSize;
    }

    // 日志文件大小
    public long getFileSize() {
        // Measured from the file on disk, not through the handle.
        return file.length();
    }

    // 日志文件中最旧日志的时间
    public long getOldestLogTime() {
        return oldestLogTime;
    }

    // 从文件头开始读取指定数量的日志
    public List<LogItem> readLogsAtFirst(int nums) {
        LogEx.debug("readLogsAtFirst");
        if (fileHandle == null) {
            // A missing handle returns null rather than an empty list, so callers must handle
            // both.
            return null;
        }
        // The capacity is clamped to zero so a negative count does not throw.
        ArrayList<LogItem> list = new ArrayList<>(Math.max(nums, 0));
        if (nums <= 0) {
            return list;  // 直接返回一个空列表
        }

        try {
            fileHandle.seek(0);
            // Fewer than nums items come back when the file ends early; asking for 10 from a
            // 3-record file gives 3. If a bad record empties the file, the records read before it
            // are still returned.
            while (nums-- > 0) {
                LogItem logItem = readLog();
                if (logItem == null) {  // 说明已经没有了，或者日志有问题
                    break;
                }
                list.add(logItem);
            }
        } catch (IOException e) {
            logError("readLogsAtFirst() error: " + e);
            reportError(" readLogsAtFirst() error: " + e);
        }
        return list;
    }

    /**
     * 删除文件开头指定数量的日志
     *
     * @param nums 要删除的日志条数
     */
    public void removeLogsAtFirst(int nums) {
        if (fileHandle == null) {
            return;
        }

        try {
            // Records are skipped in place, then everything after the pointer is copied to a
            // temporary file and back.
            fileHandle.seek(0);
            // 跳过开头的 nums 条日志
            while (nums > 0) {
                try {
                    if (isBlockFormat()) {
                        String content = null;
                        try {
                            content = fileHandle.readUTF();
                        } catch (Throwable ex) {
                            logError("readLog() error catched: " + ex);
                        }
                        if (!isValidJson(content)) {
                            // A bad record empties the whole file instead of removing just nums
                            // records.
                            closeFile();
                            truncateFile(file);
                            openFile();
                            return;
                        }
                    } else {
                        fileHandle.readShort();
                        fileHandle.readUTF();
                        int length = fileHandle.readInt();
                        if (length <= 0 || length > 1024 * 1024) {
                            String errStr = "removeLogsAtFirst(): log length invalid: " + length;
                            TKLog.monitorPair("LogStore", errStr);
                            closeFile();
                            if (file.exists()) {
                                file.delete();
                            }
                            openFile();
                            return;
                        } else {
                            // Moves past the content without reading it.
                            fileHandle.seek(fileHandle.getFilePointer() + length);
                        }
                    }
                    nums--;
                } catch (IOException e) {
                    reportError("removeLogsAtFirst() inner error: " + e);
                    logError("removeLogsAtFirst() inner error: " + e);
                    // After an I/O failure the skipping stops, and the bytes from the current
                    // pointer onward are still kept.
                    break;
                }
            }

            // 将剩余的字节拷贝到原始文件中
            File destFile = new File(file.getAbsolutePath() + ".tmp");
            truncateFile(destFile);
            copyRemaining(fileHandle, destFile);

            // 清空原始文件
            truncateFile(file);
            // When nothing remains, for example after removing 200 from a file of 150 records, the
            // original stays emptied and no rename happens.
            if (destFile.length() > 0) {
                if (!destFile.renameTo(file)) {
                    // 如果换名字失败，就采用拷贝的方式
                    RandomAccessFile destFd = new RandomAccessFile(destFile, "rw");
                    copyRemaining(destFd, file);
                    destFd.close();
                }
            }
            // 重新打开原始文件，为追加做准备
            closeFile();
            openFile();
        } catch (IOException e) {
            reportError("removeLogsAtFirst() error: " + e);
            logError("removeLogsAtFirst() error: " + e);
        }
    }

    void reportError(String error) {
        // Exceptions here, including those from building the report, are swallowed so a reporting
        // failure does not reach the caller.
        try {
            IndexParam param = new IndexParam();
            param.setType("Log");
            param.setTag("LogStore");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("current_time", System.currentTimeMillis());
            if (file != null) {
                jsonObject.put("name", file.getName());
                jsonObject.put("path", file.getPath());
            }
            // hashCode tells store instances apart in reports.
            jsonObject.put("hash_code", hashCode());
            jsonObject.put("content", error);
            jsonObject.put("usrid", AppInstanceHelper.getAccount().getUserId());
            param.setContent(jsonObject.toString());
            ThirdPlatformReport.reportPlatformParam(param);
        } catch (Exception e) {
        }
    }

    private static void logError(String error) {
    }

    private boolean isBlockFormat() {
        // Always true, so every method takes its writeUTF JSON branch.
        return true;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
