/*
 * Handles incoming push messages on the IntentService worker thread and turns each into a
 * status-bar notification, sometimes with a bus event. onHandleIntent ignores empty extras and
 * every message type except regular messages, then notify routes by the content-available and
 * individualId extras to one of three handlers. Each handler gathers its text on the worker thread
 * and queues the notification and any bus post on the UI thread through Bolts, so that work may
 * run after onHandleIntent has returned. The in-store flag from SettingPrefs is the only setting
 * read.
 */
package com.mimetia.appme.models.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.utils.NotificationManagerUtils;
import com.mimetia.appme.models.apis.LocalNoticeApi;
import com.mimetia.appme.models.entities.LocalNotice;
import com.mimetia.appme.models.events.GcmIntentServiceRecievedIndividualEvent;
import com.mimetia.appme.models.events.GcmIntentServiceRecievedLatestNewsEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.models.receivers.GcmBroadcastReceiver;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class GcmIntentService extends IntentService {

	private static final String TAG = "GcmIntentService";

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			Log.d(TAG, "messageType: " + messageType + ",body:"
					+ extras.toString());
			// Send-error and deleted types match branches with empty bodies, so only
			// MESSAGE_TYPE_MESSAGE reaches notify.
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				notify(intent);
			}
		}
		// Runs on every path, including empty extras, and does not wait for the UI-thread tasks
		// the handlers queued.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void notify(Intent intent) {
		if (intent != null) {
			// BooleanUtils.toBoolean accepts values such as "true", "yes" or "on" in any case; a
			// missing extra gives null and so false, which sends the message to the in-store path.
			boolean contentAvailable = BooleanUtils.toBoolean(intent
					.getStringExtra("content-available"));

			if (contentAvailable) {
				// バックグランドでの処理
				String individualId = intent
						.getStringExtra("individualId");
				// Any non-null individualId selects the individual path; without it the message is
				// treated as latest news.
				if (individualId != null) {
					notifyIndividual(intent);
				} else {
					notifyLatestNews(intent);
				}
			} else {
				// 店内にいる場合の通知処理
				notifyInsideOfStore(intent);
			}
		}
	}

	private void notifyLatestNews(final Intent intent) {
		final String message = intent
				.getStringExtra("message");

		Task.call(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// A null message shows as empty text, but the event below still carries the raw,
				// possibly null, message.
				NotificationManagerUtils.sendSimpleNotificationWithLaunch(
						getApplicationContext(),
						StringUtils.defaultString(message), "");
				BusProvider.getInstance().post(
						new GcmIntentServiceRecievedLatestNewsEvent(message));
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	private void notifyIndividual(final Intent intent) {
		final String individualId = intent
				.getStringExtra("individualId");
		final String message = intent
				.getStringExtra("message");

		Task.call(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				NotificationManagerUtils.sendSimpleNotificationWithLaunch(
						getApplicationContext(),
						StringUtils.defaultString(message), "");
				// The event carries only the id, not the message text.
				BusProvider
						.getInstance()
						.post(new GcmIntentServiceRecievedIndividualEvent(
								individualId));
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	private void notifyInsideOfStore(final Intent intent) {

		// When the in-store flag is off, the message is dropped with no notification.
		boolean isInsideOfStore = SettingPrefs.getInsideOfStore();

		if (isInsideOfStore) {
			String localNoticeId = intent
					.getStringExtra("localNoticeId");
			// The lookup runs on the worker thread before anything is queued; a null result skips
			// the notification.
			final LocalNotice localNotice = LocalNoticeApi
					.getAllSynchronously(localNoticeId);
			if (localNotice != null) {
				Task.call(new Callable<Object>() {
					@Override
					public Object call() throws Exception {
						// The notice's title and content each become empty text when null.
						NotificationManagerUtils
								.sendSimpleNotificationWithLaunch(
										getApplicationContext(),
										StringUtils
												.defaultString(localNotice.localNoticeTitle),
										StringUtils
												.defaultString(localNotice.localNoticeContent));
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
			}
		}
	}
}
