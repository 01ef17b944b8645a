/*
 * Reports the end of a YouTube fetch. It pairs the error flag with the fetched YoutubeJson, which
 * the constructor stores without any null check.
 */
package com.mimetia.appme.models.events;

import com.mimetia.appme.models.entities.YoutubeJson;

/**
 * Youtube情報取得
 */
public class YoutubeModelFinishedFetchEvent extends AbstractResultEvent {

    private YoutubeJson mYoutubeJson;

    public YoutubeModelFinishedFetchEvent(final YoutubeJson youtubeJson, final boolean isError) {
        super(isError);
        mYoutubeJson = youtubeJson;
    }

    public YoutubeJson getYoutubeJson() {
        return mYoutubeJson;
    }
}
