/*
 * Pushes detail fragments onto a fragment manager's back stack: each public transition builds a
 * fragment, through a factory method or by class name, and hands it to one private helper that
 * adds it over the current content in the R.id.fragment container, records it on the back stack
 * and runs it immediately. backToRootFragment pops the activity's own support fragment manager,
 * not a child manager that callers may pass to the transitions.
 */
package com.mimetia.appme.controllers.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.FragmentTransactionUtils;
import com.mimetia.appme.controllers.fragments.CastDetailFragment;
import com.mimetia.appme.controllers.fragments.MenuDetailFragment;
import com.mimetia.appme.controllers.fragments.MenuSuperDetailFragment;
import com.mimetia.appme.controllers.fragments.NewsDetailFragment;
import com.mimetia.appme.models.entities.Cast;
import com.mimetia.appme.models.entities.MenuCategory;
import com.mimetia.appme.models.entities.News;
import com.mimetia.appme.views.adapters.BaseAdapterItem;

/**
 * フラグメントの遷移ハンドラー
 */
public class FragmentTransitionHandler {
    public static final int COMMON_CONTAINER_VIEW_ID = R.id.fragment;

    /**
     * バックスタックを最初のエントリまで戻す
     */
    public static void backToRootFragment(FragmentActivity activity) {
        // POP_BACK_STACK_INCLUSIVE also removes the entry whose id is 0, not just those above it;
        // the pop is queued and runs after this call returns.
        activity.getSupportFragmentManager().popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * お知らせ
     */
    public static void transitToNewsDetailFragment(
            FragmentManager fragmentManager, News news) {
        transitToFragmnet(fragmentManager, NewsDetailFragment.newInstance(news, false));

    }


    /**
     * キャストの詳細
     */
    public static void transitToCastDetailFragment(
            FragmentManager fragmentManager, Cast cast) {
        transitToFragmnet(fragmentManager, CastDetailFragment.newInstance(cast));
    }


    /**
     * フード：カテゴリ
     */
    public static void transitToMenuDetailFragment(
            FragmentManager fragmentManager, MenuCategory menuCategory) {
        transitToFragmnet(fragmentManager, MenuDetailFragment.newInstance(menuCategory));
    }


    /**
     * フード：アイテム
     */
    public static void transitToMenuSuperDetailFragment(
            FragmentManager fragmentManager, MenuCategory menuCategory, BaseAdapterItem argItem) {
        transitToFragmnet(fragmentManager, MenuSuperDetailFragment.newInstance(menuCategory, argItem));
    }


    /**
     * 下部ナビゲーションのメニュー種別による遷移
     */
    public static void transitByMenuType(FragmentManager fragmentManager, FragmentActivity activity, Class<? extends Fragment> fragmentClass) {
        // Instantiating by class name with null arguments goes through the fragment's public
        // no-argument constructor, so the class needs one, and the fragment gets no arguments
        // bundle.
        Fragment fragment = Fragment.instantiate(activity, fragmentClass.getName(), null);
        transitToFragmnet(fragmentManager, fragment);
    }


    private static void transitToFragmnet(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction t = FragmentTransactionUtils.createBaseFragmentTransaction(fragmentManager);
        // Using add rather than replace keeps the previous fragment in the container beneath the
        // new one; the back stack entry lets Back remove the new one again.
        t.addToBackStack(null);
        t.add(R.id.fragment, fragment);
        t.commit();
        // Runs the commit at once so the fragment is attached when the method returns; commit
        // itself throws IllegalStateException if the activity has already saved its state.
        fragmentManager.executePendingTransactions();
    }

}
