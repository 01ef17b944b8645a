/*
 * Models the JSON reply for recruiting info. Gson maps the top-level recruits object into
 * RecruitGroup, which holds contact details and a list of recruit entries, each with a title and
 * content. The nested classes are inner classes, so each one is tied to an enclosing instance.
 */
package com.mimetia.appme.models.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecruitJson {

    @SerializedName("recruits")
    public RecruitGroup recruitGroup;

    public class RecruitGroup {

        public String contentId;

        public String updateTime;

        public String recruitTel;

        public String recruitUrl;

        public String recruitEmail;

        @SerializedName("data")
        public List<Recruit> data = new ArrayList<>();

        public class Recruit {
            public String recruitContentTitle;

            public String recruitContent;
        }
    }
}
