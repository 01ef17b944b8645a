/*
 * Stores news items in the news table by id and reads them back. synchronizeAll walks the list
 * and, for each item, looks up its id, then inserts a new row or rewrites the existing one.
 * Repeating the call with the same list therefore leaves one row per id. selectAll returns every
 * stored row with the highest id first, and delete empties the table.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.News;

import java.util.List;

/**
 * NEWSの保存・取得Dao
 * 主にDB直接操作は同期・保存と、取り出しに使う。
 */
public class NewsDao extends AbstractDao {

    /**
     * 最新のニュース情報を取得する。
     * @param db データベース
     * @return 最新のニュース一覧
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public List<News> selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        // Sorted by descending news_id, so ids 3, 7 and 5 come back as 7, 5, 3.
        return ListUtilsEx.cast(mDataBaseHelper.select(db, News.class, "select * from 'news' ORDER BY news_id DESC;"));
    }

    /**
     * 与えられたニュースをデータベースに同期する。
     * @param db データベース
     * @param news 同期するニュース
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private void synchronize(SQLiteDatabase db, News news) throws IllegalAccessException, InstantiationException {
        // The lookup only decides between insert and update. Items whose id is absent from the
        // list are left untouched, so only delete removes old rows.
        News newsFromDb = select(db, news.newsId);
        if (newsFromDb == null) {
            insert(db, news);
        } else {
            update(db, news);
        }
    }

    /**
     * 上記「synchronize」のループ版。
     * 与えられたニュースをデータベースに同期する。
     * @param db データベース
     * @param newss 同期するニュース一覧
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    protected void synchronizeAll(SQLiteDatabase db, List<News> newss) throws IllegalAccessException, InstantiationException {
        // Items are processed in list order. A duplicate id in the list is inserted once and then
        // updated, so the later entry wins.
        for (News news : newss) {
            synchronize(db, news);
        }
    }

    private News select(SQLiteDatabase db, int newsId) throws IllegalAccessException, InstantiationException {
        News newsFromDb = (News) mDataBaseHelper.selectFirst(db, News.class, "select * from news where news_id = '%s';", Integer.toString(newsId));
        return newsFromDb;
    }

    private void insert(SQLiteDatabase db, News news) {
        if (news != null) {
            // Values are positional: id, title, content, image URL, YouTube id, view date, period
            // start, then period end, matching the table's column order.
            mDataBaseHelper.insert(db, "INSERT INTO news VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s', '%s');"
                    , Integer.toString(news.newsId), escapeQuotes(news.newsTitle), escapeQuotes(news.newsContent), escapeQuotes(news.newsImageUrl), escapeQuotes(news.youtubeId),
                    escapeQuotes(news.viewDate), escapeQuotes(news.newsPeriodStart), escapeQuotes(news.newsPeriodEnd));
        }
    }

    private void update(SQLiteDatabase db, News news) {
        if (news != null) {
            mDataBaseHelper.update(db, "update news SET news_title = '%s', news_content = '%s', news_image_url = '%s', youtube_id = '%s', view_date = '%s', news_period_start = '%s', news_period_end = '%s' where news_id = '%s';"
                    , escapeQuotes(news.newsTitle), escapeQuotes(news.newsContent), escapeQuotes(news.newsImageUrl), escapeQuotes(news.youtubeId), escapeQuotes(news.viewDate),
                    escapeQuotes(news.newsPeriodStart), escapeQuotes(news.newsPeriodEnd), Integer.toString(news.newsId));
        }
    }

    protected void delete(SQLiteDatabase db) {
        mDataBaseHelper.update(db, "DELETE FROM news");
    }

    /**
     * Doubles single quotes for quoted SQL literals, e.g. "Ann's" becomes "Ann''s"; null stays
     * null.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
