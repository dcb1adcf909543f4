/*
 * Creates the note_draft table, whose photos column must be non-null, and an index on u_time, both
 * only if missing; DBHelper calls it when it builds each user's database.
 */
package cn.weldalor.im.db;

import android.database.sqlite.SQLiteDatabase;

public class TableNoteDraft {
    public static void createTable(SQLiteDatabase db) {
        // _id, title, content, c_time, u_time, photos
        String sql = "create table if not exists note_draft"
                + "(_id integer primary key, title text, content text, c_time integer, u_time integer, photos text not null);";
        db.execSQL(sql);

        String u_time_idx = "idx_note_draft_u_time";
        sql = "create index if not exists " + u_time_idx + " on note_draft(u_time);";
        db.execSQL(sql);
    }
}
