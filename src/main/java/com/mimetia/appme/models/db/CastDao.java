/*
 * Reads and syncs cast entries in the casts table together with each cast's extension records,
 * which CastExtentionDtoDao stores by cast id. Syncing walks the list, upserting each cast by
 * castId and storing its list position as cast_sort_no, then inserts or updates its extension
 * records the same way. Loading reads casts in sort order and attaches their extension lists.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.Cast;
import com.mimetia.appme.models.entities.CastExtentionDto;

import java.util.List;

public class CastDao extends AbstractDao {
    /**
     * 全てのキャスト情報を取得する
     * @param db
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public List<Cast> selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        // Casts are ordered by cast_sort_no, which synchronizeAll sets from list position, so they
        // load in the order they were last synced.
        List<Cast> casts = ListUtilsEx.cast(mDataBaseHelper.select(db, Cast.class, "select * from casts order by cast_sort_no;"));
        // 拡張フィールドの取得
        this.restoreCastExtentionDtoDao(db, casts);
        return casts;
    }

    private void synchronize(SQLiteDatabase db, Cast cast, int count) throws IllegalAccessException, InstantiationException {

        // castIdを一旦保持
        int sameCastId = cast.castId;

        // select also loads the extension records of a found cast; here only its null check is
        // used to choose insert or update.
        Cast castFromDb = select(db, sameCastId);
        if (castFromDb == null) {
            // INSERT
            insert(db, cast, count);

            // CAST_EXTENTION_DTO
            new CastExtentionDtoDao().insertAll(db, cast.castExtentionDtos, sameCastId);
        } else {
            // UPDATE
            update(db, cast, count);

            // CAST_EXTENTION_DTO
            new CastExtentionDtoDao().updateAll(db, cast.castExtentionDtos, sameCastId);
        }
    }

    protected void synchronizeAll(SQLiteDatabase db, List<Cast> casts) throws IllegalAccessException, InstantiationException {
        // i is the zero-based list position, e.g. the third cast is stored with cast_sort_no 2;
        // casts not in the list keep their old row and number.
        int i = 0;
        for (Cast cast : casts) {
            synchronize(db, cast, i);
            i++;
        }
    }

    /**
     * IDを基にキャスト情報を取得する
     * @param db
     * @param castId
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private Cast select(SQLiteDatabase db, int castId) throws IllegalAccessException, InstantiationException {
        // A cast id with no row yields null, and no extension query is made.
        Cast castFromDb = (Cast) mDataBaseHelper.selectFirst(db, Cast.class, "select * from casts where cast_id = '%s';", Integer.toString(castId));
        if (castFromDb != null) {
            // 拡張フィールドの取得
            List<CastExtentionDto> castExtentionDtos = new CastExtentionDtoDao().selectMany(db, castId);
            castFromDb.setCastExtentionDtos(castExtentionDtos);
        }
        return castFromDb;
    }

    /**
     * キャスト情報をDBに挿入する
     * @param db
     * @param cast
     * @param count
     */
    private void insert(SQLiteDatabase db, Cast cast, int count) {
        if (cast != null) {
            // castId is written unquoted as a number while the rest, sort number included, are
            // quoted text; VALUES must follow the table's nine-column order.
            mDataBaseHelper.insert(
                    db,
                    "INSERT INTO casts VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');",
                    Integer.toString(cast.castId),
                    escape(cast.castName),
                    escape(cast.castSubtext),
                    escape(cast.castCatchcopy),
                    escape(cast.castImageUrl),
                    escape(cast.lineStampId),
                    escape(cast.castHpUrl),
                    escape(cast.castBlogUrl),
                    Integer.toString(count)
            );
        }
    }

    /**
     * キャスト情報をDB上で更新する
     * @param db
     * @param cast
     * @param count
     */
    private void update(SQLiteDatabase db, Cast cast, int count) {
        if (cast != null) {
            // The row is found by cast_id, and cast_sort_no is overwritten with the new list
            // position.
            mDataBaseHelper.update(
                    db,
                    "update casts SET cast_name = '%s', cast_subtext = '%s', cast_catchcopy = '%s', cast_image_url = '%s', line_stamp_id = '%s', cast_hp_url = '%s', cast_blog_url = '%s', cast_sort_no = '%s' where cast_id = '%s';",
                    escape(cast.castName),
                    escape(cast.castSubtext),
                    escape(cast.castCatchcopy),
                    escape(cast.castImageUrl),
                    escape(cast.lineStampId),
                    escape(cast.castHpUrl),
                    escape(cast.castBlogUrl),
                    Integer.toString(count),
                    Integer.toString(cast.castId)
            );
        }
    }

    /**
     * キャスト情報をDBから削除する
     * @param db
     */
    protected void delete(SQLiteDatabase db) {
        // This statement removes every row of the casts table and touches no other table.
        mDataBaseHelper.delete(db, "DELETE FROM casts");
    }

    /**
     * SQLの文字列リテラル内で使えるよう、シングルクォートを二重にする
     * @param value
     * @return
     */
    private static String escape(Object value) {
        // Null stays null; otherwise a value like Rock'n has its quote doubled to Rock''n.
        return value == null ? null : value.toString().replace("'", "''");
    }

    /**
     * 拡張フィールド情報をキャスト情報にセットする
     * @param db
     * @param casts
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    private void restoreCastExtentionDtoDao(SQLiteDatabase db, List<Cast> casts) throws InstantiationException, IllegalAccessException {
        // One extension query runs per cast, so loading n casts makes n + 1 queries in all.
        for (Cast cast : casts) {
            List<CastExtentionDto> castExtentionDtos = new CastExtentionDtoDao().selectMany(db, cast.castId);
            cast.setCastExtentionDtos(castExtentionDtos);
        }
    }
}
