/*
 * Shows a single push notification in a PushIndividualFragment. parseBundle takes the PushData
 * from the "pushData" extra and marks it read by storing true under "ReadMessages" plus its
 * individualId. onCreate either adds a new fragment or finds the restored one, then asks it to
 * reload with the push data while a progress view is briefly shown.
 */
package com.mimetia.appme.controllers.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.FragmentTransactionUtils;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.controllers.fragments.PushIndividualFragment;
import com.mimetia.appme.models.entities.PushData;

/**
 * Push通知を個別に表示するための Activity
 */
public class PushIndividualActivity extends BaseActivity {

    private static final String TAG = "PushIndividualActivity";

    PushIndividualFragment mPushIndividualFragment;
    PushData mPushData;

    /**
     * Activity 生成時に呼び出されます．
     *
     * 主な処理:
     * 1. BaseActivity#onCreate(Bundle) の呼び出し
     * 2. レイアウトのセット
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // The fragment is added only on first creation; after recreation the restored one is
        // reloaded.
        if (savedInstanceState == null) {
            assignFragment();
        } else {
            mPushIndividualFragment = (PushIndividualFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        }
        super.setupProgressSwitcher(findViewById(R.id.rootContainer));
        // Progress is shown only until loadContents, which reloads synchronously and then shows
        // the content.
        mProgressSwitcher.showProgress();
        loadContents();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Activity の画面遷移時の引数を読み込みます．
     */
    @Override
    public void parseBundle() {
        super.parseBundle();
        Intent intent = getIntent();
        if (intent != null) {
            mPushData = (PushData)intent.getSerializableExtra("pushData");
            // The read flag key joins the prefix and the id, so individualId 42 gives
            // ReadMessages42.
            PreferenceUtils.putBoolean("ReadMessages" + mPushData.individualId, true);
        }
    }

    private void loadContents() {
        reloadFragment();
        mProgressSwitcher.showContent();
    }

    private void reloadFragment() {
        try {
            // Any exception from reload, such as from a fragment that was not found, is printed
            // and the screen still switches to content.
            mPushIndividualFragment.reload(mPushData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragment を生成します．
     */
    private void assignFragment() {

        // The push data is also passed at creation, before reload passes it again.
        mPushIndividualFragment = PushIndividualFragment.newInstance(null, true, mPushData);

        // fragment のセット
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = FragmentTransactionUtils.createBaseFragmentTransaction(
                fragmentManager
        );

        transaction.add(R.id.fragment, mPushIndividualFragment);
        transaction.commit();
        // Runs the add immediately so the fragment is attached before loadContents calls reload.
        fragmentManager.executePendingTransactions();
    }
}
