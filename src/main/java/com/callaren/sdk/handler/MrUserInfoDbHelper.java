/*
 * SQLite log of reported role info. Each insert adds a row with the user id, the role fields and
 * the current time in milliseconds.
 */
package com.callaren.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.utils.MrLogger;

/**
 * 角色信息数据库
 */
public class MrUserInfoDbHelper extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "R2_ROLE_TABLE";
    public static final String DATABASE_NAME = "R2ROLEINFO.db";
    public static final int DATABASE_VERSION = 1;

    /**
     * id is an INTEGER PRIMARY KEY that is not given on insert, so SQLite assigns it and rows are
     * never overwritten.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    "id INTEGER PRIMARY KEY," +
                    "userid TEXT," +
                    "roleid TEXT," +
                    "role_name TEXT," +
                    "role_level TEXT," +
                    "serverid TEXT," +
                    "vip_level TEXT," +
                    "type TEXT," +
                    "time INTEGER" + ")";

    public MrUserInfoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores one role snapshot and returns whether the insert succeeded.
     */
    public boolean insertRoleEntity(MrRoleEntity role) {
        ContentValues values = new ContentValues();
        values.put("userid", role.getUserid());
        values.put("roleid", role.getRoleid());
        values.put("role_name", role.getRoleName());
        values.put("role_level", role.getRoleLevel());
        values.put("serverid", role.getServerId());
        values.put("vip_level", role.getVipLevel());
        values.put("type", role.getType());
        // Insert time in epoch milliseconds, which lets rows for the same role be told apart.
        values.put("time", System.currentTimeMillis());
        // A plain insert, not replace, so reporting the same role twice stores two rows.
        boolean flag = getWritableDatabase().insert(TABLE_NAME, null, values) != -1;
        // Closes the helper's database after each insert. The next getWritableDatabase call
        // reopens it.
        close();
        MrLogger.d("insert role to DB " + (flag ? "success" : "failed"));
        return flag;
    }
}
