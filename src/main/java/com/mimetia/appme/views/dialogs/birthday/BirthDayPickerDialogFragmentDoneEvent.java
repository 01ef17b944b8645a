package com.mimetia.appme.views.dialogs.birthday;

/**
 * Posted when the birthday picker's done button is pressed; tag is the picker fragment's tag.
 */
public class BirthDayPickerDialogFragmentDoneEvent {
    private final String mTag;
    private final BirthDay mBirthDay;

    public BirthDayPickerDialogFragmentDoneEvent(String tag, BirthDay birthDay) {
        mTag = tag;
        mBirthDay = birthDay;
    }

    public BirthDay getBirthDay() {
        return mBirthDay;
    }
}
