/*
 * Carries the app user between the backend and the local table: Gson fills the private fields by
 * their @SerializedName keys, plain setters let other code build one, and readCursorByColumName
 * refills the same object from a stored row.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

/**
 * App user, read from the backend (/user/create, /user/{id}/show) and stored as the one row of
 * the users table (user_id, nickname, birthday, auth_token, sex, age).
 */
public class User implements BaseSQLiteEntity {

    @SerializedName("userId")
    private int mUserId;

    @SerializedName("nickname")
    private String mNickname;

    @SerializedName("birthday")
    private String mBirthday;

    @SerializedName("authToken")
    private String mAuthToken;

    /**
     * GenderType id: 1 male, 2 female.
     */
    @SerializedName("sex")
    private int mSex;

    /**
     * Index into Consts.generations.
     */
    @SerializedName("age")
    private int mAge;

    public User() {
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public void setAuthToken(String authToken) {
        mAuthToken = authToken;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        mSex = sex;
    }

    public int getAge() {
        return mAge;
    }

    public void setAge(int age) {
        mAge = age;
    }

    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor c) {
        // Reads the cursor's current row by column name, so column order in the query does not
        // matter, but the cursor must already point at a row and include all six columns.
        mUserId = c.getInt(c.getColumnIndex("user_id"));
        mNickname = c.getString(c.getColumnIndex("nickname"));
        mBirthday = c.getString(c.getColumnIndex("birthday"));
        mAuthToken = c.getString(c.getColumnIndex("auth_token"));
        mSex = c.getInt(c.getColumnIndex("sex"));
        mAge = c.getInt(c.getColumnIndex("age"));
        // Returns this instance, filled in place, so a caller can chain it on a freshly created
        // User.
        return this;
    }
}
