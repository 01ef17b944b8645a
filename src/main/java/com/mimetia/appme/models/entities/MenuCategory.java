/*
 * Represents a menu category and its menus, loaded from JSON through Gson, from a database row or
 * from a Parcel. A database row supplies only the three category fields; menus come through JSON,
 * setMenus or the parcel. toBaseAdapterItems hands the category to BaseAdapterItemConverter to
 * build list rows for display.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MenuCategory implements BaseSQLiteEntity, Parcelable {

    public static final String BUNDLE_KEY_MENU_DATUM = "BUNDLE_KEY_MENU_DATUM";

    @SerializedName("categoryId")
    public int menuCategoryId;

    public String categoryName;

    @SerializedName("thumbnailUrl")
    public String categoryImageUrl;

    /**
     * Gson fills this list from the JSON key named here, so the key must match the payload exactly
     * or the menus stay empty.
     */
    @SerializedName("menuExtentionDtos")
    public List<Menu> menus = new ArrayList<>();

    public MenuCategory() {
    }

    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor c) {
        this.menuCategoryId = c.getInt(c.getColumnIndex("menu_category_id"));
        this.categoryName = c.getString(c.getColumnIndex("category_name"));
        this.categoryImageUrl = c.getString(c.getColumnIndex("category_image_url"));
        return this;
    }

    /**
     * Stores the given list reference without copying it, so later changes to the caller's list
     * show up here.
     */
    public void setMenus(List<Menu> menus){
        this.menus = menus;
    }

    public List<BaseAdapterItem> toBaseAdapterItems(){
        return BaseAdapterItemConverter.toBaseAdapterItems(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.menuCategoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.categoryImageUrl);
        dest.writeTypedList(this.menus);
    }

    /**
     * Reads in write order. The menus list, created by its field initializer, is filled in place,
     * and Menu.CREATOR builds each element.
     */
    private MenuCategory(Parcel in) {
        this.menuCategoryId = in.readInt();
        this.categoryName = in.readString();
        this.categoryImageUrl = in.readString();
        in.readTypedList(this.menus, Menu.CREATOR);
    }

    public static final Parcelable.Creator<MenuCategory> CREATOR = new Parcelable.Creator<MenuCategory>() {
        @Override
        public MenuCategory createFromParcel(Parcel source) {
            return new MenuCategory(source);
        }

        @Override
        public MenuCategory[] newArray(int size) {
            return new MenuCategory[size];
        }
    };
}
