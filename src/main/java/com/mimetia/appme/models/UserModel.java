/*
 * Keeps the current user, loaded from the local store on construction, and exposes login state,
 * refresh and logout. requestFetch reloads the user's profile from the server, carries the saved
 * auth token over, synchronises it locally and replaces mUser. logOut clears the stored user in a
 * database transaction, sets mUser from what remains, clears the point data and posts an event.
 * Both report completion on the bus from the UI thread.
 */
package com.mimetia.appme.models;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.UserInfoApi;
import com.mimetia.appme.models.db.DataBaseHelper;
import com.mimetia.appme.models.db.ReadyBeginTransactionCallback;
import com.mimetia.appme.models.db.UserDao;
import com.mimetia.appme.models.entities.User;
import com.mimetia.appme.models.events.UserLogOutFinishedEvent;
import com.mimetia.appme.models.events.UserModelFinishedFetchEvent;

import org.apache.commons.lang3.StringUtils;

import retrofit.RetrofitError;

public class UserModel {

    private static final String TAG = UserModel.class.getSimpleName();

    @Nullable
    private User mUser;

    /**
     * Reads the stored user synchronously on the constructing thread.
     */
    public UserModel() {
        mUser = UserDao.load();
    }

    public User getUser() {
        return mUser;
    }

    protected void setUser(User user) {
        mUser = user;
    }

    public boolean isLogined() {
        return (null != mUser)
                && !StringUtils.isEmpty(mUser.getAuthToken());
    }

    public void logOut() {
        getLogoutTask().continueWith(new Continuation<User, Void>() {
            @Override
            public Void then(Task<User> task) throws Exception {
                // mUser takes whatever the select after the delete returned, and the point group
                // is cleared even if the task failed.
                setUser(task.getResult());
                ModelLocator.getInstance().getPointModel().clearPointGroup();
                BusProvider.getInstance().post(new UserLogOutFinishedEvent(task.isFaulted()));
                return null;

            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void requestFetch() {
        // Without a logged-in user no request is made, and the event carrying false is posted at
        // once.
        if (!isLogined()) {
            BusProvider.getInstance().post(
                    new UserModelFinishedFetchEvent(false));
        } else {
            UserInfoApi.getUserTask(mUser.getUserId())
                    .continueWithTask(new Continuation<User, Task<User>>() {
                        @Override
                        public Task<User> then(Task<User> task) throws Exception {
                            if (task.isFaulted()) {
                                throw task.getError();
                            }
                            User user = task.getResult();
                            // The saved token is copied onto the fetched user so isLogined stays
                            // true after mUser is replaced. mUser is read when this step runs, not
                            // when the request started.
                            user.setAuthToken(mUser.getAuthToken());
                            return UserDao.getSynchronizeIfNeededTask(user);
                        }
                    }).continueWith(new Continuation<User, Void>() {
                @Override
                public Void then(Task<User> task) throws Exception {
                    if (!(task.getError() instanceof RetrofitError)) {
                        setUser(task.getResult());
                    }
                    BusProvider.getInstance().post(
                            new UserModelFinishedFetchEvent(task.isFaulted()));
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    public static Task<User> getLogoutTask() {
        // The database callback produces the result: the stored user is deleted, then selected
        // again in the same transaction. Either that selected user or any exception thrown
        // completes the returned task.
        final Task<User>.TaskCompletionSource tcs = Task.create();
        DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback() {
            @Override
            public void exec(SQLiteDatabase db) {
                try {
                    UserDao userDao = new UserDao();
                    userDao.delete(db);
                    User user = userDao.select(db);
                    tcs.setResult(user);
                } catch (Exception e) {
                    tcs.setError(e);
                }
            }
        });
        return tcs.getTask();
    }
}
