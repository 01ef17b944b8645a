/*
 * Hosts the main tab screen: it builds one tab per menu entry from the common model, keeps sending
 * the user to the agreement screen until consent is saved, and reacts to bus events for store
 * visits, points and pushes. A store entry, posted on the bus or replayed from onCreate when the
 * saved inside-of-store flag is set, runs a beacon-use lookup, and when its flag reads "0" it asks
 * the point publisher model for a visit check. A successful check result then offers to open the
 * point screen. Push events either show the news text in a dialog or fetch an individual push by
 * id and open its detail activity. Every Bolts continuation here runs on the UI thread because it
 * starts activities or ends in dialogs.
 */
package com.mimetia.appme.controllers.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.DialogUtils;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.controllers.common.FragmentTransitionHandler;
import com.mimetia.appme.controllers.fragments.PointFragment;
import com.mimetia.appme.models.CommonModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.PointPublisherModel;
import com.mimetia.appme.models.PushModel;
import com.mimetia.appme.models.UserModel;
import com.mimetia.appme.models.apis.BeaconUseApi;
import com.mimetia.appme.models.apis.PushIndividualApi;
import com.mimetia.appme.models.entities.AppMenu;
import com.mimetia.appme.models.entities.PushData;
import com.mimetia.appme.models.entities.PushDataIndividual;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.BeaconServiceEnteredStoreEvent;
import com.mimetia.appme.models.events.GcmIntentServiceRecievedIndividualEvent;
import com.mimetia.appme.models.events.GcmIntentServiceRecievedLatestNewsEvent;
import com.mimetia.appme.models.events.PointPublisherModelFinishedGiveCheckEvent;
import com.mimetia.appme.models.events.PointPublisherModelFinishedGivePointsEvent;
import com.mimetia.appme.models.json.BeaconUseJson;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.views.navigation.TabView;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * ルート
 */
public class RootActivity extends BaseActivity {


    /**
     * Model references are taken from the ModelLocator singleton in onCreate and stay null until
     * then; addTabs and the bus handlers below read them.
     */
    private CommonModel mCommonModel;
    private PushModel mPushModel;
    private UserModel mUserModel;
    private PointPublisherModel mPointPublisherModel;


