/*
 * Starts fragment transactions with the standard open transition already set.
 */
package com.mimetia.appme.common.utils;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentTransactionUtils {

    public static FragmentTransaction createBaseFragmentTransaction(FragmentManager fragmentManager) {
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Returned uncommitted; the caller adds its fragment operations and commits.
        return fragmentTransaction;
    }
}
