/*
 * Builds one page per MainVisual for a ViewPager slider. Each page is a freshly inflated
 * view_image_slider layout whose image is loaded through PicassoUtils while a progress bar shows.
 * mLayoutInflater and mListItems come from CustomPagerAdapter.
 */
package com.mimetia.appme.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.common.utils.PicassoUtils;
import com.mimetia.appme.models.entities.MainVisual;
import com.squareup.picasso.Callback;

import java.util.List;

public class ImageSliderPagerAdapter extends CustomPagerAdapter<MainVisual> {

    public ImageSliderPagerAdapter(Context context, List<MainVisual> listItems) {
        super(context, listItems);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = mLayoutInflater.inflate(R.layout.view_image_slider, container, false);
        MainVisual mainVisual = ListUtilsEx.get(mListItems, position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
        final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        // The progress bar is hidden on both success and error, so a failed download leaves an
        // empty image instead of a spinner that never stops.
        PicassoUtils.load(convertView.getContext(), mainVisual.imageUrl, imageView, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
            }
        });
        // PagerAdapter expects instantiateItem itself to add the page to the container, and the
        // returned view is the key object the pager uses for this position.
        container.addView(convertView);
        return convertView;
    }
}
