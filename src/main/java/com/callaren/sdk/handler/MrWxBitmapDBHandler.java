/*
 * Caches one bitmap string per uid in a SQLite table, together with a write timestamp.
 * insertBitmapString replaces any earlier rows for the uid. getColumnBitmapString returns the
 * stored string only while it is under 24 hours old, and otherwise null.
 */
package com.callaren.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callaren.sdk.utils.MrLogger;

public class MrWxBitmapDBHandler extends SQLiteOpenHelper {

    private static final String _ID = "id";
    private static final String COLUMN_NAME_UID = "uid";
    private static final String COLUMN_LAST_TIME = "time";
    private static final String COLUMN_BITMAP_STRING = "bitmap";
    private static final String TABLE_NAME = "R2_WX_BITMAP_TABLE";
    public static final String DATABASE_NAME = "R2WXBITMAP.db";
    public static final int DATABASE_VERSION = 1;

    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    _ID + " INTEGER PRIMARY KEY," +
                    COLUMN_NAME_UID + " TEXT," +
                    COLUMN_LAST_TIME +
                    " INTEGER," +
                    COLUMN_BITMAP_STRING +
                    " TEXT" + ")";

    public MrWxBitmapDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Empty, so raising DATABASE_VERSION would leave the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean insertBitmapString(String uid, String bitmap) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_UID, uid);
        // The timestamp is wall-clock milliseconds, compared against the current time when
        // reading.
        values.put(COLUMN_LAST_TIME, System.currentTimeMillis());
        values.put(COLUMN_BITMAP_STRING, bitmap);

        // uid列没有唯一约束，replace不会覆盖旧行，先删掉该uid的旧图
        db.delete(TABLE_NAME, COLUMN_NAME_UID + "=?", new String[]{uid});
        long r = db.replace(TABLE_NAME, null, values);

        // replace returns -1 on failure, otherwise the new row id.
        boolean flag = r != -1;
        if (flag) {
            MrLogger.d("insert Wx bitmap to DB success");
        } else {
            MrLogger.d("insert Wx bitmap to DB failed");
        }

        return flag;
    }

    public String getColumnBitmapString(String uid) {
        SQLiteDatabase db = getReadableDatabase();

        String columnBitMap = null;

        String selection = COLUMN_NAME_UID + "=?";
        String[] selectionArgs = {uid};

        Cursor cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);

        // If several rows match, the last fresh one in cursor order wins; with none fresh the
        // result stays null.
        while (cursor.moveToNext()) {
            long lastTime = cursor.getLong(cursor.getColumnIndex(COLUMN_LAST_TIME));
            long time = System.currentTimeMillis();
            // 24 * 60 * 60 * 1000 is 86,400,000 ms: a row written 23 hours ago is returned, one
            // written 25 hours ago is not, and a row stamped later than now also counts as fresh.
            if (time - lastTime < 24 * 60 * 60 * 1000L) {
                columnBitMap = cursor.getString(cursor.getColumnIndex(COLUMN_BITMAP_STRING));
            }
        }
        cursor.close();

        return columnBitMap;
    }
}
