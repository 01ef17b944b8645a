/*
 * Shows one pickup as a gift card inside a list screen. The pickup arrives as a Parcelable intent
 * extra read in parseBundle; onCreate builds a MergeAdapter holding a single GiftCardView and then
 * fills that card from the pickup's title, period start, image URL and content. If no pickup was
 * read, the card is still added but left unfilled.
 */
package com.mimetia.appme.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.models.entities.Pickup;
import com.mimetia.appme.views.widgets.GiftCardView;

public class PickupActivity extends BaseActivity {

    private static final String TAG = "PickupActivity";

    @NonNull
    Pickup mPickup;

    GiftCardView mGiftCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_list);
        super.setHeaderTitle(getString(R.string.pickup));
        super.enableBackButton();
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(createMergeAdapter());

        updateGiftCardView();
    }

    /**
     * Activity の画面遷移時の引数を読み込みます．
     */
    @Override
    public void parseBundle() {
        super.parseBundle();
        Intent intent = getIntent();
        if (intent != null) {
            mPickup = intent.getParcelableExtra("BUNDLE_KEY_PICKUP_DATUM");
        }
    }

    /**
     * Creating the card here also stores it in mGiftCardView, so this must run before
     * updateGiftCardView, which otherwise finds it null and does nothing.
     */
    private MergeAdapter createMergeAdapter() {
        MergeAdapter mergeAdapter = new MergeAdapter();

        // create gift card view.
        mGiftCardView = new GiftCardView(this, null);
        mergeAdapter.addView(mGiftCardView);

        return mergeAdapter;
    }

    private void updateGiftCardView() {
        if (mGiftCardView != null && mPickup != null) {
            mGiftCardView.updateView(mPickup.pickupTitle, mPickup.pickupPeriodStart, mPickup.pickupImageUrl, mPickup.pickupContent);
        }
    }
}
