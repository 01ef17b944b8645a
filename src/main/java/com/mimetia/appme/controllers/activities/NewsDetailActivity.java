/*
 * Shows the first news item of the top model's basic data in a NewsDetailFragment. onCreate
 * attaches or recovers the fragment, shows a progress view and asks TopModel to fetch everything.
 * When the fetch-finished event arrives on the bus, the fragment is reloaded and the content is
 * revealed.
 */
package com.mimetia.appme.controllers.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.FragmentTransactionUtils;
import com.mimetia.appme.controllers.fragments.NewsDetailFragment;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.TopModel;
import com.mimetia.appme.models.entities.News;
import com.mimetia.appme.models.events.TopModelFinishedRequestFetchAllEvent;
import com.squareup.otto.Subscribe;

public class NewsDetailActivity extends BaseActivity {


    NewsDetailFragment mNewsDetailFragment;
    TopModel mTopModel;
    private static final String TAG = "NewsDetailActivity";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);

        mTopModel = ModelLocator.getInstance().getTopModel();
        if (savedInstanceState == null) {
            assignFragment();
        } else {
            // After recreation, the restored fragment is found by its container id rather than
            // added again.
            mNewsDetailFragment = (NewsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        }
        // Needs setContentView first so that rootContainer exists; otherwise mProgressSwitcher
        // stays null and the next line throws.
        super.setupProgressSwitcher(findViewById(R.id.rootContainer));
        mProgressSwitcher.showProgress();
        mTopModel.requestFetchAll();

    }



    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }


    @Subscribe
    public void onTopModelFinishedRequestFetchAll(final TopModelFinishedRequestFetchAllEvent event) {
        // Runs whether or not reload succeeds, so the content replaces the progress view either
        // way.
        reloadFragment();
        mProgressSwitcher.showContent();
    }




    private void reloadFragment() {

        try{
            // Any failure, such as missing basic data or news group, is printed and the fragment
            // keeps what it already showed.
            News news = mTopModel.getBasic().newsGroup.getFirstNews();
            mNewsDetailFragment.reload(news);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    private void assignFragment() {
        // Created without news; the first item arrives later through reload.
        mNewsDetailFragment= NewsDetailFragment.newInstance(null, true);
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        final  FragmentTransaction t = FragmentTransactionUtils.createBaseFragmentTransaction(supportFragmentManager);
        t.add(R.id.fragment, mNewsDetailFragment);
        t.commit();
        supportFragmentManager.executePendingTransactions();
    }





}
