package com.mimetia.appme.common.utils;

import java.util.List;

public class ArrayUtils {

    /**
     * The list's elements as an array of the given array's type.
     */
    public static <T> T[] toArray(List<T> list, T[] array) {
        return list.toArray(array);
    }
}
