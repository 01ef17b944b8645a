package com.mimetia.appme.common.utils;

import org.apache.commons.lang3.StringUtils;

public class StringUtilsEx {

    /**
     * A URL typed without a scheme ("www.example.com") gets "http://"; null gives "".
     */
    public static String defalutUrl(String url) {
        String trimmed = StringUtils.trimToEmpty(url);
        if (trimmed.isEmpty() || trimmed.contains("://")) {
            return trimmed;
        }
        return "http://" + trimmed;
    }
}
