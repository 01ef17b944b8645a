/*
 * Maps numeric gender ids to constants that carry a display label. from scans the constants in
 * declaration order and falls back to UNKNOWN, and defaultGenderType turns null into UNKNOWN, so
 * neither lookup returns null.
 */
package com.mimetia.appme.models.enums;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.EnumSet;

/**
 * 性別タイプ
 */
public enum GenderType {
    MAN(1, "男性"),
    WOMAN(2, "女性"),
    UNKNOWN(-1, "不明"),
    ;

    private final int id;

    @NonNull
    private final String name;

    GenderType(final int id, @NonNull final String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public static GenderType from(final int id) {
        for (GenderType type : EnumSet.allOf(GenderType.class)) {
            if (type.getId() == id) {
                return type;
            }
        }
        // Any id other than 1, 2 or -1, such as 0, ends up here.
        return UNKNOWN;
    }

    @NonNull
    public static GenderType defaultGenderType(@Nullable GenderType value) {
        return value == null ? UNKNOWN : value;
    }
}
