package com.mimetia.appme;

public class Consts {

    /**
     * Generation choices of the registration form; the index is sent as the user's age.
     */
    public static final CharSequence[] generations = {
            "10代", "20代", "30代", "40代", "50代", "60代以上"
    };
}
