package com.mimetia.appme.common.utils;

public class SQLQueryUtils {

    protected SQLQueryUtils() {
        // NOP
    }

    public static String format(String format, String... args) {
        // %@ becomes %s; callers pass values whose single quotes are already doubled. Null args
        // become "", and args is changed in place.
        final String javaFormat = format.replaceAll("%@", "%s");
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                args[i] = "";
            }
            args[i] = args[i].replaceAll("\\\\", "\\\\");
        }
        return String.format(javaFormat, (Object[]) args);
    }
}
