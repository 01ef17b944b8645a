package com.mimetia.appme.models.json;

/**
 * Answer of GET /reserve:
 * {"reserve":{"contentId":..,"updateTime":..,"castFlg":1,"data":{"reserveNote":..}}}.
 * castFlg 1 shows the chosen-cast row of the reservation form.
 */
public class ReserveJson {

    public Reserve reserve;

    public static class Reserve {

        public String contentId;

        public String updateTime;

        public int castFlg;

        public Data data;

        public static class Data {

            public String reserveNote;
        }
    }
}
