/*
 * Opens one SQLite database per user and caches a single helper for it. The cached helper is
 * replaced whenever a different user id is requested. The table classes fetch the database through
 * getDatabase before each operation.
 */
package cn.weldalor.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvalia.utils.LogEx;

public class DBHelper extends SQLiteOpenHelper {

    private static DBHelper instance;
    private long uid;
    private SQLiteDatabase database;

    private DBHelper(Context context, long uid) {
        // The file name is db_ plus the uid, so uid 42 opens db_42 and each account gets its own
        // file; the schema version is 4.
        super(context, "db_" + uid, null, 4);
        LogEx.info("uid: " + uid);
        this.uid = uid;
        this.database = getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase(Context context, long uid) {
        if (instance != null && instance.uid != uid) {
            // Closing the old helper before building a new one releases the previous user's
            // database.
            instance.close();
            instance = null;
        }

        if (instance == null) {
            instance = new DBHelper(context, uid);
        }

        return instance.database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableChatMessage.createTables(db, "single_chat_msg");
        TableChatMessage.createTables(db, "group_chat_msg");
        TableChatInfo.createTable(db);
        TableNoteDraft.createTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade and downgrade both rerun onCreate, whose statements use if not exists, so
        // existing tables are kept unchanged and only missing ones are added.
        onCreate(db);
    }

}
