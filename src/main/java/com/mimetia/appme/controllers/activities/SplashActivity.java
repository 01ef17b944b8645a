/*
 * Startup screen: shows a progress dialog, asks the common model to fetch all shared data, and
 * waits for the fetch-finished event on the bus. When that event arrives, the beacon monitoring
 * service is started whatever the outcome; success then routes to the root or the login screen by
 * login state and finishes this activity, while failure shows an error dialog whose only button
 * finishes it.
 */
package com.mimetia.appme.controllers.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.mimetia.appme.R;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.models.CommonModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.UserModel;
import com.mimetia.appme.models.events.CommonModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.models.service.BeaconMonitoringService;
import com.squareup.otto.Subscribe;

/**
 * スプラッシュ
 */
public class SplashActivity extends BaseActivity {
	private static final String TAG = "SplashActivity";

	@NonNull
	CommonModel mCommonModel;

	@NonNull
	UserModel mUserModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		mCommonModel = ModelLocator.getInstance().getCommonModel();
		mUserModel = ModelLocator.getInstance().getUserModel();

        // 共通データの取得
        showProgressDialogFragment();
		// The result arrives only through the bus event handled below, which is also where the
		// progress dialog is dismissed.
		mCommonModel.requestFetchAll();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 2000);
	}

	/**
	 * データ取得処理終了時
	 */
	@Subscribe
	public void onCommonModelFinishedRequestFetchAlll(CommonModelFinishedRequestFetchAllEvent event) {
		dismissProgressDialogFragment();

		// 光の巡回 iBeacon の監視サービスを開始する
		Intent intent = new Intent(getApplicationContext(), BeaconMonitoringService.class);
		// Started through the application context and before the error check, so monitoring begins
		// even when the data fetch failed.
		getApplicationContext().startService(intent);

		if (!event.isError()) {
            // データ取得成功
            if (mUserModel.isLogined()) {
                // ログイン済みならルートアクティビティへ
                ActivityTransitionHandler.transitToRootActivity(this);
                // finish removes the splash from the task so Back from the next screen does not
                // return here.
                finish();
            } else {
                // 未ログインならログイン画面へ
                ActivityTransitionHandler.transitToLoginActivity(this);
                finish();
            }

		} else {
			alertFailureInitalizeApp();
		}
	}

	/*
	 * 最新アプリ確認
	 */
	private void alertLatestAppAvailable() {

		// Pressing Yes opens this app's store page and then finishes the splash activity; there is
		// no negative button.
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
		alertDlg.setTitle(R.string.update);
		alertDlg.setMessage(R.string.install_latest_app);

		alertDlg.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						IntentTransitionHandler.toGooglePlay(SplashActivity.this);

						SplashActivity.this.finish();
					}
				});
		alertDlg.create().show();
	}

	/**
	 * 初期化失敗時アラート
	 */
	private void alertFailureInitalizeApp() {
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
		alertDlg.setTitle(R.string.error);
		alertDlg.setMessage(R.string.error_initialize_process);

		alertDlg.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The only button finishes the splash activity; the fetch is not retried
						// from this dialog.
						SplashActivity.this.finish();
					}
				});
		alertDlg.create().show();
	}
}
