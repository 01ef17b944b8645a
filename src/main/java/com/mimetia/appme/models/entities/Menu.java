/*
 * Describes one menu item that is filled from a database row, from Gson JSON or from a Parcel, and
 * can be written back to a Parcel. Prices are kept both as integers and as a preformatted string,
 * and showPrice is stored as an int flag. The Parcel constructor reads the nine fields in the same
 * order that writeToParcel writes them, so a new field must go at the same position in both.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Menu implements BaseSQLiteEntity, Parcelable {

    public int menuId;

    /**
     * Gson skips this field when reading JSON if the Gson instance honors Expose annotations, so
     * the category id then comes from the database row or from a parcel.
     */
    @Expose(deserialize = false)
    public int menuCategoryId;

    public String menuTitle;

    public String menuContent;

    public String menuPictureUrl;

    public int price;

    public int tax;

    public String priceStr;

    public int showPrice;

    public Menu() {

    }

    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor c) {
        this.menuId = c.getInt(c.getColumnIndex("menu_id"));
        this.menuCategoryId = c.getInt(c.getColumnIndex("menu_category_id"));
        this.menuTitle = c.getString(c.getColumnIndex("menu_title"));
        this.menuContent = c.getString(c.getColumnIndex("menu_content"));
        this.menuPictureUrl = c.getString(c.getColumnIndex("menu_picture_url"));
        this.price = c.getInt(c.getColumnIndex("price"));
        this.tax = c.getInt(c.getColumnIndex("tax"));
        // These two column names are camel case, unlike the snake case names above, and must match
        // the table exactly.
        this.priceStr = c.getString(c.getColumnIndex("priceStr"));
        this.showPrice = c.getInt(c.getColumnIndex("showPrice"));
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.menuId);
        dest.writeInt(this.menuCategoryId);
        dest.writeString(this.menuTitle);
        dest.writeString(this.menuContent);
        dest.writeString(this.menuPictureUrl);
        dest.writeInt(this.price);
        dest.writeInt(this.tax);
        dest.writeString(this.priceStr);
        dest.writeInt(this.showPrice);
    }

    private Menu(Parcel in) {
        this.menuId = in.readInt();
        this.menuCategoryId = in.readInt();
        this.menuTitle = in.readString();
        this.menuContent = in.readString();
        this.menuPictureUrl = in.readString();
        this.price = in.readInt();
        this.tax = in.readInt();
        this.priceStr = in.readString();
        this.showPrice = in.readInt();
    }

    public static final Parcelable.Creator<Menu> CREATOR = new Parcelable.Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel source) {
            return new Menu(source);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };
}
