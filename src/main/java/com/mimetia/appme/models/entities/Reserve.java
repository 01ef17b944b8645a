/*
 * Holds a reservation form's values and checks them before use. The string constructor parses the
 * people count and reads the app id from a string resource through the application context.
 * validate requires a name, date, time and phone number, and at least one person.
 */
package com.mimetia.appme.models.entities;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class Reserve {

    public int appMeId;

    public String reserveName;

    public int peopleNum;

    public String reserveDate;

    public String reserveTime;

    public String contactTel;

    public String reserveNote;

    /**
     * Starts with blank strings and one person, so validate fails until the required text fields
     * are filled; appMeId stays 0.
     */
    public Reserve() {
        this.reserveName = "";
        this.peopleNum = 1;
        this.reserveDate = "";
        this.reserveTime = "";
        this.contactTel = "";
        this.reserveNote = "";
    }

    public Reserve(String reserveName, String peopleNum, String reserveDate, String reserveTime, String contactTel, String reserveNote) {
        this.appMeId = NumberUtils.toInt(AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId));
        this.reserveName = reserveName;
        // Non-numeric or null input becomes 0, which validate then rejects; "3" gives 3.
        this.peopleNum = NumberUtils.toInt(peopleNum, 0);
        this.reserveDate = reserveDate;
        this.reserveTime = reserveTime;
        this.contactTel = contactTel;
        this.reserveNote = reserveNote;
    }

    public boolean validate() {

        if (StringUtils.isEmpty(this.reserveName)) return false;
        if (StringUtils.isEmpty(this.reserveDate)) return false;
        if (StringUtils.isEmpty(this.reserveTime)) return false;
        if (StringUtils.isEmpty(this.contactTel)) return false;
        if (!(1 <= this.peopleNum)) return false;
        return true;
    }
}
