/*
 * Requests data for one YouTube video id, using the API key from the app's string resources. It
 * posts the parsed result, with a fault flag, as an event on the bus from the UI thread.
 */
package com.mimetia.appme.models;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.YoutubeApi;
import com.mimetia.appme.models.entities.News;
import com.mimetia.appme.models.entities.YoutubeJson;
import com.mimetia.appme.models.events.YoutubeModelFinishedFetchEvent;

import retrofit.RetrofitError;

public class YoutubeModel {

    private static final String TAG = YoutubeModel.class.getSimpleName();

    public void requestFetch(String youtubeId) {
        YoutubeApi.getFetchTask(youtubeId, AppMeApplication.getStaticApplicationContext().getString(R.string.kYoutubeAPIKey))
                .continueWith(new Continuation<YoutubeJson, Void>() {
                    @Override
                    public Void then(Task<YoutubeJson> task) throws Exception {
                        if (task.isFaulted()) {
                            RetrofitError error = (RetrofitError) task.getError();
                            if (null != error) {
                                Log.e(TAG, error.toString());
                            }
                        }
                        // The result is posted even on failure, when it is null, so subscribers
                        // must check the flag before using it.
                        BusProvider.getInstance().post(
                                new YoutubeModelFinishedFetchEvent(task.getResult(), task.isFaulted()));
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * A null news item is rejected before it is asked to check its own id.
     */
    public boolean validateYoutubeId(News news) {
        return (null != news)
                && news.validateYoutubeId();
    }
}
