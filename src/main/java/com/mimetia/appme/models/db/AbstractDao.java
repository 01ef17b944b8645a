package com.mimetia.appme.models.db;

/**
 * Base of the DAOs: gives each one the shared DataBaseHelper it queries through.
 */
public abstract class AbstractDao {

    protected DataBaseHelper mDataBaseHelper;

    public AbstractDao() {
        mDataBaseHelper = DataBaseHelper.getInstance();
    }
}
