/*
 * Shows the logged-in user's details in a striped list, or a prompt to log in when there is no
 * user, and offers log-out from the header. On activity creation it shows progress and asks the
 * shared UserModel to fetch. Otto events then drive the screen: a finished fetch or log-out
 * recomputes the view state, while a finished registration or login starts another fetch.
 * updateViewState picks the LOGINED or EMPTY layout from the model's login state, refills the list
 * when logged in, and then reveals the content.
 */
package com.mimetia.appme.controllers.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.UserModel;
import com.mimetia.appme.models.entities.User;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.UserLogOutFinishedEvent;
import com.mimetia.appme.models.events.UserLoginFinishedEvent;
import com.mimetia.appme.models.events.UserModelFinishedFetchEvent;
import com.mimetia.appme.models.events.UserRegistrationFinishedEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.StripeAdapter;
import com.squareup.otto.Subscribe;

import java.util.List;

public class UserInfoFragment extends BaseFragment {

    RelativeLayout mEmptyUserContainer;
    ListView mListView;
    Button mRegisterButton;
    StripeAdapter mStripeAdapter;

    /**
     * Taken from ModelLocator in onCreate, so it is shared and must exist before onCreateView
     * calls updateViewState.
     */
    @NonNull UserModel mUserModel;

    /**
     * Selects which container and header action changeViewState shows.
     */
    private enum ViewState {
        EMPTY,
        LOGINED
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUserModel = ModelLocator.getInstance().getUserModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_user_info, container, false);

        super.setupHeaderView(view, false);
        setHeaderViewTitle(MenuResolver.MenuType.USERINFO);

        mEmptyUserContainer = (RelativeLayout) view.findViewById(R.id.emptyUserContainer);

        mStripeAdapter = new StripeAdapter(getActivity());
        mListView = (ListView) view.findViewById(R.id.listView);
        mListView.setDivider(null);
        ViewUtils.setMargins(mListView, 0);
        mListView.setAdapter(mStripeAdapter);

        mRegisterButton = (Button) view.findViewById(R.id.registerButton);
        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTransitionHandler.transitToLoginActivity(getActivity());
            }
        });

        // Runs before the progress switcher is set up; the null check in updateViewState means
        // this first call only sets visibility and list rows.
        updateViewState();

        // The progress switcher toggles between progress and this container, not the whole view.
        super.setContentViewForProgressSwitcher(view.findViewById(R.id.progressContainer));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Progress stays visible until the fetch-finished event calls updateViewState.
        mProgressSwitcher.showProgress();

        fetchUserInfo();
    }

    @Subscribe
    public void onUserModelFinishedFetch(UserModelFinishedFetchEvent event) {
        updateViewState();
    }

    @Subscribe
    public void onUserRegistrationFinished(UserRegistrationFinishedEvent event) {
        // A new account needs its details fetched before the list can show them.
        fetchUserInfo();
    }

    @Subscribe
    public void onUserLoginFinished(UserLoginFinishedEvent event) {
        // Same as after registration: a login triggers a fetch whose result arrives as
        // UserModelFinishedFetchEvent.
        fetchUserInfo();
    }

    @Subscribe
    public void onUserLogOutFinished(UserLogOutFinishedEvent event) {
        updateViewState();
    }

    public void updateStripeAdapter() {
        User user = mUserModel.getUser();

        // Turns the current user into list rows; it is called only when the model reports a
        // logged-in user.
        List<BaseAdapterItem> baseAdapterItems = BaseAdapterItemConverter.toUserInfoBaseAdapterItems(user);
        mStripeAdapter.setItems(baseAdapterItems);
    }

    private void fetchUserInfo() {
        mUserModel.requestFetch();
    }

    private void alertLogOut() {

        AlertDialog.Builder alertDlg = new AlertDialog.Builder(getActivity());
        alertDlg.setTitle(R.string.log_out);
        alertDlg.setMessage(R.string.confirm_log_out);
        // Only the positive button logs out; the negative button has no listener and just
        // dismisses the dialog.
        alertDlg.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserInfoFragment.this.logOut();
            }
        });

        alertDlg.setNegativeButton(android.R.string.no, null);

        alertDlg.create().show();
    }

    private void logOut() {
        // The view is not changed here; onUserLogOutFinished switches to the empty state when that
        // event arrives.
        mUserModel.logOut();
    }

    private void updateViewState() {   // TODO Activity / FragmentがonDestroyされた後もupdateViewStateが動くのを防ぐ
        // Logged in means the list with fresh rows; otherwise the prompt container. Content is
        // shown afterwards in both cases.
        if (mUserModel.isLogined()) {
            this.changeViewState(ViewState.LOGINED);
            updateStripeAdapter();
        } else {
            this.changeViewState(ViewState.EMPTY);
        }

        if (mProgressSwitcher != null) {
            mProgressSwitcher.showContent();
        }
    }

    /**
     * LOGINED shows the list and a header log-out item that asks for confirmation; any other state
     * shows the empty container, disables the header item's text and removes its listener.
     */
    public void changeViewState(ViewState state) {
        switch (state) {
            case LOGINED:
                mEmptyUserContainer.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mHeaderView.setRightItemTitle(getString(R.string.log_out));
                mHeaderView.setOnRightItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoFragment.this.alertLogOut();
                    }
                });
                break;

            default:
                mEmptyUserContainer.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mHeaderView.setDisplayRightItemTextViewEnabled(false);
                mHeaderView.setOnRightItemClickListener(null);
                break;
        }
    }
}
