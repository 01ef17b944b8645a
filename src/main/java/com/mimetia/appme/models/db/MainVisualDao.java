/*
 * Keeps the main_visual table in step with a list of visuals, each keyed by imageId: a lookup
 * decides between insert and update, and delete clears every row. Reads use the shared helper's
 * reflective select. Writes run parameterized SQL on the handle the caller passes in.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.MainVisual;

import java.util.List;

public class MainVisualDao extends AbstractDao {

    public List<MainVisual> selectAll(SQLiteDatabase db)
            throws IllegalAccessException, InstantiationException {
        return ListUtilsEx.cast(mDataBaseHelper.select(
                db,
                MainVisual.class,
                "select * from 'main_visual';"
        ));
    }

    /**
     * Upsert by image id: a visual with imageId 3 and no row yet is inserted, and a later call
     * with imageId 3 replaces that row's url and title.
     */
    private void synchronize(SQLiteDatabase db, MainVisual mainVisual)
            throws IllegalAccessException, InstantiationException {

        MainVisual mainVisualFromDb = select(db, mainVisual);

        if (mainVisualFromDb == null) {
            insert(db, mainVisual);

        } else {
            update(db, mainVisual);
        }
    }

    protected void synchronizeAll(SQLiteDatabase db, List<MainVisual> mainVisuals)
            throws IllegalAccessException, InstantiationException {
        for (MainVisual mainVisual : mainVisuals) {
            synchronize(db, mainVisual);
        }
    }

    /**
     * Returns the first row whose image_id matches the id formatted as text, or null when none
     * does.
     */
    private MainVisual select(SQLiteDatabase db, MainVisual mainVisual)
            throws IllegalAccessException, InstantiationException {
        MainVisual mainVisualFromDb = (MainVisual) mDataBaseHelper.selectFirst(
                db,
                MainVisual.class,
                "select * from main_visual where image_id = '%s';",
                Integer.toString(mainVisual.imageId)
        );
        return mainVisualFromDb;
    }

    /**
     * Three positional values in table column order: id, url, title.
     */
    private void insert(SQLiteDatabase db, MainVisual mainVisual) {

        if (mainVisual != null) {
            db.execSQL(
                    "INSERT INTO main_visual VALUES (?, ?, ?);",
                    new Object[]{
                            Integer.toString(mainVisual.imageId),
                            mainVisual.imageUrl,
                            mainVisual.visualTitle
                    }
            );
        }
    }

    /**
     * Only url and title change; the row to update is found by image_id, and nothing happens when
     * no row matches.
     */
    private void update(SQLiteDatabase db, MainVisual mainVisual) {

        if (mainVisual != null) {
            db.execSQL(
                    "update main_visual SET image_url = ?, visual_title = ? where image_id = ?;",
                    new Object[]{
                            mainVisual.imageUrl,
                            mainVisual.visualTitle,
                            Integer.toString(mainVisual.imageId)
                    }
            );
        }
    }

    /**
     * Clears all rows through the helper's update method, which only formats and executes the
     * statement.
     */
    protected void delete(SQLiteDatabase db) {
        mDataBaseHelper.update(
                db,
                "DELETE FROM main_visual"
        );
    }
}
