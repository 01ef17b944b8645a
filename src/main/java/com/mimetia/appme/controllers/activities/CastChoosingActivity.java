/*
 * Hosts a CastFragment, created with true, in the common fragment container, and adds it only on
 * first creation.
 */
package com.mimetia.appme.controllers.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.FragmentTransactionUtils;
import com.mimetia.appme.controllers.fragments.CastFragment;

public class CastChoosingActivity extends BaseActivity {


    private static final String TAG = "CastChoosingActivity";


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            assignFragment();
        }
    }


    private void assignFragment() {
        final CastFragment castDetailFragment = CastFragment.newInstance(true);

        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        final FragmentTransaction t = FragmentTransactionUtils.createBaseFragmentTransaction(supportFragmentManager);
        t.add(R.id.fragment, castDetailFragment);
        t.commit();
        // Executes the commit immediately so the fragment is attached before onCreate returns.
        supportFragmentManager.executePendingTransactions();
    }


}
