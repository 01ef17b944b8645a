/*
 * Stand-in for Google Play services' GoogleCloudMessaging (com.google.android.gms.gcm), which no
 * registry serves. It replaces the push service so the app's code runs: register answers a
 * registration id derived from the package and the sender ids (no network), and messages are
 * delivered by the launcher or a test as a broadcast intent to GcmBroadcastReceiver.
 * Only the members the app calls (PushModel, GcmIntentService).
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static final String TAG = "GoogleCloudMessaging";

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    /** Extra of a delivered intent naming its type; a plain message has none. */
    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        String key = mContext.getPackageName() + ":" + TextUtils.join(",", senderIds);
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public void unregister() throws IOException {
        // no registration is kept on this side
    }

    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
