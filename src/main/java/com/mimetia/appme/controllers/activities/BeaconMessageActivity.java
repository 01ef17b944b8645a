/*
 * Displays a beacon notice opened from BaseActivity. parseBundle reads the beacon minor, message
 * and out URL from the intent before the layout is built. A list then shows a gift card and, when
 * the URL is non-empty, a URL row that opens the browser. The card is filled with the message and
 * an image URL built from the minor. The isBeacon preference is true only between onResume and
 * onPause.
 */
package com.mimetia.appme.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.views.widgets.BeaconUrlView;
import com.mimetia.appme.views.widgets.GiftCardView;

public class BeaconMessageActivity extends BaseActivity {


    private static final String TAG = "BeaconMessageActivity";
    @NonNull int mMinor;
    String mMessage;
    String mOutUrl;

    GiftCardView mGiftCardView;
    BeaconUrlView mBeaconUrlView;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_list);
         super.setHeaderTitle("");
         super.enableBackButton();
         ListView listView = (ListView) findViewById(R.id.listView);
         listView.setAdapter(createMergeAdapter());

         updateGiftCardView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        PreferenceUtils.putBoolean("isBeacon",true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferenceUtils.putBoolean("isBeacon", false);
    }

    @Override
    public void parseBundle() {
        super.parseBundle();
        final Intent intent = super.getIntent();
        if (intent != null) {
            // Minor defaults to 1 when the extra is missing; the message and URL stay null.
            mMinor = intent.getIntExtra("beaconMinor", 1);
            mMessage = intent.getStringExtra("beaconMessage");
            mOutUrl =  intent.getStringExtra("beaconOutUrl");


        }
    }


    private MergeAdapter createMergeAdapter() {

        final MergeAdapter mergeAdapter = new MergeAdapter();
        {
            mGiftCardView = new GiftCardView(this, null);
            mergeAdapter.addView(mGiftCardView);


            // A null or empty URL adds no URL row, so the list then holds only the card.
            if(mOutUrl!=null && mOutUrl.length() > 0){
                mBeaconUrlView = new BeaconUrlView(this, null);
                mBeaconUrlView.update(mOutUrl);
                mBeaconUrlView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A NullPointerException from the browser hand-off is printed instead of
                        // crashing the click.
                        try{
                            IntentTransitionHandler.toBrowser(BeaconMessageActivity.this, mOutUrl);
                        }catch (NullPointerException e){e.printStackTrace();}
                    }
                });
                mergeAdapter.addView(mBeaconUrlView);

            }
        }

        return mergeAdapter;

    }


    private String createBeaconImageURL(){
        // The endpoint comes from the system property appme.picture.endpoint, falling back to the
        // built-in host; minor 12 gives .../picture/beacon/12.
        String urlF = System.getProperty("appme.picture.endpoint", "https://api.vendor.example") + "/picture/beacon/%s";
        return String.format(urlF, mMinor);
    }



    //メッセージ更新
    private void updateGiftCardView(){

        // Without a message the card is left as it was created.
        if(mGiftCardView != null && mMessage != null){
            mGiftCardView.updateView("", "",
                    createBeaconImageURL(), mMessage);

        }
    }

}
