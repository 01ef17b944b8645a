/*
 * Collects nickname, birthday, generation and gender, and either registers a new user or logs one
 * in through the shared UserLoginModel; a toggle button switches between the two modes. Register
 * validates the inputs, shows the progress dialog and sends the request. The model's finish events
 * arrive through the bus registered by BaseActivity. They dismiss the dialog, toast the outcome,
 * post an entered-store event when settings say the user is inside a store, and on success replace
 * this screen with the root activity. The screen drops BaseActivity's beacon receiver and starts
 * in registration mode.
 */
package com.mimetia.appme.controllers.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bolts.Task;

import com.mimetia.appme.Consts;
import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.ExclusiveViews;
import com.mimetia.appme.common.utils.ToastUtils;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.UserLoginModel;
import com.mimetia.appme.models.enums.GenderType;
import com.mimetia.appme.models.events.BeaconServiceEnteredStoreEvent;
import com.mimetia.appme.models.events.UserLoginFinishedEvent;
import com.mimetia.appme.models.events.UserRegistrationFinishedEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.views.dialogs.birthday.BirthDay;
import com.mimetia.appme.views.dialogs.birthday.BirthDayPickerDialogFragment;
import com.mimetia.appme.views.dialogs.birthday.BirthDayPickerDialogFragmentDoneEvent;
import com.mimetia.appme.views.widgets.CheckButton;
import com.squareup.otto.Subscribe;

import java.util.concurrent.Callable;

public class LoginActivity extends BaseActivity {


    private static final String TAG = "LoginActivity";
    private TextView mBirthdayTextView;
    private TextView mGenerationTextView;
    private EditText mNicknameEditText;
    private CheckButton mManCheckButton;
    private CheckButton mWomanCheckButton;
    private Button mRegisterButtonm, mSkipRegisterButtonm,mChangeLoginTypeButton;
    /**
     * Taken from ModelLocator in onCreate; request outcomes come back as bus events, not as return
     * values.
     */
    @NonNull private UserLoginModel mUserLoginModel;
    /**
     * Groups the two gender buttons so that one selected index can be read in requestByLoginType.
     */
    private ExclusiveViews mExclusiveViews;

    /**
     * Set only through changeLoginType; onCreate sets it to registration before any click can read
     * it.
     */
    private LoginType mLoginType;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Drops the beacon receiver so beacon notices do not open over this form.
        super.removeBeaconRangingBroadcast();

        setContentView(R.layout.activity_login);

        super.setHeaderTitle(getString(R.string.user_registration));
        mExclusiveViews = new ExclusiveViews();

        mUserLoginModel = ModelLocator.getInstance().getUserLoginModel();

        // Views must be found first, because setDefaults, setupActions and changeLoginType all use
        // them.
        assignViews();
        setDefaults();
        setupActions();

