package com.mimetia.appme.models.events;

public class GcmIntentServiceRecievedIndividualEvent {

    private String individualId;

    public GcmIntentServiceRecievedIndividualEvent(final String message) {

        String msg;

        try {

            // If the UTF-8 round trip throws, as with a null message, the raw value is kept.
            msg = new String(message.getBytes("UTF-8"), "UTF-8");
        } catch(Exception e) {

            msg = message;
        }
        individualId = msg;
    }

    public String getMessage() {
        return individualId;
    }
}
