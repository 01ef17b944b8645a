/*
 * Picks the app theme from the kAppMeThemeId string resource and tells whether cast data is
 * present. The theme id string is matched against the ThemeType codes, with UNKOWN for anything
 * else.
 */
package com.mimetia.appme.models.enums;

import android.support.annotation.NonNull;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.models.CastModel;
import com.mimetia.appme.models.ModelLocator;

import java.util.EnumSet;

import org.apache.commons.lang3.StringUtils;

public class ThemeResolver {
    @NonNull
    public static ThemeType getThemeType() {
        String themeId = AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeThemeId);
        return ThemeType.getThemeType(themeId);
    }

    public static boolean isCastContents() {
        CastModel cast = ModelLocator.getInstance().getCastModel();

        // True as soon as the shared CastModel from ModelLocator holds any data.
        return !cast.isEmpty();
    }

    public static enum ThemeType {
        CLUB("1"),
        RESTAURANT("2"),
        BEAUTY("3"),
        HOST("4"),
        UNKOWN("0")
		;

        private final String themeId;

        ThemeType(@NonNull final String themeId) {
            this.themeId = themeId;
        }

        @NonNull
        private String getThemeId() {
            return themeId;
        }

        @NonNull
        private static ThemeType getThemeType(final String themeId) {
            // Exact string match, so "1" gives CLUB while " 1" or "5" gives UNKOWN, as does the
            // code "0".
            for (final ThemeType themeType : EnumSet.allOf(ThemeType.class)) {
                if (StringUtils.equals(themeType.getThemeId(), themeId)) {
                    return themeType;
                }
            }
            return UNKOWN;
        }
    }
}
