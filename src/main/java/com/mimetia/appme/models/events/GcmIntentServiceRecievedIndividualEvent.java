package com.mimetia.appme.models.events;

public class GcmIntentServiceRecievedIndividualEvent {

    private String individualId;

    public GcmIntentServiceRecievedIndividualEvent(final String individualId) {

        String msg;

        try {

            // If the UTF-8 round trip throws, as with a null id, the raw value is kept.
            msg = new String(individualId.getBytes("UTF-8"), "UTF-8");
        } catch(Exception e) {

            msg = individualId;
        }
        this.individualId = msg;
    }

    public String getIndividualId() {
        return individualId;
    }
}
