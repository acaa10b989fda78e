/*
 * Creates and opens "db_other", version 8, holding subject goods, browse history and search
 * keywords, and shares one writable connection through getDatabase. Moving to another version
 * drops all three tables and recreates them, discarding their rows.
 */
package com.sylemex.bianlitong.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylemex.bianlitong.util2.Logger;

public class OtherDbHelper extends SQLiteOpenHelper {

    public OtherDbHelper(Context context) {
        this(context, "db_other", null, 8);
    }

    /**
     * Opens lazily on the first call; every later call returns that connection whatever Context it
     * is given.
     */
    public static SQLiteDatabase getDatabase(Context context) {
        if (instance == null)
            instance = new OtherDbHelper(context).getWritableDatabase();
        return instance;
    }

    public OtherDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ItemCode is the primary key across all subjects, so an item stored under one Code can't
        // be inserted again under another; SQLiteDatabase.insert then returns -1.
        String sql_subject_goods = "CREATE TABLE SubjectGoodsObject (" +
                "ItemCode TEXT NOT NULL PRIMARY KEY ," +
                "Code TEXT ," +
                "ItemName TEXT ," +
                "Image TEXT ," +
                "PriceFinal REAL ," +
                "Price REAL " +
                ");";
        db.execSQL(sql_subject_goods);

        // ItemCode as primary key allows one row per item, which is why GoodsDao.addHistory
        // deletes the old row before inserting a fresh date.
        String sql_history_goods_list = "CREATE TABLE HistoryGoodsList ("
                + "ItemCode TEXT NOT NULL PRIMARY KEY "
                + ",TitleDescription TEXT "
                + ",ImageNameFull TEXT "
                + ",date TEXT "
                + ");";
        db.execSQL(sql_history_goods_list);
        // The autoincrement id records insertion order, which getSearchHistory reads as recency.
        String sql_search_list = "CREATE TABLE SearchList (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " KeyWord TEXT NOT NULL  );";
        db.execSQL(sql_search_list);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion != newVersion) {
            // Drops are guarded one by one so a missing table skips neither the others nor
            // onCreate.
            try {
                db.execSQL("DROP TABLE HistoryGoodsList;");
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
            try {
                db.execSQL("DROP TABLE SubjectGoodsObject;");
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
            try {
                db.execSQL("DROP TABLE SearchList ;");
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
            onCreate(db);
        }
    }

    private static SQLiteDatabase instance = null;
}
