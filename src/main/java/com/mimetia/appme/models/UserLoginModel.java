/*
 * Registers or logs in a user through the server and makes the result the app's current user. Both
 * requests follow the same chain. First the server call runs. On success, the entered nickname and
 * birthday are copied onto the returned user and it is synchronised with the local store. Finally,
 * on the UI thread, the shared UserModel is updated and a finished event carrying the fault flag
 * is posted on the bus. validate is a separate field check that callers can run before either
 * request.
 */
package com.mimetia.appme.models;

import android.support.annotation.NonNull;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.utils.DeviceUtils;
import com.mimetia.appme.models.apis.UserLoginApi;
import com.mimetia.appme.models.apis.UserRegistrationApi;
import com.mimetia.appme.models.db.UserDao;
import com.mimetia.appme.models.entities.User;
import com.mimetia.appme.models.enums.GenderType;
import com.mimetia.appme.models.events.UserLoginFinishedEvent;
import com.mimetia.appme.models.events.UserRegistrationFinishedEvent;
import com.mimetia.appme.models.json.UserLoginResult;

import org.apache.commons.lang3.StringUtils;

import retrofit.RetrofitError;

public class UserLoginModel {

    private static final String TAG = UserLoginModel.class.getSimpleName();

    /**
     * The device id, type and info are gathered here from DeviceUtils, and the gender is sent as
     * its id, so genderType must not be null.
     */
    public void requestUserRegistration(final String nickname, final String birthday, @NonNull GenderType genderType, int generation) {
        UserRegistrationApi.getCreateTask(nickname,
                birthday,
                DeviceUtils.createDeviceId(),
                DeviceUtils.getDeviceType(),
                DeviceUtils.getDeviceInfo(),
                genderType.getId(),
                generation
        ).continueWithTask(new Continuation<User, Task<User>>() {
            @Override
            public Task<User> then(Task<User> task) throws Exception {
                if (task.isFaulted()) {
                    throw task.getError();
                }
                User user = task.getResult();
                // Copy the entered values onto the returned user before it is stored, so the local
                // record carries them.
                user.setNickname(nickname);
                user.setBirthday(birthday);
                return UserDao.getSynchronizeIfNeededTask(user);
            }
        }).continueWith(new Continuation<User, Void>() {
            @Override
            public Void then(Task<User> task) throws Exception {
                // A RetrofitError from the request leaves the current user unchanged; any other
                // outcome stores getResult, which is null when a later step failed.
                if (!(task.getError() instanceof RetrofitError)) {
                    User user = task.getResult();
                    ModelLocator.getInstance().getUserModel().setUser(user);
                }
                BusProvider.getInstance().post(
                        new UserRegistrationFinishedEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void requestUserLogin(final String nickname, final String birthday) {
        // The app id comes from the kAppMeId string resource, and the login result is converted to
        // a User before the same store step used by registration.
        UserLoginApi.getCreateTask(AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId), nickname, birthday)
                .continueWithTask(new Continuation<UserLoginResult, Task<User>>() {
                    @Override
                    public Task<User> then(Task<UserLoginResult> task) throws Exception {
                        if (task.isFaulted()) {
                            throw task.getError();
                        }
                        UserLoginResult userLoginResult = task.getResult();
                        User user = userLoginResult.toUser();
                        user.setNickname(nickname);
                        user.setBirthday(birthday);
                        return UserDao.getSynchronizeIfNeededTask(user);
                    }
                }).continueWith(new Continuation<User, Void>() {
            @Override
            public Void then(Task<User> task) throws Exception {
                if (!(task.getError() instanceof RetrofitError)) {
                    User user = task.getResult();
                    ModelLocator.getInstance().getUserModel().setUser(user);
                }
                BusProvider.getInstance().post(new UserLoginFinishedEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Each field must be non-null and non-empty; whitespace-only text passes, because
     * StringUtils.isEmpty does not trim.
     */
    public boolean validate(String nickname, String birthday, String generation){
        return !StringUtils.isEmpty(nickname)
                && !StringUtils.isEmpty(birthday)
                && !StringUtils.isEmpty(generation);
    }
}
