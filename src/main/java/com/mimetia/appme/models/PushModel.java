/*
 * Manages push registration with GCM and with the app's push server. Registering runs gcm.register
 * in the background, sends the returned id with the app id and user id to the server, and on
 * success saves the enabled flag and the id in SettingPrefs. Unregistering does the same in
 * reverse: it unregisters from GCM, sends the stored id and clears it. A server HTTP 400 is taken
 * to mean the step was already done and counts as success. Each flow posts an event with an error
 * flag on the UI thread.
 */
package com.mimetia.appme.models;

import android.util.Log;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.utils.RetrofitErrorUtils;
import com.mimetia.appme.models.apis.PushRegistrationApi;
import com.mimetia.appme.models.apis.PushUnregistrationApi;
import com.mimetia.appme.models.entities.User;
import com.mimetia.appme.models.events.PushModelFinishedRegisterEvent;
import com.mimetia.appme.models.events.PushModelFinishedUnRegisterdEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.concurrent.Callable;

import com.mimetia.appme.models.exceptions.ErrorJsonException;

import retrofit.RetrofitError;

@SuppressWarnings("FieldCanBeLocal")
public class PushModel {
    private static final String TAG = "PushModel";

    /**
     * Registers again only when the saved setting says push is on.
     */
    public void requestRegisterIfNeeded() {
        if (SettingPrefs.getPushEnabled()) {
            requestRegister();
        }
    }

    public void requestRegister() {
        // Carries the GCM registration id from the second step to the last, which otherwise sees
        // only the server call's result.
        final Capture<String> capturedRegistrationId = new Capture<>(null);

        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(AppMeApplication.getStaticApplicationContext());
                String senderId = AppMeApplication.getStaticApplicationContext().getString(R.string.project_number);
                // gcm.register does blocking network work, so it must stay inside
                // callInBackground.
                String registrationId = gcm.register(senderId);
                return registrationId;
            }
        }).continueWithTask(new Continuation<String, Task<Object>>() {
            @Override
            public Task<Object> then(Task<String> task) throws Exception {
                // A GCM failure is rethrown and skips the server call; in the last step
                // isDuplicationError returns false for it, so it is reported as an error.
                if (task.isFaulted()) {
                    // 失敗時は例外を投げる
                    throw task.getError();
                } else {
                    // 返り値をキャプチャする
                    capturedRegistrationId.set(task.getResult());
                }
                
                String kAppMeId = AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId);
                User user = ModelLocator.getInstance().getUserModel().getUser();
                // Sends 0 when nobody is logged in.
                int userId = (user != null) ? user.getUserId() : 0;
                
                return PushRegistrationApi.getRegisterTask(kAppMeId, "2", capturedRegistrationId.get(), userId);
            }
        }).continueWith(new Continuation<Object, Void>() {
            @Override
            public Void then(Task<Object> task) throws Exception {
                
                boolean isError = false;
                
                // 成功失敗の場合分け
                if (task.isFaulted()) {
                    // A 400 still saves the id captured from GCM, the same as on success.
                    if (isDuplicationError(task.getError())) {
                        // 重複エラーの場合は登録済みとして扱う
                        savePushEnabled(capturedRegistrationId.get());
                    } else {
                        // エラー時
                        isError = true;
                    }
                    Log.e(TAG, task.getError().getMessage());
                } else {
                    // The id is saved only after the server call succeeds, so a failed server call
                    // leaves the earlier settings unchanged.
                    savePushEnabled(capturedRegistrationId.get());
                }
                
                BusProvider.getInstance().post(new PushModelFinishedRegisterEvent(isError));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
    
    public void requestUnRegister() {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(AppMeApplication.getStaticApplicationContext());
                // The server is told only after GCM unregistration succeeds; a GCM failure is
                // rethrown and reported as an error.
                gcm.unregister();
                return null;
            }
        }).continueWithTask(new Continuation<Void, Task<Object>>() {
            @Override
            public Task<Object> then(Task<Void> task) throws Exception {
                if (task.isFaulted()) {
                    // 例外タイプは各々で異なるのでそのまま投げるしか他はない・・・
                    throw task.getError();
                }
                
                String kAppMeId = AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId);

                // Sends the id stored by savePushEnabled; it is null if registration never
                // completed.
                Task<Object> unregisterTask = PushUnregistrationApi.getUnregisterTask(kAppMeId, "2", SettingPrefs.getRegistrationId());
                return unregisterTask;
            }
        }).continueWith(new Continuation<Object, Void>() {
            @Override
            public Void then(Task<Object> task) throws Exception {

                boolean isError = false;

                // 成功失敗の場合分け
                if (task.isFaulted()) {
                    // 重複エラーの場合は解除済みとして扱う
                    if (isDuplicationError(task.getError())) {
                        // A 400 here is taken to mean the id was already removed, so the local
                        // state is cleared anyway.
                        savePushDisabled();
                    } else {
                        // エラー時
                        isError = true;
                    }

                    Log.e(TAG, task.getError().getMessage());
                } else {
                    savePushDisabled();
                }

                BusProvider.getInstance().post(new PushModelFinishedUnRegisterdEvent(isError));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
    
    /**
     * GCMの登録(idに値がはいる)、API送信後の値を変更して保存する
     *
     * @param registrationId 登録済みのid
     */
    private void savePushEnabled(final String registrationId) {
        // Both values are written together, so the enabled flag and the stored id stay consistent.
        SettingPrefs.putPushEnabled(true);
        SettingPrefs.putRegistrationId(registrationId);
    }
    
    private void savePushDisabled() {
        // Clears the id as well, so a later unregister does not send a stale id.
        SettingPrefs.putPushEnabled(false);
        // GCMの登録を解除し終わった状態なので、もとに戻す（登録前はnullだったように）
        SettingPrefs.putRegistrationId(null);
    }
    
    /**
     * Retrofitのexceptionを受け取って重複エラー（400 Error）かチェックする
     *
     * @param exception 例外
     */
    private boolean isDuplicationError(final Exception exception) {
        // Errors that are not RetrofitErrors, such as failures thrown by GCM, are never treated as
        // duplicates.
        if (!(exception instanceof RetrofitError)) {
            return false;
        }
        
        // Retrofit hands the callback the error handler's ErrorJsonException wrapped in a new
        // RetrofitError; the HTTP status stays on the original error inside it.
        if (exception.getCause() instanceof ErrorJsonException) {
            // Example: a RetrofitError wrapping an ErrorJsonException that wraps a RetrofitError
            // with status 400 returns true; if the inner cause is null, the recursion returns
            // false.
            return isDuplicationError((Exception) exception.getCause().getCause());
        }
        RetrofitError retrofitError = (RetrofitError) exception;
        // HTTPステータスが400の場合を重複とみなす
        return RetrofitErrorUtils.is400Error(retrofitError);
    }
}
