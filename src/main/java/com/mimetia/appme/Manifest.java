package com.mimetia.appme;

/** Automatically generated manifest class. Do not modify! */ 
public final class Manifest  {

    public final static class permission  {
        /**
         * Permission name is the application ID followed by a fixed suffix.
         */
        public final static String C2D_MESSAGE = "jp.appme.mylife.permission.C2D_MESSAGE";
    }

}