        changeLoginType(LoginType.USER_REGISTRATION);
    }



    @Subscribe
    public void onUserRegistrationFinished(UserRegistrationFinishedEvent event) {
        dismissProgressDialogFragment();
        if (!(event.isError())) {
            ToastUtils.displayShortToast(R.string.success_register);
            if(SettingPrefs.getInsideOfStore()){
                // Queues the entered-store post on the UI thread instead of posting from inside
                // this subscriber.
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        BusProvider.getInstance().post(new BeaconServiceEnteredStoreEvent());
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

            transitToRootActivity();
        } else {
            ToastUtils.displayShortToast(R.string.error_registration);
        }
    }

    @Subscribe
    public void onUserLoginFinished(UserLoginFinishedEvent event) {
        dismissProgressDialogFragment();
        if (!(event.isError())) {
            ToastUtils.displayShortToast(R.string.success_login);
            if(SettingPrefs.getInsideOfStore()){
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        BusProvider.getInstance().post(new BeaconServiceEnteredStoreEvent());
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

            transitToRootActivity();
        } else {
            ToastUtils.displayShortToast(R.string.error_login);
        }
    }

    /**
     * 誕生日の変更
     * @param event イベント
     */
    @Subscribe
    public void onBirthDayPickerDialogFragmentDone(BirthDayPickerDialogFragmentDoneEvent event) {
        final BirthDay birthDay = event.getBirthDay();
		// The picked date is shown as text; register later reads it back from this view.
		mBirthdayTextView.setText(birthDay.toDateString());
    }

    public void onGenerationPickerDialogFragmentDone(String generation) { mGenerationTextView.setText(generation); }


    private void assignViews() {
        mNicknameEditText = (EditText) findViewById(R.id.nicknameEditText);
        mBirthdayTextView = (TextView) findViewById(R.id.birthdayTextView);
        mGenerationTextView = (TextView) findViewById(R.id.generationTextView);
        mManCheckButton = (CheckButton) findViewById(R.id.manCheckButton);
        mWomanCheckButton = (CheckButton) findViewById(R.id.womanCheckButton);
        mRegisterButtonm = (Button) findViewById(R.id.registerButton);
        mSkipRegisterButtonm = (Button) findViewById(R.id.skipRegisterButton);
        mChangeLoginTypeButton =(Button) findViewById(R.id.changeLoginTypeButton);
    }



    private void setDefaults() {
        mManCheckButton.setText(getString(R.string.man));
        mWomanCheckButton.setText(getString(R.string.woman));
    }


    private void setupActions() {

        mBirthdayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BirthDayPickerDialogFragment birthDayPickerDialogFragment = new BirthDayPickerDialogFragment();
                // Shown with an empty tag; the chosen date comes back through
                // onBirthDayPickerDialogFragmentDone on the bus.
                birthDayPickerDialogFragment.show(getSupportFragmentManager(), "");
            }
        });
        mGenerationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
                alertDialogBuilder.setTitle("年代");
                alertDialogBuilder.setItems(Consts.generations, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which)
                    {
                        // which is the tapped row's index into Consts.generations.
                        onGenerationPickerDialogFragmentDone(Consts.generations[which].toString());
                    }
                });
                alertDialogBuilder.show();
            }
        });
        // Makes the man and woman buttons mutually exclusive.
        mExclusiveViews.addItems(mManCheckButton, mWomanCheckButton);
        mRegisterButtonm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        mSkipRegisterButtonm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping goes to the root screen without sending any request.
                transitToRootActivity();
            }
        });
        mChangeLoginTypeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleLoginType();
			}
		});

    }

    private void register() {

       String nickname = mNicknameEditText.getText().toString();
        String birthday = mBirthdayTextView.getText().toString();

        String generation = mGenerationTextView.getText().toString();
        // cnt ends as the index of the matching generation label: with labels A, B, C and C shown,
        // it is 2. If no label matches, it equals the label count.
        int cnt=0;
        for(CharSequence gen : Consts.generations){
            if(gen.toString().equals(generation)) break;
            cnt++;

        }

        // A request is sent only when the model accepts the raw strings; the progress dialog shown
        // first is dismissed by the finish handlers.
        if (mUserLoginModel.validate(nickname, birthday, generation)) {
            super.showProgressDialogFragment();
            // The generation is passed on as its list index, not as the label text.
            requestByLoginType(nickname, birthday,cnt);

        } else {
            ToastUtils.displayShortToast(R.string.error_validation);

        }
    }

    private void requestByLoginType(String nickname, String birthday, int generation) {

        switch (mLoginType) {
            case USER_REGISTRATION:
            {
                final int index = mExclusiveViews.getSelectedIndex();
                // Gender is the selected index plus one: index 0 gives GenderType.from(1), index 1
                // gives from(2).
                final GenderType genderType = GenderType.from(index + 1);
                mUserLoginModel.requestUserRegistration(nickname, birthday, genderType, generation);
            }
            break;
            default:
                // Login sends only the nickname and birthday; gender and generation are not used.
                mUserLoginModel.requestUserLogin(nickname, birthday);
                break;

        }
    }
    /**
     * Starts the root activity and finishes this one, so back does not return to the form.
     */
    private void transitToRootActivity() {
        ActivityTransitionHandler.transitToRootActivity(this);
        finish();
    }


    private void toggleLoginType() {
    	// Any mode other than registration toggles back to registration.
    	switch (mLoginType) {
		case USER_REGISTRATION:
			changeLoginType(LoginType.LOGIN);
			break;
		default:
			changeLoginType(LoginType.USER_REGISTRATION);
			break;
		}
    }

    /**
     * The button labels swap: in registration mode the main button registers and the toggle offers
     * login, and in login mode it is the reverse.
     */
    private void changeLoginType(LoginType loginType) {
    	mLoginType = loginType;
    	switch (loginType) {
		case USER_REGISTRATION:
			mRegisterButtonm.setText(getString(R.string.registration));
			mChangeLoginTypeButton.setText(getString(R.string.log_in));
			break;
		default:
			mRegisterButtonm.setText(getString(R.string.log_in));

			mChangeLoginTypeButton.setText(getString(R.string.registration));
			break;
		}
    }

    private enum LoginType {
    	USER_REGISTRATION,
    	LOGIN,
    }


}
