/*
 * Stores the user's row in the users table and reads it back. getSynchronizeIfNeededTask wraps a
 * write in a Bolts task: in the callback handed to DataBaseHelper it empties users, inserts or
 * updates the given user, then reads the first row back as the task's result. load reads that row
 * from the readable database without a task. All SQL comes from SQLQueries templates, with text
 * values quote-escaped and numbers turned into decimal strings.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import bolts.Task;

import com.mimetia.appme.models.entities.User;

public class UserDao extends AbstractDao {

    /**
     * The returned task completes only when the callback runs; it fails with NullEntityException
     * if no row is read back, or with any thrown exception, such as a NullPointerException when
     * user is null.
     */
    public static Task<User> getSynchronizeIfNeededTask(final User user) {
        final Task<User>.TaskCompletionSource tcs = Task.create();
        DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback() {
            @Override
            public void exec(SQLiteDatabase db) {
                try {
                    UserDao userDao = new UserDao();
                    // Emptying first leaves only this user in the table, so the synchronize that
                    // follows finds no match and inserts.
                    userDao.delete(db);
                    userDao.synchronize(db, user);
                    // Reads the first row rather than by id; after the delete it is the row just
                    // written.
                    User userFromFb = userDao.select(db);
                    if(userFromFb != null) {
                        tcs.setResult(userFromFb);
                    } else {
                        tcs.setError(new NullEntityException());
                    }
                } catch (Exception e) {
                    tcs.setError(e);
                }
            }
        });
        return tcs.getTask();
    }

    /**
     * Returns null and prints the stack trace when the read fails; an empty table also gives null.
     */
    public static User load() {
        User user = null;
        try {
            SQLiteDatabase readableDatabase = DataBaseHelper.getInstance().getReadableDatabase();
            user = new UserDao().select(readableDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    private void synchronize(SQLiteDatabase db, User user) throws IllegalAccessException, InstantiationException {
        // user must be non-null, since getUserId is called here before the null checks in insert
        // and update.
        User userFromDb = selectByUserId(db, user.getUserId());
        if(userFromDb == null) {
            insert(db, user);
        } else {
            update(db, user);
        }
    }

    public User select(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        User userFromDb = (User)mDataBaseHelper.selectFirst(db, User.class, SQLQueries.USER_SELECT_QUERY);
        return userFromDb;
    }

    private User selectByUserId(SQLiteDatabase db, int userId) throws IllegalAccessException, InstantiationException {
        User userFromDb = (User)mDataBaseHelper.selectFirst(db,
                User.class,
                SQLQueries.USER_SYNC_SELECT_QUERY,
                Integer.toString(userId)
        );
        return userFromDb;
    }

    private void insert(SQLiteDatabase db, User user) {
        if(user != null) {
            // VALUES has no column list, so this order of id, nickname, birthday, token, sex and
            // age must match the users table.
            mDataBaseHelper.insert(db,
                    SQLQueries.USER_SYNC_INSERT_QUERY,
                    Integer.toString(user.getUserId()),
                    escapeLiteral(user.getNickname()),
                    escapeLiteral(user.getBirthday()),
                    escapeLiteral(user.getAuthToken()),
                    Integer.toString(user.getSex()),
                    Integer.toString(user.getAge())
            );
        }
    }

    private void update(SQLiteDatabase db, User user) {
        if(user != null) {
            mDataBaseHelper.update(db,
                    SQLQueries.USER_SYNC_UPDATE_QUERY,
                    escapeLiteral(user.getNickname()),
                    escapeLiteral(user.getBirthday()),
                    escapeLiteral(user.getAuthToken()),
                    Integer.toString(user.getSex()),
                    Integer.toString(user.getAge()),
                    Integer.toString(user.getUserId())
            );
        }
    }

    public void delete(SQLiteDatabase db) {
        // Issued through the helper's insert call, with no format arguments.
        mDataBaseHelper.insert(db, SQLQueries.USER_DELETE_QUERY);
    }

    private static String escapeLiteral(Object value) {
        return value == null ? null : value.toString().replace("'", "''");
    }
}
