/*
 * Base for the app's screens. On create it drops the window title, registers the instance on the
 * event bus, runs the parseBundle hook, and registers a receiver for beacon ranging broadcasts; on
 * destroy it undoes the bus and receiver registrations. When a broadcast reports the immediate
 * distance, at most once per 5000 ms, the beacon's notice is fetched asynchronously. Unless a
 * preference flag is set, the beacon message screen is then opened. Subclasses must call
 * setHeaderTitle before enableBackButton, and setupProgressSwitcher before using
 * mProgressSwitcher.
 */
package com.mimetia.appme.controllers.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.Window;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.R;
import com.mimetia.appme.common.BundleParserImpl;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.dialogs.SupportProgressDialogFragment;
import com.mimetia.appme.common.utils.BeaconUtils;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.models.BeaconNoticeModel;
import com.mimetia.appme.models.apis.BeaconApi;
import com.mimetia.appme.models.enums.BeaconInoutState;
import com.mimetia.appme.models.events.ReceivedBeaconNoticeEvent;
import com.mimetia.appme.models.json.BeaconNoticeJson;
import com.mimetia.appme.views.navigation.HeaderView;
import com.zero.star.tabnyan.TabNyanActivity;

import java.util.Date;

import ru.norderix.progressswitcher.ProgressSwitcher;

/**
 * <br>
 * <br>
 * ベースActivity
 */
public class BaseActivity extends TabNyanActivity implements BundleParserImpl {
    private BeaconNoticeModel mBeaconNoticeModel;
    /**
     * Set by setHeaderTitle; until then it is null and enableBackButton does nothing.
     */
    HeaderView mHeaderView;

    /**
     * Stays null until setupProgressSwitcher is given a non-null view, so subclasses must call
     * that first.
     */
    @Nullable protected ProgressSwitcher mProgressSwitcher;

