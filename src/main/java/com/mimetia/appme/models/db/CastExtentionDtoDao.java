/*
 * Reads and writes rows of the cast_extention_informations table, each tied to a cast by cast_id.
 * Bulk insert and update loop over a list and hand each element to a private per-row method, which
 * runs parameterized SQL on the caller's database handle, so any transaction belongs to the
 * caller. Delete clears the whole table through the shared helper.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.CastExtentionDto;

import java.util.List;

public class CastExtentionDtoDao extends AbstractDao {

    /**
     * Returns every extension row whose cast_id matches, built as CastExtentionDto objects by the
     * helper's reflective select. The id is turned into text and formatted into the quoted
     * pattern, so castId 7 yields cast_id = '7'.
     */
    public List<CastExtentionDto> selectMany(SQLiteDatabase db, int castId)
            throws IllegalAccessException, InstantiationException {
        return ListUtilsEx.cast(mDataBaseHelper.select(db,
                CastExtentionDto.class,
                "select * from cast_extention_informations where cast_id = '%s';",
                Integer.toString(castId)
        ));
    }

    /**
     * Every element is stored under sameCastId, whatever cast id the DTO itself carries; insert
     * skips null elements.
     */
    public void insertAll(SQLiteDatabase db, List<CastExtentionDto> castExtentionDtos,
                         int sameCastId) {
        for (CastExtentionDto castExtentionDto : castExtentionDtos) {
            insert(db, castExtentionDto, sameCastId);
        }
    }

    public void updateAll(SQLiteDatabase db, List<CastExtentionDto> castExtentionDtos,
                         int sameCastId) {
        for (CastExtentionDto castExtentionDto : castExtentionDtos) {
            update(db, castExtentionDto, sameCastId);
        }
    }

    /**
     * Values are positional, so their order must match the table's column order: extension id,
     * cast id, title, content.
     */
    private void insert(SQLiteDatabase db, CastExtentionDto castExtentionDto, int sameCastId) {

        if (castExtentionDto != null) {
            db.execSQL(
                    "INSERT INTO cast_extention_informations VALUES (?, ?, ?, ?);",
                    new Object[]{
                            Integer.toString(castExtentionDto.castExtentionId),
                            Integer.toString(sameCastId),
                            castExtentionDto.castExtentionTitle,
                            castExtentionDto.castExtentionContent
                    }
            );
        }
    }

    /**
     * Rows are matched on both extension id and cast id, so an extension id stored under another
     * cast is left untouched, and nothing is added when no row matches.
     */
    private void update(SQLiteDatabase db, CastExtentionDto castExtentionDto, int sameCastId) {

        if (castExtentionDto != null) {
            db.execSQL(
                    "update cast_extention_informations SET cast_extention_title = ?, " +
                            "cast_extention_content = ? " +
                            "where cast_extention_id = ? AND cast_id = ?;",
                    new Object[]{
                            castExtentionDto.castExtentionTitle,
                            castExtentionDto.castExtentionContent,
                            Integer.toString(castExtentionDto.castExtentionId),
                            Integer.toString(sameCastId)
                    }
            );
        }
    }

    protected void delete(SQLiteDatabase db) {
        mDataBaseHelper.delete(
                db,
                "DELETE FROM cast_extention_informations;"
        );
    }
}
