/*
 * Stores one JSON summary row per chat in chat_info, keyed by chat id and ranked by range_time.
 * saveChatInfo writes a row and replaces any earlier row for the same chat. queryChatInfos reads
 * the rows back newest first and turns each stored JSON text into a ChatInfo. Every method opens
 * the current account's database through DBHelper.
 */
package cn.weldalor.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.weldalor.im.chat.ChatInfo;

import com.obvalia.account.AccountImpl;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TableChatInfo {

    static void createTable(SQLiteDatabase db) {
        // _id, range_time, data
        String sql = "create table if not exists chat_info"
                + "(_id integer primary key, range_time integer, data text not null);";
        db.execSQL(sql);
    }

    public static ArrayList<ChatInfo> queryChatInfos(Context context, int limit) {
        SQLiteDatabase db = DBHelper.getDatabase(context, AccountImpl.getCurrentInstance().getUserId());

        ArrayList<ChatInfo> chatInfoList = new ArrayList<>();

        String tableName = "chat_info";
        String columns[] = {"data"};

        String limitClause = "";
        // A limit of zero or less leaves the limit string empty, which adds no LIMIT clause, so
        // every row is returned; limit 5 yields at most the five most recent chats.
        if (limit > 0) {
            limitClause = "" + limit;
        }

        Cursor cursor = db.query(tableName, columns, null, null, null, null, "range_time desc", limitClause);
        while (cursor.moveToNext()) {
            String json = cursor.getString(cursor.getColumnIndex("data"));
            try {
                JSONObject object = new JSONObject(json);
                ChatInfo chatInfo = ChatInfo.fromJson(object);
                chatInfoList.add(chatInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return chatInfoList;
    }

    public static void deleteChatInfo(Context context, long chatId) {
        SQLiteDatabase db = DBHelper.getDatabase(context, AccountImpl.getCurrentInstance().getUserId());

        String tableName = "chat_info";
        String selection = "_id=?";
        String params[] = {Long.toString(chatId)};

        db.delete(tableName, selection, params);
    }

    public static void saveChatInfo(Context context, long chatId, long time, JSONObject data) {
        SQLiteDatabase db = DBHelper.getDatabase(context, AccountImpl.getCurrentInstance().getUserId());

        String tableName = "chat_info";
        ContentValues values = new ContentValues();
        values.put("_id", chatId);
        values.put("range_time", time);
        values.put("data", data.toString());

        // replace removes any existing row with the same _id before inserting, so saving a chat
        // again updates its time and data instead of failing.
        db.replace(tableName, null, values);
    }
}