    /**
     * Request code for the agreement screen, passed to startActivityForResult in onResume and
     * matched in onActivityResult; results for any other request code leave consent unchanged.
     */
    static final int kResultCode_Agreement = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);

        mCommonModel = ModelLocator.getInstance().getCommonModel();
        mPushModel = ModelLocator.getInstance().getPushModel();
        mPointPublisherModel = ModelLocator.getInstance().getPointPublisherModel();
        mUserModel = ModelLocator.getInstance().getUserModel();

        // Whether registration is needed is decided inside the push model; this activity only
        // triggers the check, once per creation, including recreation after a configuration
        // change.
        mPushModel.requestRegisterIfNeeded();


        super.setup(R.id.realtabcontent, null);  // R.id.realtabcontent は、タブごとのコンテントを入れるレイアウト
        addTabs();

        // An entry LoginActivity posts (logging in inside the store) comes before any Root is on the bus.
        if (savedInstanceState == null && SettingPrefs.getInsideOfStore()) {
            onBeaconServiceEnteredStore(new BeaconServiceEnteredStoreEvent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked in onResume, after onActivityResult has saved the flag, so the agreement screen
        // reappears each time this activity comes to the front until the flag is saved.
        if (!SettingPrefs.isBootAgreement()) {
            Intent tmpIntent = new Intent(RootActivity.this, AgreementActivity.class);
            startActivityForResult(tmpIntent, kResultCode_Agreement);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK saves consent. Back or cancel leaves the flag false, so onResume opens the
        // agreement screen again.
        if (requestCode == kResultCode_Agreement && resultCode == Activity.RESULT_OK) {
            SettingPrefs.putBootAgreement(true);
        }
    }

    /**
     * 光の巡回：チェックイベント
     */
    @Subscribe
    public void onPointPublisherModelFinishedGiveCheck(PointPublisherModelFinishedGiveCheckEvent event) {

        // Only a successful check offers the points dialog; an error result is dropped without any
        // message to the user.
        if (!event.isError()) {
            alertGetVisitPoints();
        }


    }

    /**
     * 最新情報の受信
     */
    @Subscribe
    public void onGcmIntentServiceRecievedLatestNews(GcmIntentServiceRecievedLatestNewsEvent event) {
        // The pushed text is shown as is; pressing OK then opens the news detail screen.
        alertLatestNews(event.getMessage());
    }

    /**
     * 光の巡回：入店
     */
    @Subscribe
    public void onBeaconServiceEnteredStore(BeaconServiceEnteredStoreEvent event) {

        // onCreate also calls this directly with a new event. A user who is not logged in causes
        // no request at all.
        if (event != null) {

            if (mUserModel.isLogined()) {
                BeaconUseApi.isBeaconTask()
                        .continueWithTask(new Continuation<BeaconUseJson, Task<BeaconUseJson>>() {
                            @Override
                            public Task<BeaconUseJson> then(final Task<BeaconUseJson> task) throws Exception {
                                // Rethrowing the task error faults the returned task, so a failed
                                // beacon-use lookup ends here without a visit check and without
                                // any alert.
                                if (task.isFaulted()) {
                                    throw task.getError();
                                }

                                BeaconUseJson beaconUseJson = task.getResult();
                                // The literal-first equals also gives false when the flag is null,
                                // so a missing flag sends no visit check.
                                if ("0".equals(beaconUseJson.getBeaconUseFlg())) {
                                    // ビーコン利用フラグが0の時のみ、サーバー側に来店チェックを要求する。
                                    mPointPublisherModel.requestPonitGiveCheck();
                                }
                                // Returning null ends the chain; the task built by
                                // continueWithTask is not kept or awaited by anything here.
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
            }

        }

    }

    /**
     * 光の巡回：ポイント付与完了
     */
    @Subscribe
    public void onPointPublisherModelFinishedGivePoints(PointPublisherModelFinishedGivePointsEvent event) {

        // The points alert has no follow-up action, unlike the visit check dialog that leads to
        // the point screen; an error result shows nothing.
        if (!event.isError()) {
            DialogUtils.showSimpleAlert(
                    this,
                    getString(R.string.got_points),
                    getString(R.string.congrats_on_getting_points));
        }
    }

    /**
     * 個別プッシュ
     */
    @Subscribe
    public void onGcmIntentServiceRecievedIndividual(GcmIntentServiceRecievedIndividualEvent event) {

        // 個別プッシュ用のidを取得
        int individualId = Integer.parseInt(event.getIndividualId());

        // The id comes from parseInt above, which throws NumberFormatException before any request
        // if the id is not a decimal integer.
        PushIndividualApi.getTask(individualId)
                .continueWithTask(new Continuation<PushDataIndividual, Task<Void>>() {

            @Override
            public Task<Void> then(final Task<PushDataIndividual> task) throws Exception {

                // A failed fetch is rethrown and ends the chain, so no detail screen opens and the
                // user sees nothing.
                if (task.isFaulted()) {
                    throw task.getError();
                }

                PushDataIndividual data = task.getResult();

                // PushDataIndividualをPushDataに付け替え
                PushData newData = new PushData();

                // Only these six fields are copied from the fetched entity; any other PushData
                // field keeps its default value when the detail screen receives it.
                newData.individualId = data.individualId;
                newData.individualNoticeContent = data.individualNoticeContent;
                newData.individualNoticeTitle = data.individualNoticeTitle;
                newData.youtubeId = data.youtubeId;
                newData.individualNoticeImageUrl = data.individualNoticeImageUrl;
                newData.sendDate = data.sendDate;

                // 詳細表示アクティビティに引数として渡す
                ActivityTransitionHandler.transitToPushInvidualActivity(RootActivity.this, newData);

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Adds tabs in the order returned by getAppMenusForTabMenu, skipping null entries. If the app
     * data, the menu list or a call inside addTab throws a NullPointerException, it is caught and
     * printed, and the screen keeps only the tabs added up to that point.
     */
    private void addTabs() {

        try {
            List<AppMenu> appMenus = mCommonModel.getApp().getAppMenusForTabMenu();

            for (AppMenu appMenu : appMenus) {
                if (appMenu != null) {
                    addTab(appMenu);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    private void addTab(@NonNull AppMenu appMenu) {

        // The menu type decides both the tab icon and the fragment class shown in the tab;
        // defaultString turns a null menu name into an empty label.
        MenuResolver.MenuType menuType = MenuResolver.MenuType.from(appMenu);
        String menuName = StringUtils.defaultString(appMenu.appMenuName);

        super.addTab(menuName,
                new TabView(this, menuType.getTabImageResouceId(), menuName),
                menuType.getFragmentClass());
    }

    /**
     * 巡回のポイント付与
     */
    private void alertGetVisitPoints() {

        // Two-button dialog: Get pushes a new PointFragment onto the current tab fragment's child
        // fragment manager, so Back returns to that tab's content; Skip has no listener and only
        // closes the dialog.
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setTitle(R.string.thank_you_for_visiting);
        alertDlg.setMessage(R.string.confirm_get_visit_point);

        alertDlg.setPositiveButton(R.string.get, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentTransitionHandler.transitByMenuType(
                        getCurrentFragment().getChildFragmentManager(),
                        RootActivity.this,
                        PointFragment.class);

            }
        });

        alertDlg.setNegativeButton(R.string.skip, null);
        alertDlg.create().show();
    }

    /**
     * アプリ内配信
     */
    private void alertLatestNews(final String message) {

        // A single OK button opens the news detail screen; closing the dialog with Back opens
        // nothing.
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setTitle(R.string.notice);
        alertDlg.setMessage(message);

        alertDlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ActivityTransitionHandler.transitToNewsDetailActivity(RootActivity.this);
            }
        });

        alertDlg.create().show();
    }
}
