/*
 * Binds each app menu, keyed by the menuKey string that AppMenu also carries, to a tab icon, a
 * list icon and the Fragment class that shows it. Callers turn an AppMenu or a key into a MenuType
 * with from, then read the drawable ids and the fragment class; toAppMenu goes the other way. A
 * lookup that matches nothing gives UNKOWN rather than null, so callers always get a constant with
 * a usable Fragment class.
 */
package com.mimetia.appme.models.enums;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.mimetia.appme.R;
import com.mimetia.appme.controllers.fragments.CalenderFragment;
import com.mimetia.appme.controllers.fragments.CastFragment;
import com.mimetia.appme.controllers.fragments.MenuFragment;
import com.mimetia.appme.controllers.fragments.OthersFragment;
import com.mimetia.appme.controllers.fragments.PointFragment;
import com.mimetia.appme.controllers.fragments.RecruitFragment;
import com.mimetia.appme.controllers.fragments.ReservationFragment;
import com.mimetia.appme.controllers.fragments.SettingFragment;
import com.mimetia.appme.controllers.fragments.ShareFragment;
import com.mimetia.appme.controllers.fragments.StoreInfoFragment;
import com.mimetia.appme.controllers.fragments.SystemFragment;
import com.mimetia.appme.controllers.fragments.TopFragment;
import com.mimetia.appme.controllers.fragments.UserInfoFragment;
import com.mimetia.appme.models.entities.AppMenu;

import java.util.EnumSet;

import org.apache.commons.lang3.StringUtils;

public class MenuResolver {
    public static enum MenuType {

        /**
         * Only OTHERS, ADSITE and NINJA carry a real menuId and menuName; the rest use -1 and an
         * empty name. A drawable id of 0 is used where a constant has no such image, as for TOP's
         * list icon and the tab icons of ADSITE and NINJA.
         */
        TOP(-1, "top", "", R.drawable.tab_top, 0, TopFragment.class),
        CAST(-1, "cast", "", R.drawable.tab_cast, R.drawable.icon_cast, CastFragment.class),
        MENU(-1, "menu", "", R.drawable.tab_menu, R.drawable.icon_menu, MenuFragment.class),
        RESERVE(-1, "reserve", "", R.drawable.tab_reserve, R.drawable.icon_reserve, ReservationFragment.class),
        SETTING(-1, "app_setting", "", R.drawable.gear_ffffff_60, R.drawable.icon_setting, SettingFragment.class),
        STORE(-1, "store_info", "", R.drawable.tab_info, R.drawable.icon_info, StoreInfoFragment.class),
        POINT(-1, "point", "", R.drawable.tab_point, R.drawable.icon_point, PointFragment.class),
        USERINFO(-1, "user_info", "", R.drawable.tab_user, R.drawable.icon_user, UserInfoFragment.class),
        CALENDAR(-1, "calendar", "", R.drawable.tab_cal, R.drawable.icon_cal, CalenderFragment.class),
        SHARE(-1, "friend", "", R.drawable.tab_share, R.drawable.icon_share, ShareFragment.class),
        RECRUIT(-1, "recruit", "", R.drawable.tab_cast, R.drawable.icon_recruit, RecruitFragment.class),
        SYSTEM(-1, "system", "", R.drawable.tab_system, R.drawable.icon_system, SystemFragment.class),
        OTHERS(97, "others", "その他", R.drawable.tab_other, 0, OthersFragment.class),
        ADSITE(98, "adsite", "広告サイト", 0, R.drawable.icon_ad, Fragment.class),
        NINJA(99, "ninjalock", "NinjaLock", 0, R.drawable.icon_ninja, Fragment.class),
        /**
         * Fallback returned by both from methods; its key is the empty string, so from("") also
         * yields it.
         */
        UNKOWN(-1, "", "", 0, 0, Fragment.class),
        ;

        private final int menuId;
        @NonNull
        private final String menuKey;
        @NonNull
        private final String menuName;
        @DrawableRes
        private final int tabImageResouceId;
        @DrawableRes
        private final int imageResouceId;
        @NonNull
        private Class<? extends Fragment> fragmentClass;

        MenuType(int menuId, @NonNull String menuKey, @NonNull String menuName, @DrawableRes int tabImageResouceId, @DrawableRes int imageResouceId, @NonNull Class<? extends Fragment> fragmentClass) {
            this.menuId = menuId;
            this.menuKey = menuKey;
            this.menuName = menuName;
            this.tabImageResouceId = tabImageResouceId;
            this.imageResouceId = imageResouceId;
            this.fragmentClass = fragmentClass;
        }

        @DrawableRes
        public int getTabImageResouceId() {
            return tabImageResouceId;
        }

        @DrawableRes
        public int getImageResouceId() {
            return imageResouceId;
        }

        @NonNull
        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }

        @NonNull
        public static MenuType from(final String menuKey) {
            // Keys are compared with StringUtils.equals, which is null-safe, so a null key matches
            // nothing and returns UNKOWN. Every key is distinct, so for example from("friend")
            // returns SHARE and nothing else.
            for (final MenuType menuType : EnumSet.allOf(MenuType.class)) {
                if (StringUtils.equals(menuType.menuKey, menuKey)) {
                    return menuType;
                }
            }
            return UNKOWN;
        }

        @NonNull
        public AppMenu toAppMenu() {
            // Builds an AppMenu from this constant's id, key and name, with -1 as the last
            // argument. Passing the result back to from(AppMenu) yields this same constant,
            // because that lookup uses only the key.
            return new AppMenu(this.menuId, this.menuKey, this.menuName, -1);
        }

        @NonNull
        public static MenuType from(@Nullable final AppMenu appMenu) {
            // Only menuKey is consulted; the AppMenu's id and name play no part in the match.
            return appMenu == null ? UNKOWN : from(appMenu.menuKey);
        }
    }

}
