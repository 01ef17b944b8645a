/*
 * Carries a push message text. The constructor runs it through a UTF-8 encode and decode, and
 * keeps the raw value if that throws, as with null.
 */
package com.mimetia.appme.models.events;

public class GcmIntentServiceRecievedLatestNewsEvent {

    private String message;

    public GcmIntentServiceRecievedLatestNewsEvent(final String message) {

        String msg;

        try {

            msg = new String(message.getBytes("UTF-8"), "UTF-8");
        } catch(Exception e) {

            msg = message;
        }
        this.message = msg;
    }

    public String getMessage() {
        return message;
    }
}
