/*
 * Fetches snippet data for one video from the YouTube Data API, given a video id and an API key,
 * and returns it as a Bolts Task of YoutubeJson. The endpoint comes from the system property
 * appme.youtube.endpoint and falls back to the Google APIs host.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.YoutubeJson;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

public class YoutubeApi {
    public static Task<YoutubeJson> getFetchTask(String id, String key) {
        Task<YoutubeJson>.TaskCompletionSource tcs = Task.create();
        //top URLに対しのアクセス用のResstAdater　インスタンス生成
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(System.getProperty("appme.youtube.endpoint", "https://www.googleapis.com")).build();
        // A new RestAdapter is built on each call instead of going through CommonRestApiCreater;
        // the @GET path already carries part=snippet, and Retrofit appends id and key after it.
        YoutubeApiInterface youtubeApiInterface = restAdapter.create(YoutubeApiInterface.class);
        youtubeApiInterface.get(
                id, key, new BoltsTaskRestCallback<YoutubeJson>(tcs));
        return tcs.getTask();
    }

    //リクエストするインターフェイスを型安全に定義
    private interface YoutubeApiInterface {
        //YoutubeAPI
        @GET("/youtube/v3/videos?part=snippet")
        void get(
                @Query("id") String id,
                @Query("key") String key,
                Callback<YoutubeJson> callback);
    }
}
