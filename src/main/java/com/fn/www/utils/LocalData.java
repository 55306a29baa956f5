/*
 * Keeps user profile fields, sync flags and progress values in one private SharedPreferences file,
 * each under its own fixed key. Callers get an instance through init, which caches one per context
 * object, and then call paired setters and getters. Every setter commits right away, so a getter
 * called afterwards on any instance sees the new value. Strings default to empty text, except the
 * specialty and progress values, which default to null; flags default to false and ints to 0.
 */
package com.fn.www.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储
 *
 */
public class LocalData {
    /**
     * File name shared by every instance, so instances built from different contexts still read
     * and write the same data.
     */
    private final String KEY = "yylearn";
    /**
     * Opened once per instance in private mode, so only this app can read it.
     */
    private final SharedPreferences sp;
    /**
     * Cached instance, kept together with the context it was built from; init compares the two by
     * reference.
     */
    private static LocalData instance;
    private static Context preContext;

    /**
     * Public, so an instance can also be made outside the cache; it still works on the same file
     * as the cached one.
     */
    public LocalData(Context context) {
        sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    /**
     * Hands back the cached instance only when given the very same context object. Any other
     * context, such as a second activity, replaces the cache, so switching back and forth between
     * two contexts builds a new instance on every call.
     */
    public static LocalData init(Context context) {
        if (instance == null || preContext != context) {
            instance = new LocalData(context);
            preContext = context;
        }
        return instance;
    }

    public void setUserName(String userName) {
        // Each setter below follows this pattern: a fresh editor, one put, then commit, which
        // writes to disk on the calling thread before returning; its boolean result is ignored.
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("username", userName);
        ed.commit();
    }

    public String getUserName() {
        return sp.getString("username", "");
    }

    public void setAccount(String account) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("account", account);
        ed.commit();
    }

    public String getAccount() {
        return sp.getString("account", "");
    }

    public void setPassword(String password) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("password", password);
        ed.commit();
    }

    public String getPassword() {
        return sp.getString("password", "");
    }

    public void setEmail(String email) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("email", email);
        ed.commit();
    }

    public String getEmail() {
        return sp.getString("email", "");
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("userId", userId);
        ed.commit();
    }

    public String getUserId() {
        return sp.getString("userId", "");
    }

    /**
     * The key is the user name itself rather than a fixed string, so each user keeps a separate
     * entry; these entries share the file's key space with the fixed keys here.
     */
    public void setSpecialtyId(String userName, String specialtyId) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(userName, specialtyId);
        ed.commit();
    }

    public String getSpecialtyId(String userName) {
        // Returns null, not empty text, when nothing was stored for that user, so callers must
        // check for null.
        return sp.getString(userName, null);
    }

    public void setUpdateTime(String time) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("updatetime", time);
        ed.commit();
    }

    public String getUpdateTime() {
        return sp.getString("updatetime", "");
    }

    public void setNoteChange(boolean change) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("noteChange", change);
        ed.commit();
    }

    public boolean getNoteChange() {
        return sp.getBoolean("noteChange", false);
    }

    public void setBookmarkChange(boolean change) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("bookmarkChange", change);
        ed.commit();
    }

    public boolean getBookmarkChange() {
        return sp.getBoolean("bookmarkChange", false);
    }

    public void setSearchFriend(boolean currentPage) {
        SharedPreferences.Editor ed = sp.edit();
        // Stored under "currentPage", a key unrelated to the method name; only getSearchFriend
        // reads it back.
        ed.putBoolean("currentPage", currentPage);
        ed.commit();
    }

    public boolean getSearchFriend() {
        return sp.getBoolean("currentPage", false);
    }

    public void setResetProgress(boolean reset) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("reset", reset);
        ed.commit();
    }

    public boolean getResetProgress() {
        return sp.getBoolean("reset", false);
    }

    public void setPlanProgress(String progress) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("progress", progress);
        ed.commit();
    }

    public String getPlanProgress() {
        // Returns null when unset, as getCourseProgress does, unlike the other text getters.
        return sp.getString("progress", null);
    }

    public void setCourseProgress(String progress) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("courseprogress", progress);
        ed.commit();
    }

    public String getCourseProgress() {
        return sp.getString("courseprogress", null);
    }

    //书架页默认书籍索引
    public void setShelfPosition(int position) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("shelfPosition", position);
        ed.commit();
    }

    public int getShelfPosition() {
        // Returns 0, the first position, when no position was saved.
        return sp.getInt("shelfPosition", 0);
    }

    //错题记录是否刷新错题列表
    public void setIsWrong(boolean iswrong) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("iswrong", iswrong);
        ed.commit();
    }

    public boolean getIsWrong() {
        return sp.getBoolean("iswrong", false);
    }

    public void setRealName(String realname) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("realname", realname);
        ed.commit();
    }

    public String getRealName() {
        return sp.getString("realname", "");
    }

    public void setEnrollmentYear(String enrollmentYear) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("enrollmentYear", enrollmentYear);
        ed.commit();
    }

    public String getEnrollmentYear() {
        return sp.getString("enrollmentYear", "");
    }

    public void setQQ(String qq) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("qq", qq);
        ed.commit();
    }

    public String getQQ() {
        return sp.getString("qq", "");
    }

    public void setTelephone(String telephone) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("telephone", telephone);
        ed.commit();
    }

    public String getTelephone() {
        return sp.getString("telephone", "");
    }

    public void setDescription(String description) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("description", description);
        ed.commit();
    }

    public String getDescription() {
        return sp.getString("description", "");
    }

    public void setGender(int gender) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("gender", gender);
        ed.commit();
    }

    public int getGender() {
        return sp.getInt("gender", 0);
    }

    public void setGoShoppingFragment(boolean isgo) {
        SharedPreferences.Editor ed = sp.edit();
        // Stored under the short key "isgo".
        ed.putBoolean("isgo", isgo);
        ed.commit();
    }

    public boolean getGoShoppingFragment() {
        return sp.getBoolean("isgo", false);
    }

    public void setAccessToken(String accessToken) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("accessToken", accessToken);
        ed.commit();
    }

    public String getAccessToken() {
        return sp.getString("accessToken", "");
    }

    public void setIspush(boolean ispush) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("ispush", ispush);
        ed.commit();
    }

    public boolean getIspush() {
        return sp.getBoolean("ispush", false);
    }

    public void setResourType(String type) {
        SharedPreferences.Editor ed = sp.edit();
        // Stored under the generic key "type"; reading the file directly needs that key, not the
        // method name.
        ed.putString("type", type);
        ed.commit();
    }

    public String getResourType() {
        return sp.getString("type", "");
    }

}
