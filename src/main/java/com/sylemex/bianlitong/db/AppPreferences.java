/*
 * Wraps four SharedPreferences files: "date" for user id, auth id, signature and transaction
 * number, "subject_version" for per-key versions, "config" for the help flag and last notice, and
 * "TemporaryCache" for cached list text. Each call gets a fresh editor and commits synchronously,
 * so a getter right after a setter sees the new value. The temporary-cache accessors depend on the
 * static cacheMode, which is 0 in the shown code, so they return null and write nothing.
 */
package com.sylemex.bianlitong.db;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private Context context;
    private static String dateFileName = "date";
    private static String subjectVersionFileName = "subject_version";
    private static String configFileName = "config";

    public AppPreferences(Context context) {
        this.context = context;
    }

    private SharedPreferences getDatePrefs() {
        return this.context.getSharedPreferences(dateFileName,
                Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getDatePrefsEditor() {
        return this.context.getSharedPreferences(dateFileName,
                Context.MODE_PRIVATE).edit();
    }

    private SharedPreferences getSubjectVersionPrefs() {
        return this.context.getSharedPreferences(subjectVersionFileName,
                Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getSubjectVersionEditor() {
        return this.context.getSharedPreferences(subjectVersionFileName,
                Context.MODE_PRIVATE).edit();
    }

    private SharedPreferences getConfigPrefs() {
        return this.context.getSharedPreferences(configFileName,
                Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getConfigEditor() {
        return this.context.getSharedPreferences(configFileName,
                Context.MODE_PRIVATE).edit();
    }

    public String getUserId() {
        // An unset id reads as the text "null", not a null reference; GoodsDao.syncTempCart looks
        // for that same text in the userid column.
        return getDatePrefs().getString("UserID", "null");
    }

    public void setUserId(String userid) {
        getDatePrefsEditor().putString("UserID", userid).commit();
    }

    public String getAuthId() {
        // Defaults differ: "" here, but null for the digital signature, so callers must check each
        // one differently.
        return getDatePrefs().getString("AuthID", "");
    }

    public void setAuthId(String authid) {
        getDatePrefsEditor().putString("AuthID", authid).commit();
    }

    public String getDigitalSignature() {
        return getDatePrefs().getString("DigitalSignature", null);
    }

    public void setDigitalSignature(String ds) {
        getDatePrefsEditor().putString("DigitalSignature", ds).commit();
    }

    public String getSubjectVersion(String key) {
        return getSubjectVersionPrefs().getString(key, "");
    }

    public void clearSubjectVersion() {
        // Removes every stored version at once, not a single key.
        getSubjectVersionEditor().clear().commit();
    }

    public void saveSubjectVersion(String key, String value) {
        getSubjectVersionEditor().putString(key, value).commit();
    }

    public int getHelpFlag() {
        return getConfigPrefs().getInt("HelpFlag", 0);
    }

    public void setHelpFlag(int i) {
        getConfigEditor().putInt("HelpFlag", i).commit();
    }

    public boolean isNoticeChanged(String value) {
        // With nothing stored the comparison is against "", so an empty value counts as unchanged;
        // a null value throws NullPointerException.
        return !value.equals(getConfigPrefs().getString("notice", ""));
    }

    public void setNotice(String value) {
        getConfigEditor().putString("notice", value).commit();
    }

    public void clearNotice() {
        getConfigEditor().remove("notice").commit();
    }


    /**
     * 0 keeps the temporary-cache getters returning null and their setters silent; 1 routes both
     * to the TemporaryCache file.
     */
    private static int cacheMode = 0; // 0:normal,1:temporary

    public String getSubjectObject() {
        if (cacheMode == 1) {
            return getTempPrefs().getString("SubjectObject", null);
        }
        return null;
    }

    public void setSubjectObject(String value) {
        if (cacheMode == 1) {
            getTempEditor().putString("SubjectObject", value).commit();
        }
    }

    public String getSubjectHotSort() {
        if (cacheMode == 1) {
            return getTempPrefs().getString("SubjectHotSortObject", null);
        }
        return null;
    }

    public void setSubjectHotSort(String value) {
        if (cacheMode == 1) {
            getTempEditor().putString("SubjectHotSortObject", value).commit();
        }
    }

    public String getSortList() {
        if (cacheMode == 1) {
            // The key is spelled "SotrList"; renaming it would stop reading values already written
            // under it.
            return getTempPrefs().getString("SotrList", null);
        }
        return null;
    }

    public void setSortList(String value) {
        if (cacheMode == 1) {
            getTempEditor().putString("SotrList", value).commit();
        }
    }

    public String getHot() {
        if (cacheMode == 1) {
            return getTempPrefs().getString("Hot", null);
        }
        return null;
    }

    public void setHot(String value) {
        if (cacheMode == 1) {
            getTempEditor().putString("Hot", value).commit();
        }
    }


    public void clearTransactionNumber() {
        // Removes just this key from the date file; the user id, auth id and signature stay.
        getDatePrefsEditor().remove("TransactionNumber").commit();
    }

    private SharedPreferences getTempPrefs() {
        return this.context.getSharedPreferences("TemporaryCache",Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getTempEditor() {
        return this.context.getSharedPreferences("TemporaryCache",Context.MODE_PRIVATE).edit();
    }
    public void clearTemporaryCache(){
        // Clears every key in TemporaryCache whatever cacheMode holds.
        getTempEditor().clear().commit();
    }
}
