/*
 * Creates and opens the "db_cart" SQLite database, version 3, holding the cart table and the
 * favourites table, and hands out one shared writable connection. Tables are made on first open; a
 * version change drops both and recreates them empty.
 */
package com.sylemex.bianlitong.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylemex.bianlitong.util2.Logger;

public class CartDbHelper extends SQLiteOpenHelper {

    public CartDbHelper(Context context) {
        this(context, "db_cart", null, 3);
    }

    /**
     * Opens the database on the first call and returns that same connection afterwards; the
     * Context passed to later calls is ignored.
     */
    public static SQLiteDatabase getDatabase(Context context) {

        if (instance == null)
            instance = new CartDbHelper(context).getWritableDatabase();
        return instance;
    }

    public CartDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no unique constraint on ItemCode plus userid, so GoodsDao checks for an
        // existing row before inserting.
        String sql_cart_goods_list = "CREATE TABLE CartGoodsList (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "ItemCode TEXT NOT NULL  , userid TEXT "
                + ",Quantity INTEGER );";
        db.execSQL(sql_cart_goods_list);
        String sql_collect_goods_list = "CREATE TABLE CollectGoodsObject (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "ItemCode TEXT NOT NULL  , userid TEXT "
                + ");";
        db.execSQL(sql_collect_goods_list);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each drop is caught on its own, so a missing table doesn't stop the other drop or the
        // recreate that follows.
        if (oldVersion != newVersion) {
            try {
                db.execSQL("DROP TABLE CartGoodsList");
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
            try {
                db.execSQL("DROP TABLE CollectGoodsObject");
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
        onCreate(db);

    }

    private static SQLiteDatabase instance;
}
