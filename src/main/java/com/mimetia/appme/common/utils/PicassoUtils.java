/*
 * Loads images into ImageViews with Picasso and makes no request for blank URLs or zero resource
 * IDs.
 */
package com.mimetia.appme.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.mimetia.appme.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;

public class PicassoUtils {

    public static void load(Context context, String url, ImageView target) {
        load(context, url, target, null);
    }

    public static void load(Context context, String url, ImageView target, Callback callback) {
        if(StringUtils.isBlank(url)) {
            // A blank or null URL sets the transparent colour, replacing any previous image; the
            // callback is not invoked in this branch.
            target.setImageResource(R.color.transparence);
        } else {
            Picasso.with(context)
                    .load(url)
                    .into(target, callback);
        }
    }

    public static void load(Context context, int resourceId, ImageView target) {
        // Resource id 0 is skipped, and the view keeps whatever image it had.
        if(resourceId != 0) {
            Picasso.with(context)
                    .load(resourceId)
                    .into(target);
        }
    }
}
