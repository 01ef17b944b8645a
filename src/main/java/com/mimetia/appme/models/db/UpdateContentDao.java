/*
 * Tracks a last-update time per content id in update_contents and decides from it whether a cached
 * table must be rebuilt. shouldRefreshTable looks up the stored row, inserts it the first time an
 * id is seen, or otherwise compares times and stores the incoming one when it is accepted,
 * returning true in both of those cases.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.mimetia.appme.models.entities.UpdateContent;

public class UpdateContentDao extends AbstractDao {
    /**
     * Returns true the first time an id is seen, and afterwards only when the stored entry's
     * isUpdateAvailable accepts the incoming time; in each true case the incoming time is stored,
     * so the next call compares against it.
     */
    public boolean shouldRefreshTable(SQLiteDatabase db, @NonNull UpdateContent updateContent) throws InstantiationException, IllegalAccessException {
        UpdateContent updateContentFromDb = selectById(db, updateContent.contentId);
        boolean isUpdateAvailable;
        if (updateContentFromDb == null) {
            insert(db, updateContent);
            isUpdateAvailable = true;
        } else {
            isUpdateAvailable = updateContentFromDb.isUpdateAvailable(updateContent.contentUpdateTime);
            if (isUpdateAvailable) {
                update(db, updateContent);
            }
        }
        return isUpdateAvailable;
    }

    public UpdateContent selectById(SQLiteDatabase db, String contentId) throws IllegalAccessException, InstantiationException {
        return (UpdateContent) mDataBaseHelper.selectFirst(db,
                UpdateContent.class,
                SQLQueries.UPDATE_CONTENTS_SELECT_BY_ID_QUERY,
                escapeLiteral(contentId)
        );
    }

    public void insert(SQLiteDatabase db, UpdateContent updateContent) {
        if (updateContent != null) {
            mDataBaseHelper.insert(db,
                    SQLQueries.UPDATE_CONTENTS_INSERT_QUERY,
                    escapeLiteral(updateContent.contentId),
                    escapeLiteral(updateContent.contentUpdateTime)
            );
        }
    }

    public void update(SQLiteDatabase db, UpdateContent updateContent) {
        if (updateContent != null) {
            mDataBaseHelper.update(db,
                    SQLQueries.UPDATE_CONTENTS_UPDATE_QUERY,
                    escapeLiteral(updateContent.contentUpdateTime),
                    escapeLiteral(updateContent.contentId)
            );
        }
    }

    private static String escapeLiteral(Object value) {
        return value == null ? null : value.toString().replace("'", "''");
    }
}
