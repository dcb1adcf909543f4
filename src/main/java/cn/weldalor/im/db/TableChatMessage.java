/*
 * Stores chat messages as JSON text, with each row tagged by sid, cid and time. Every method takes
 * the table name as a parameter, so the same code serves each message table. insertMessage and
 * replaceMessage write rows, queryMessage looks a row up by sid and cid, and queryPage reads one
 * chat newest first in pages. queryPage also deletes rows whose data no longer parses. Each method
 * gets the current account's database from DBHelper, so calls for one user share the same
 * connection.
 */
package cn.weldalor.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvalia.account.AccountImpl;
import com.obvalia.utils.LogEx;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TableChatMessage {

    /**
     * DBHelper calls this once for each message table when the database is created; the table name
     * is concatenated into the SQL, so it must be a plain identifier.
     */
    static public void createTables(SQLiteDatabase db, String tableName) {
        // _id, sid, cid, time, data
        String sql = "create table if not exists " + tableName
                + "(_id integer primary key, sid integer, cid integer, time integer, data text not null);";
        db.execSQL(sql);

        // The sid index serves hasMessages, queryMessage and the sid-based delete; the composite
        // (cid, time) index serves the per-chat, time-ordered paging in queryPage.
        String idx_sid = "idx_" + tableName + "_sid";
        sql = "create index if not exists " + idx_sid + " on " + tableName + "(sid);";
        db.execSQL(sql);

        String idx_cid_time = "idx_" + tableName + "_cid_time";
        sql = "create index if not exists " + idx_cid_time + " on " + tableName + "(cid, time);";
        db.execSQL(sql);
    }

    /**
     * queryPage fills only id and data, so chatId and messageId stay 0 in its entries.
     */
    public static class Entry {
        public long id;
        public JSONObject data;
        /** The chat (cid) and the server message id (sid) of the row; set by queryMessage. */
        public long chatId;
        public long messageId;
    }

    /**
     * queryPage sets these fields directly; lastTime is the value to pass back as time for the
     * next page.
     */
    public static class QueryResult {
        public ArrayList<Entry> getEntries() {
            return entries;
        }

        private ArrayList<Entry> entries;

        public boolean isHasMore() {
            return hasMore;
        }

        public long getLastTime() {
            return lastTime;
        }

        private boolean hasMore;
        private long lastTime;

    }

    public static boolean hasMessages(Context context, String tableName, long sid) {
        SQLiteDatabase db = DBHelper.getDatabase(context, AccountImpl.getCurrentInstance().getUserId());
        String selection = "sid=?";
        String params[] = {Long.toString(sid)};
        Cursor cursor = db.query(tableName, null, selection, params, null, null, null);
        // True when at least one row has this sid, in any chat.
        boolean valid = cursor.moveToFirst();
        cursor.close();
        return valid;
    }

    public static long insertMessage(Context context, String tableName, long sid, long cid, long time, JSONObject data) {
        SQLiteDatabase db = DBHelper.getDatabase(context, AccountImpl.getCurrentInstance().getUserId());
        ContentValues values = new ContentValues();
        values.put("sid", sid);
        values.put("cid", cid);
        values.put("time", time);
        values.put("data", data.toString());
        // Returns the new row id, or -1 if the insert fails; SQLite assigns _id.
        return db.insert(tableName, null, values);
    }

    public static Entry queryMessage(Context context, String tableName, long sid, long cid) {
        SQLiteDatabase db = DBHelper.getDatabase(context, AccountImpl.getCurrentInstance().getUserId());
        String selection = "sid=? and cid=?";
        String params[] = {Long.toString(sid), Long.toString(cid)};
        Cursor cursor = db.query(tableName, null, selection, params, null, null, null);
        Entry entry = null;
        // If several rows share the same sid and cid, only the first one is read.
        if (cursor.moveToFirst()) {
            entry = new Entry();
            entry.id = cursor.getLong(cursor.getColumnIndex("_id"));
            entry.chatId = cursor.getLong(cursor.getColumnIndex("cid"));
            entry.messageId = cursor.getLong(cursor.getColumnIndex("sid"));
            String s = cursor.getString(cursor.getColumnIndex("data"));
            LogEx.debug("valid: data:" + s);
            try {
                entry.data = new JSONObject(s);
            } catch (JSONException e) {
                // The entry is still returned, with data left null; queryPage instead drops and
                // deletes such rows.
                LogEx.error("invalid data, id: " + entry.id);
            }
            cursor.close();
            return entry;
        }
        cursor.close();
        return null;
    }

    public static QueryResult queryPage(Context context, String tableName, long cid, long time, int size) {
        SQLiteDatabase db = DBHelper.getDatabase(context, AccountImpl.getCurrentInstance().getUserId());
        QueryResult result = new QueryResult();
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<Long> invalidIds = new ArrayList<>();
        Cursor cursor;
        // A time of 0 starts from the newest message; any other time returns rows at or before it,
        // inclusive.
        if (time == 0) {
            // Asking for size + 1 rows means the extra row only signals that older messages exist.
            cursor = db.query(tableName, new String[]{"_id", "data", "time"},
                    "cid=?",
                    new String[]{Long.toString(cid)}, null, null, "time desc", "" + (size + 1));
        } else {
            cursor = db.query(tableName, new String[]{"_id", "data", "time"},
                    "cid=? and time<=?",
                    new String[]{Long.toString(cid), Long.toString(time)}, null, null, "time desc", "" + (size + 1));
        }
        LogEx.info("queryPageByChatIdOrderByTimeDesc count = " + cursor.getCount());
        // With size 20, a cursor of 21 rows sets hasMore, while 20 rows or fewer means this is the
        // last page.
        if (cursor.getCount() > size) {
            result.hasMore = true;
        } else {
            result.hasMore = false;
        }


        int index = 0;
        boolean extraRowAdded = false;
        while (cursor.moveToNext()) {

            // lastTime comes from the final cursor row whether or not its data parses. With 21
            // rows it is the extra row's time, so the next call, which uses time<=, returns that
            // row first; rows in this page with exactly that time come back again too.
            if (index == cursor.getCount() - 1) {
                result.lastTime = cursor.getLong(cursor.getColumnIndex("time"));
            }
            index++;

            Entry entry = new Entry();
            entry.id = cursor.getLong(cursor.getColumnIndex("_id"));
            String s = cursor.getString(cursor.getColumnIndex("data"));
            try {
                entry.data = new JSONObject(s);
            } catch (JSONException e) {
                LogEx.error("invalid data, id: " + entry.id);
                invalidIds.add(entry.id);
                continue;
            }
            entries.add(entry);
            // True only when the last cursor row was parsed and added; if the last row is invalid
            // this stays false and nothing is removed below.
            extraRowAdded = index == cursor.getCount();

        }

        cursor.close();
        if (result.hasMore) {
            if (extraRowAdded) {
                // Drops the extra row so at most size entries are returned; if an earlier row was
                // invalid, the page holds fewer than size.
                entries.remove(entries.size() - 1);
            }
        }
        // 批量删除无效消息
        if (!invalidIds.isEmpty()) {
            // deleteMessage reopens the database through DBHelper, which returns the same cached
            // instance for the same user, so its deletes run inside this transaction and commit
            // together.
            db.beginTransaction();
            for (long id : invalidIds) {
                deleteMessage(context, tableName, id);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        result.entries = entries;
        return result;
    }

    public static void deleteMessage(Context context, String tableName, long id) {
        // An empty table name returns without touching the database.
        if (TextUtils.isEmpty(tableName)) return;
        SQLiteDatabase db = DBHelper.getDatabase(context, AccountImpl.getCurrentInstance().getUserId());
        db.delete(tableName, "_id=?", new String[]{Long.toString(id)});
    }

    public static void deleteMessagesByChatId(Context context, String tableName, long chatId) {
        SQLiteDatabase db = DBHelper.getDatabase(context, AccountImpl.getCurrentInstance().getUserId());
        // Unlike deleteMessage, this opens the database before checking for an empty table name.
        if (TextUtils.isEmpty(tableName)) return;
        db.delete(tableName, "cid=?", new String[]{Long.toString(chatId)});
    }

    public static void deleteBySenderAndChat(Context context, String tableName, long senderId, long chatId) {
        SQLiteDatabase db = DBHelper.getDatabase(context, AccountImpl.getCurrentInstance().getUserId());
        if (TextUtils.isEmpty(tableName)) return;
        // senderId is matched against the sid column.
        db.delete(tableName, "sid=? and cid=?", new String[]{Long.toString(senderId), Long.toString(chatId)});
    }

    public static void deleteMessagesBefore(Context context, String tableName, long time) {
        SQLiteDatabase db = DBHelper.getDatabase(context, AccountImpl.getCurrentInstance().getUserId());
        if (TextUtils.isEmpty(tableName)) return;
        // Deletes from every chat in the table, including messages whose time equals the given
        // time.
        db.delete(tableName, "time<=?", new String[]{Long.toString(time)});
    }

    public static void replaceMessage(Context context, String tableName, long id, long sid, long cid, long time, JSONObject data) {
        SQLiteDatabase db = DBHelper.getDatabase(context, AccountImpl.getCurrentInstance().getUserId());
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("sid", sid);
        values.put("cid", cid);
        values.put("time", time);
        values.put("data", data.toString());
        // replace overwrites any row with this _id, or inserts a new row if none exists.
        db.replace(tableName, null, values);
    }

}
