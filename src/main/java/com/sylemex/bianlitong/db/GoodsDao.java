/*
 * Reads and writes the shopping data: cart rows and favourites go to the CartDbHelper database and
 * are scoped to AppData.loginAccount, while browse history, search keywords and per-subject
 * product lists go to the OtherDbHelper database. Every cart change bumps the version counter and
 * calls refreshCartCount, which sums the account's quantities and passes the total to the
 * navigation controller. Methods share the tableName and values fields as scratch state and set
 * them before use. Rows saved under the userid text "null" stay apart until syncTempCart merges
 * them into the current account.
 */
package com.sylemex.bianlitong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.util2.Logger;
import com.sylemex.bianlitong.model.CartItem;
import com.sylemex.bianlitong.model.ProductItem;
import com.sylemex.bianlitong.model.PromoItem;
import com.sylemex.bianlitong.model.Receipt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoodsDao {
    public GoodsDao(Context context, AppData appData) {
        this.appData = appData;
        this.context = context;
    }

    /**
     * Deleting the existing row first keeps one entry per item and moves a re-viewed item to the
     * top of getHistory, since its date becomes the newest. Returns true whatever the insert does.
     */
    public boolean addHistory(Receipt object) {
        tableName = "HistoryGoodsList";
        OtherDbHelper.getDatabase(context).delete(tableName, "ItemCode=?",
                new String[]{object.getItemId()});
        values = new ContentValues();
        // yyyyMMddHHmmss text sorts in time order, so the "date DESC" order in getHistory puts the
        // newest first.
        String date = dateFormat.format(new Date());
        values.put("TitleDescription", object.getItemName());
        values.put("ImageNameFull", object.getImageUrl());
        values.put("date", date);
        values.put("ItemCode", object.getItemId());
        OtherDbHelper.getDatabase(context).insert(tableName, null, values);
        return true;
    }

    /**
     * Returns false when insert reports -1 or throws; nothing stops a second row for the same
     * item, and isCollected and removeCollect treat any matching row as collected.
     */
    public boolean addCollect(String itemCode) {
        tableName = "CollectGoodsObject";
        values = new ContentValues();
        values.put("userid", AppData.loginAccount);
        values.put("ItemCode", itemCode);
        try {
            return CartDbHelper.getDatabase(context).insert(tableName, null, values) != -1;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

        return false;
    }

    /**
     * Sets the row's quantity to the given value rather than adding to it; a caller that wants to
     * add passes the sum, as syncTempCart does. A row is inserted only when getCartQuantity finds
     * none with a positive quantity.
     */
    public boolean addToCart(String itemCode, int quantity) {
        tableName = "CartGoodsList";
        values = new ContentValues();
        values.put("Quantity", quantity);
        if (getCartQuantity(itemCode) > 0) {
            CartDbHelper.getDatabase(context).update(tableName, values,
                    "ItemCode=? AND userid=?",
                    new String[]{"" + itemCode, AppData.loginAccount});
        } else {
            values.put("userid", AppData.loginAccount);
            values.put("ItemCode", itemCode);
            CartDbHelper.getDatabase(context).insert(tableName, null, values);
        }
        version++;
        refreshCartCount();
        return true;
    }

    public ArrayList getHistory() {
        tableName = "HistoryGoodsList";
        ArrayList list = new ArrayList();
        Cursor c = OtherDbHelper.getDatabase(context).query(tableName,
                new String[] { "ImageNameFull", "ItemCode", "date",
                        "TitleDescription" }, null, null, null, null,
                "date DESC ");
        while (c.moveToNext()) {

            Receipt receipt = new Receipt();
            receipt.setFromParts(getStringValue(c, "ItemCode"), getStringValue(
                    c, "TitleDescription"), getStringValue(c, "ImageNameFull"),
                    getStringValue(c, "date"));
            list.add(receipt);
        }
        c.close();
        return list;
    }

    public boolean removeCollect(String itemCode) {
        tableName = "CollectGoodsObject";
        CartDbHelper.getDatabase(context).delete(tableName,
                "ItemCode=? AND  userid=?", new String[]{itemCode,AppData.loginAccount});
        return true;
    }

    public ArrayList getCartGoods() {
        tableName = "CartGoodsList";
        ArrayList list = new ArrayList();
        Cursor c = CartDbHelper.getDatabase(context).query(tableName,
                new String[] { "ItemCode", "userid", "Quantity" }, "userid=?",
                new String[] { AppData.loginAccount }, null, null, null);

        CartItem object = null;
        while (c.moveToNext()) {
            object = new CartItem(getStringValue(c, "ItemCode"),
                    getIntValue(c, "Quantity"));
            list.add(object);
        }
        c.close();
        return list;
    }

    /**
     * The delete has no where clause, so it empties the cart of every userid, including the "null"
     * rows.
     */
    public void clearCart() {
        tableName = "CartGoodsList";
        CartDbHelper.getDatabase(context).delete(tableName, null, null);
        version++;
        refreshCartCount();
    }

    /** 购物车变化计数 */
    public int getVersion() {
        return version;
    }

    public boolean clearHistory() {
        tableName = "HistoryGoodsList";
        OtherDbHelper.getDatabase(context).delete(tableName, null, null);

        return true;
    }

    public boolean isCollected(String itemCode) {
        tableName = "CollectGoodsObject";
        Cursor c = CartDbHelper.getDatabase(context).query(
                tableName,
                new String[] { "ItemCode",
                        "userid" },
                "userid=? AND ItemCode=?",
                new String[] { AppData.loginAccount,
                       itemCode }, null, null, null);
        // A single matching row is enough, so the cursor is advanced only once.
        boolean collected = c.moveToNext();
        c.close();
        return collected;
    }

    public ArrayList getCollects() {
        tableName = "CollectGoodsObject";
        ArrayList list = new ArrayList();
        Cursor c = CartDbHelper.getDatabase(context).query(
                tableName,
                new String[] { "ItemCode",
                        "userid" }, "userid=?",
                new String[] { AppData.loginAccount }, null, null, null);
        PromoItem object = null;
        while (c.moveToNext()) {
            object = new PromoItem(getStringValue(c, "ItemCode"));
            list.add(object);
        }
        c.close();
        return list;
    }

    /**
     * Example: rows with quantities 2 and 3 for the current account give 5; rows of other userids
     * are not counted.
     */
    public int refreshCartCount() {
        tableName = "CartGoodsList";
        Cursor c = CartDbHelper.getDatabase(context).query(tableName,
                new String[] { "ItemCode", "userid", "Quantity" }, "userid=?",
                new String[] { AppData.loginAccount }, null, null, null);
        int goodsCount = 0;
        while (c.moveToNext()) {
            goodsCount += getIntValue(c, "Quantity");
        }
        c.close();
        appData.getNavController().setCurrentTab(goodsCount);
        return goodsCount;
    }

    /**
     * Every search is inserted, repeats included; getSearchHistory drops duplicates when reading.
     */
    public boolean addSearchKeyword(String keyword) {
        tableName = "SearchList";
        values = new ContentValues();
        values.put("KeyWord", keyword);
        long id = OtherDbHelper.getDatabase(context).insert(tableName, null,
                values);
        return id != -1;
    }

    /**
     * Moves cart rows stored under the userid text "null" into the current account. Example: the
     * account holds 2 of item A and the "null" rows 3, so A becomes 5; an item the account lacks
     * or holds at 0 gets the "null" quantity. The "null" rows are then deleted and the total
     * refreshed. Returns true always.
     */
    public boolean syncTempCart() {
        tableName = "CartGoodsList";
        Cursor c = CartDbHelper.getDatabase(context).query(tableName,
                new String[] { "ItemCode", "userid", "Quantity" }, "userid=?",
                new String[] { "null" }, null, null, null);

        // addToCart and setCartQuantity reset tableName and values inside the loop; the cursor was
        // already built, so the iteration is unaffected.
        while (c.moveToNext()) {
            int quantity = getCartQuantity(getStringValue(c, "ItemCode"));
            if (quantity > 0)
                addToCart(getStringValue(c, "ItemCode"), quantity
                        + getIntValue(c, "Quantity"));
            else
                setCartQuantity(getStringValue(c, "ItemCode"),
                        getIntValue(c, "Quantity"));

        }
        c.close();
        CartDbHelper.getDatabase(context).delete(tableName, "  userid=?",
                new String[] { "null" });
        refreshCartCount();
        return true;
    }

    /**
     * Returns -1 when the account has no row for the item, which setCartQuantity uses as its
     * insert test; if several rows match, the last one read wins.
     */
    public int getCartQuantity(String itemCode) {
        tableName = "CartGoodsList";
        Cursor c = CartDbHelper.getDatabase(context).query(tableName,
                new String[] { "ItemCode", "Quantity", "userid" },
                "ItemCode=? and  userid=? ",
                new String[] { "" + itemCode, "" + AppData.loginAccount },
                null, null, null);
        int gp = -1;
        while (c.moveToNext()) {
            gp = getIntValue(c, "Quantity");
        }
        c.close();
        return gp;
    }

    /**
     * Deletes only the current account's rows for each code; the version and total are updated
     * once after the loop, even for an empty list.
     */
    public boolean removeCartGoods(List<String> codes) {
        tableName = "CartGoodsList";
        for (int i = 0; i < codes.size(); i++) {
            String itemCode  =   codes.get(i);

            CartDbHelper.getDatabase(context).delete(tableName,
                    "ItemCode=?  AND  userid=?", new String[] { "" + itemCode,"" + AppData.loginAccount });
        }
        version++;
        refreshCartCount();
        return true;
    }

    /**
     * Inserts when getCartQuantity returns -1 and otherwise updates the existing row, including
     * one whose quantity is 0.
     */
    public boolean setCartQuantity(String itemCode, int quantity) {
        tableName = "CartGoodsList";
        values = new ContentValues();
        values.put("Quantity", quantity);
        if (getCartQuantity(itemCode) == -1) {
            values.put("userid", AppData.loginAccount);
            values.put("ItemCode", itemCode);
            CartDbHelper.getDatabase(context).insert(tableName, null, values);
        } else {
            CartDbHelper.getDatabase(context).update(tableName, values,
                    "ItemCode=? and userid=?",
                    new String[] { "" + itemCode, "" + AppData.loginAccount });
        }
        version++;
        refreshCartCount();
        return true;
    }

    /**
     * Rows come newest first; a keyword is kept only the first time it appears, and reading stops
     * at 10 distinct keywords. Example: newest-to-oldest "a", "b", "a", "c" yields a, b, c.
     */
    public ArrayList<String> getSearchHistory() {
        tableName = "SearchList";
        ArrayList list = new ArrayList<String>();
        Cursor c = OtherDbHelper.getDatabase(context).query(tableName,
                new String[] { "KeyWord" }, null, null, null, null, "id DESC ");
        String keyword = null;
        while (c.moveToNext()) {
            keyword = getStringValue(c, "KeyWord");
            if (list.size() == 0) {
                list.add(keyword);
            }
            // The keyword is added when the loop reaches the last element without a match; on the
            // next pass it meets that new element and breaks.
            for (int i = 0; i < list.size(); i++) {

                if (keyword.equals(list.get(i))) {
                    break;
                }
                if (i == list.size() - 1) {
                    list.add(keyword);
                }
            }
            if (list.size() >= 10) {
                break;
            }
        }
        c.close();

        return list;
    }

    public void clearSearchHistory() {
        tableName = "SearchList";
        OtherDbHelper.getDatabase(context).delete(tableName, null, null);
    }

    public ArrayList getSubjectGoods(String subjectCode, String order) {
        tableName = "SubjectGoodsObject";
        String orderBy = null;
        // "0" sorts by final price ascending and "1" descending; any other value passes no order,
        // and a null order throws NullPointerException.
        if (order.equals("0")) {
            orderBy = "PriceFinal ASC ";
        } else if (order.equals("1")) {
            orderBy = "PriceFinal DESC ";
        }
        Cursor c = OtherDbHelper.getDatabase(context).query(tableName,
                new String[] { "Image", "ItemName", "Code", "Price", "PriceFinal", "ItemCode",
                        }, "Code=?", new String[] { subjectCode }, null, null, orderBy);
        ArrayList list = new ArrayList<ProductItem>();
        while (c.moveToNext()) {
            ProductItem item = new ProductItem();
            item.setPrices(getStringValue(c, "ItemCode"), getStringValue(c, "ItemName"),
                    getStringValue(c, "Image"), getFloatValue(c, "PriceFinal")
                    , getFloatValue(c, "Price"),getStringValue(c, "Code"));
            list.add(item);
        }
        c.close();
        return list;
    }

    /**
     * Deletes the subject's rows and then inserts the new list, so the stored list matches the
     * given one except for items whose ItemCode is already kept under another Code.
     */
    public boolean replaceSubjectGoods(String subjectCode,
                                       ArrayList<ProductItem> list) {
        tableName = "SubjectGoodsObject";
        OtherDbHelper.getDatabase(context).delete(tableName, "Code=?",
                new String[] { subjectCode });
        return insertSubjectGoods(list);
    }

    public boolean insertSubjectGoods(ArrayList<ProductItem> list) {
        tableName = "SubjectGoodsObject";
        for (int i = 0; i < list.size(); i++) {
            ProductItem item = list.get(i);
            values = new ContentValues();
            values.put("Image", item.getImageUrl());
            values.put("ItemName", item.getItemName());
            // The Code column is filled from getUnit, and getSubjectGoods filters on that column.
            values.put("Code", item.getUnit());
            values.put("Price", item.getSalePrice());
            values.put("PriceFinal", item.getCurrentPrice());
            values.put("ItemCode", item.getItemId());
            // A primary-key clash makes insert return -1, which is ignored; the method returns
            // true regardless.
            OtherDbHelper.getDatabase(context).insert(tableName, null, values);
        }
        return true;
    }

    public boolean clearSubjectGoods() {
        tableName = "SubjectGoodsObject";
        OtherDbHelper.getDatabase(context).delete(tableName, null, null);
        return true;
    }

    /**
     * getColumnIndex gives -1 for a column missing from the query's projection, so each query must
     * list every column later read.
     */
    private String getStringValue(Cursor c, String key) {
        return c.getString(c.getColumnIndex(key));
    }

    private int getIntValue(Cursor c, String key) {
        return c.getInt(c.getColumnIndex(key));
    }

    private float getFloatValue(Cursor c, String key) {
        return c.getFloat(c.getColumnIndex(key));
    }

    /**
     * Scratch fields shared by all methods; each public method sets tableName, and writers build a
     * fresh values, before touching the database.
     */
    String tableName = null;
    int version = 0;
    Context context;
    ContentValues values = null;
    AppData appData;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
}