    /**
     * Fetches the notice for the given beacon minor, then on the UI thread opens the message
     * screen with the notice's in-contents text and out URL; a failed fetch is dropped without
     * feedback.
     */
    protected void onBeaconImmediate(int minor) {
        //ビーコンの情報帰ってくる
        //非同期


        BeaconApi.getFetchTask(minor).continueWith(new Continuation<BeaconNoticeJson, Object>() {
            @Override
            public Object then(Task<BeaconNoticeJson> task) throws Exception {
                // A faulted task has no usable result, so this returns before getResult is read.
                if (task.isFaulted()) {
                    return null;
                }
                // The event object only wraps the result for reading here; it is not posted to the
                // bus.
                ReceivedBeaconNoticeEvent receivedBeaconNoticeEvent = new ReceivedBeaconNoticeEvent(task.isFaulted(), task.getResult(), BeaconInoutState.INSIDE);

                String inMessage = receivedBeaconNoticeEvent.getBeaconNoticeJson().getBeaconNotice().getInContents();
                String url = receivedBeaconNoticeEvent.getBeaconNoticeJson().getBeaconNotice().getOutUrl();
                // When the boolean stored under isPointFragment is true the notice is not shown;
                // the default false lets it through.
                boolean isPoint = PreferenceUtils.getBoolean("isPointFragment", false);
                if(!isPoint) {
                    ActivityTransitionHandler.transitToBeaconMessageActivity(BaseActivity.this, minor, inMessage, url);
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }




    /**
     * Created with the instance and registered in onCreate; removeBeaconRangingBroadcast nulls it,
     * so a second removal does not unregister twice.
     */
    BeaconRangingBroadcastReceiver beaconRangingBroadcast = new BeaconRangingBroadcastReceiver();



    /**
     * Acts only on the immediate-distance code; broadcasts carrying any other distance value fall
     * to default and are ignored.
     */
    class BeaconRangingBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            int tmpRangingDistance = intent.getIntExtra("distance", 0);
            switch (tmpRangingDistance) {
                case BeaconUtils.kValueBeaconBroadCast_DistanceImmediate:
                    // Throttle: if the stored time is 10000 and now is 14000, the gap of 4000 is
                    // not over 5000 and nothing happens; at 15001 it passes and 15001 is stored.
                    // The time lives in preferences, so every screen using this receiver shares
                    // one throttle.
                    long tmpDateTime = new Date().getTime();
                    long tmpOldDateTime = PreferenceUtils.getLong("sp_key_immediate_date", 0);
                    if (tmpDateTime - tmpOldDateTime > 5000) {
                        PreferenceUtils.putLong("sp_key_immediate_date", tmpDateTime);
                        // Minor falls back to 1 when the broadcast omits it.
                        int minor = intent.getIntExtra("minor", 1);
                        onBeaconImmediate(minor);
                    }
                    break;
                default:

                    break;
            }

        }
    }
    /**
     * Subclasses that must ignore beacons call this right after super.onCreate; onDestroy calls it
     * again, which the null check makes harmless.
     */
    public void removeBeaconRangingBroadcast() {
        if (beaconRangingBroadcast != null) {
            unregisterReceiver(beaconRangingBroadcast);
            beaconRangingBroadcast = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so it runs here, ahead of the
        // subclass's layout call.
        disableActionBar();
        // Registration here lets @Subscribe methods in subclasses receive bus events until
        // onDestroy.
        BusProvider.getInstance().register(this);
        // Runs the hook before subclasses continue onCreate, so fields it fills, as in
        // BeaconMessageActivity, are ready for their layout code.
        parseBundle();

        // Listens for the ranging update action, whose extras carry the distance and the minor.
        IntentFilter tmpIF = new IntentFilter();
        tmpIF.addAction("appme.beacon.broadcast.ranging_update");
        registerReceiver(beaconRangingBroadcast, tmpIF);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Unregister errors are caught and printed so the receiver removal below still runs.
            BusProvider.getInstance().unregister(BaseActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.v(getClass().getSimpleName(), "onDestroy");
        }
        removeBeaconRangingBroadcast();
    }


    /**
     * 後に継承先でオーバーバイトされる場合を想定して、usedメソッドとして宣言しています
     */
    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public void parseBundle() {
    }


    /**
     * タイトルセット
     * @param title title
     */
    public void setHeaderTitle(String title) {
        // The header is looked up on each call, so this must run after setContentView has inflated
        // a layout containing headerView.
        mHeaderView = (HeaderView) findViewById(R.id.headerView);
        mHeaderView.setTitle(title);
    }


    /**
     * 戻るボタンの表示
     */
    public void enableBackButton() {
        // Without a prior setHeaderTitle call, the back button is never shown.
        if(mHeaderView!=null){
            mHeaderView.setDisplayBackButtonEnabled(true);
            mHeaderView.setOnBackButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.finish();
                }
            });
        }
    }

    private void disableActionBar(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * プログレスwidgetの生成
     */
    public void setupProgressSwitcher(View contentView) {
        if (contentView != null) {
            // Sets the shared default empty layout before the switcher is built for this content
            // view.
            ProgressSwitcher.setDefaultEmptyView(R.layout.layout_common_empty);
            mProgressSwitcher = ProgressSwitcher.fromContentView(BaseActivity.this, contentView);
            // The switcher starts on the content; callers switch to progress themselves, as
            // NewsDetailActivity does.
            mProgressSwitcher.showContent(false);
        }
    }

    /**
     * プログレスダイアログの作成
     */
    public void showProgressDialogFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // The lookup by tag prevents a second call from stacking another dialog while one is
        // already showing.
        SupportProgressDialogFragment supportProgressDialogFragment = (SupportProgressDialogFragment) fragmentManager.findFragmentByTag(SupportProgressDialogFragment.TAG);
        if (supportProgressDialogFragment == null) {
            supportProgressDialogFragment = SupportProgressDialogFragment.newInstance("", getString(R.string.connecting), false);
            supportProgressDialogFragment.show(getSupportFragmentManager(), SupportProgressDialogFragment.TAG);
        }
    }

    public void dismissProgressDialogFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        SupportProgressDialogFragment supportProgressDialogFragment = (SupportProgressDialogFragment) fragmentManager.findFragmentByTag(SupportProgressDialogFragment.TAG);
        // Does nothing when no dialog is found under the tag.
        if (supportProgressDialogFragment != null) {
            supportProgressDialogFragment.dismiss();
        }
    }



}
