/*
 * Gson reads the price system answer into nested classes: the outer field takes priceSystems, the
 * group keeps contentId and updateTime, and each row holds a title and its content text.
 */
package com.mimetia.appme.models.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of GET /priceSystem:
 * {"priceSystems":{"contentId":..,"updateTime":..,"data":[{"priceTitle":..,"priceContent":..}]}}.
 */
public class PriceSystemJson {

    @SerializedName("priceSystems")
    public PriceSystemGroup priceSystemGroup;

    public static class PriceSystemGroup {

        public String contentId;

        public String updateTime;

        public List<PriceSystem> data = new ArrayList<>();

        public static class PriceSystem {

            public String priceTitle;

            public String priceContent;
        }
    }
}
