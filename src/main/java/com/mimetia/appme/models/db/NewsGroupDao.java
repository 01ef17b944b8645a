/*
 * Saves a NewsGroup through NewsDao and reads it back, keeping only the items inside their
 * available period. Saving asks UpdateContentDao whether a refresh is due and, if so, empties the
 * news table before syncing the list. Loading keeps NewsDao's highest-id-first order.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.models.entities.News;
import com.mimetia.appme.models.entities.NewsGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ニュース一覧保存・取得Dao。
 */
public class NewsGroupDao {

    /**
     * 与えられたニュース一覧をデータベースに保存する。（上書き含む）
     * 更新が必要ならデータベースを削除してから保存する。
     * @param db データベース
     * @param newsGroup ニュース一覧と更新日を含むニュース一群
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public void synchronizeAllIfNeeded(SQLiteDatabase db, NewsGroup newsGroup) throws IllegalAccessException, InstantiationException {
        // A null group writes nothing.
        if (newsGroup != null) {
             NewsDao newsDao = new NewsDao();
            boolean shouldRefresh = new UpdateContentDao().shouldRefreshTable(db, newsGroup.toUpdateContent());
            if (shouldRefresh) {
                newsDao.delete(db);
            }
            newsDao.synchronizeAll(db, newsGroup.data);
        }
    }

    /**
     * 上記「synchronizeAllIfNeeded」メソッドで保存したニュース一覧を取り出す。
     * @param db データベース
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public NewsGroup selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        List<News> newsList = new NewsDao().selectAll(db);
        // Filtering happens on read: rows for which isWithInAvailablePeriod is false stay in the
        // table but are left out of the returned group.
        List<News> newsListWithPeriod = createAvailablePeriodList(newsList);
        return new NewsGroup(newsListWithPeriod);
    }

    /**
     * Builds a new list in input order and leaves the input list unchanged.
     */
    private List<News> createAvailablePeriodList(List<News> newsList) {
        List<News> newsListWithinPeriod = new ArrayList<>();
        for(News news:newsList){
            if(news.isWithInAvailablePeriod()){
                newsListWithinPeriod.add(news);
            }
        }
        return newsListWithinPeriod;
    }
}
