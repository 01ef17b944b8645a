/*
 * Shows the user's points as a grid of checkable entries with a total, and lets the user spend
 * selected points or open a point edit screen after a password check. On creation it asks the
 * publisher model to grant points; that completion, each onResume and each successful spend
 * trigger a full refetch, and the fetch-all event rebuilds the total, the grid items and the
 * isPointUse flag. Grid taps toggle entries and recompute the flag, which gates the header's spend
 * action. Both password dialogs report through one bus event told apart by request id, and
 * spending ends with its own event.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.BuildConfig;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.BaseAdapterItemUtils;
import com.mimetia.appme.common.utils.DialogUtils;
import com.mimetia.appme.common.utils.InputTypeUtils;
import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.common.utils.ToastUtils;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.PointModel;
import com.mimetia.appme.models.PointUseModel;
import com.mimetia.appme.models.UserModel;
import com.mimetia.appme.models.apis.PointManuallyAuthApi;
import com.mimetia.appme.models.entities.Point;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.EditTextDialogFragmentDoneEvent;
import com.mimetia.appme.models.events.FinishedUsePointsEvent;
import com.mimetia.appme.models.events.PointModelFinishedFetchAllEvent;
import com.mimetia.appme.models.events.PointPublisherModelFinishedGivePointsEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.PointViewHolder;
import com.mimetia.appme.views.dialogs.EditTextDialogFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import retrofit.RetrofitError;

import uk.co.ribot.easyadapter.EasyAdapter;

public class PointFragment extends BaseFragment {
    /**
     * Request ids reuse string resource ids, which are distinct ints, so the two dialogs' results
     * cannot be confused; the spend dialog in setActions passes R.string.point directly, which is
     * this same value.
     */
    private static final int EDIT_TEXT_DIALOG_REQUEST_ID = R.string.point;
    private static final int POINT_EDIT_DIALOG_REQUEST_ID = R.string.point_edit;

    private TextView mTotalPointsTextView;
    private Button mPrivilegeButton;
    private Button mQRButton;
    private Button mPointEditButton;
    private GridView mGridView;
    private EasyAdapter<BaseAdapterItem> mEasyAdapter;
    private PointModel mPointModel;
    /**
     * Starts empty so selection checks work before the first fetch; each fetch-all replaces it,
     * which drops earlier selections.
     */
    private List<BaseAdapterItem> mBaseAdapterItems = new ArrayList<>();
    /**
     * Boxed and read by the header click handler, so setDefaults must assign it before setActions
     * installs that handler, or unboxing null would throw.
     */
    private Boolean isPointUse;
    private PointUseModel mPointUseModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPointModel = ModelLocator.getInstance().getPointModel();
        mPointUseModel = ModelLocator.getInstance().getPointUseModel();

        // Remote WebView debugging only in debug builds.
        if (BuildConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_point, container, false);
        super.setupHeaderView(view, false);
        setHeaderViewTitle(MenuResolver.MenuType.POINT);

        // Init easy adapter
        mEasyAdapter = new EasyAdapter<>(getActivity(), PointViewHolder.class);

        assginViews(view);

        setDefaults();

        setActions();

        // The grant result comes back as PointPublisherModelFinishedGivePointsEvent, which starts
        // another fetch-all.
        ModelLocator.getInstance().getPointPublisherModel().requestGivePoints();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is true only between onResume and onPause; onDestroy clears it once more.
        PreferenceUtils.putBoolean("isPointFragment", true);
        // Progress stays on until the fetch-all event reaches updateAllViews, which shows the
        // content.
        mProgressSwitcher.showProgress();
        mPointModel.requestFetchAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceUtils.putBoolean("isPointFragment", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceUtils.putBoolean("isPointFragment", false);
    }

    @Subscribe
    public void onPointModelFinishedFetchAll(PointModelFinishedFetchAllEvent event) {
        // Runs on every fetch-all completion, failures included, since the event's error state is
        // not checked.
        updateAllViews();
    }

    @Subscribe
    public void onPointPublisherModelFinishedGivePoints(PointPublisherModelFinishedGivePointsEvent event) {
        if (event.isError() == false) {
            mProgressSwitcher.showProgress();
            mPointModel.requestFetchAll();
        }
    }

    @Subscribe
    public void onPasswordEditTextDialogFragmentDone(EditTextDialogFragmentDoneEvent event) {
        // Every dialog result on the bus arrives here; results whose id matches neither password
        // dialog are ignored, blank or not.
        String plainPassword = event.getBodyText();

        // Validate password.
        if (StringUtils.isNotBlank(plainPassword)) {

            if (EDIT_TEXT_DIALOG_REQUEST_ID == event.getRequestId()) {
                Point point = mPointModel.getPoint();
                if (point != null) {
                    showProgressDialogFragment();

                    // Checked items become indexes, then the points and data entries at those
                    // indexes; only the data list is reversed before sending. Example: items 0 and
                    // 2 checked give indexes [0, 2].
                    List<Integer> selectedIndexes = BaseAdapterItemUtils.toSelectedIndexes(mBaseAdapterItems);
                    List<Integer> selectedPoints = point.toSelectedPoints(selectedIndexes, true);
                    List<String> selectedPointDatas = point.toSelectedPointDatas(selectedIndexes);
                    Collections.reverse(selectedPointDatas);
                    mPointUseModel.requestUsePoints(selectedPoints, selectedPointDatas, plainPassword);
                }
            } else if (POINT_EDIT_DIALOG_REQUEST_ID == event.getRequestId()) {
                showProgressDialogFragment();
                // The continuation runs on the UI thread so it can dismiss the dialog, show a
                // toast and start an activity.
                PointManuallyAuthApi.authTask(plainPassword)
                        .continueWith(new Continuation<Object, Void>() {
                            @Override
                            public Void then(Task<Object> task) throws Exception {
                                dismissProgressDialogFragment();

                                // Every failure, from the network or a wrong password, shows the
                                // same incorrect-password toast.
                                if (task.isFaulted()) {
                                    RetrofitError retrofitError = (RetrofitError) task.getError();
                                    if (retrofitError != null) {
                                        retrofitError.printStackTrace();
                                    }
                                    ToastUtils.displayShortToast(R.string.password_is_incorrect);
                                } else {
                                    ActivityTransitionHandler.transitToPoimtEditActivity(getActivity());
                                }
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
            }
        } else if (event.getRequestId() == EDIT_TEXT_DIALOG_REQUEST_ID || event.getRequestId() == POINT_EDIT_DIALOG_REQUEST_ID) {
            ToastUtils.displayShortToast(R.string.password_is_incorrect);
        }
    }

    @Subscribe
    public void onFinishedUsePointsEvent(FinishedUsePointsEvent event) {
        // Closes the dialog opened in the spend branch; on success the alert appears and a refetch
        // redraws total and grid.
        dismissProgressDialogFragment();
        if (event.isError()) {
            ToastUtils.displayConnctionFailure();
        } else {
            DialogUtils.showSimpleAlert(getActivity(), getString(R.string.confirm_use_points_title), getString(R.string.complete_using_points));
            mPointModel.requestFetchAll();
        }
    }

    private void assginViews(View view) {
        mTotalPointsTextView = (TextView) view.findViewById(R.id.totalPointsTextView);
        mPrivilegeButton = (Button) view.findViewById(R.id.usePointsButton);
        mQRButton = (Button) view.findViewById(R.id.qrButton);
        mPointEditButton = (Button) view.findViewById(R.id.editPointButton);
        mGridView = (GridView) view.findViewById(R.id.gridView);
        // Progress switching covers only the grid; the total and the buttons stay visible while
        // loading.
        super.setContentViewForProgressSwitcher(mGridView);
    }

    private void setDefaults() {
        isPointUse = false;

        mGridView.setAdapter(mEasyAdapter);
    }

    private void setActions() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleBaseAdapterItem(position);
            }
        });

        mPrivilegeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTransitionHandler.transitToPointUseActivity(getActivity());
            }
        });

        mPointEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModel userModel = ModelLocator.getInstance().getUserModel();
                // Users who are not logged in get no dialog and no message.
                if (userModel.isLogined()) {
                    // Show password dialog and do auth.
                    EditTextDialogFragment df = EditTextDialogFragment.newInstance(POINT_EDIT_DIALOG_REQUEST_ID,
                            getString(R.string.confirm_edit_points_title),
                            getString(R.string.confirm_edit_points_message), InputTypeUtils.getPasswordInputType());
                    df.show(getActivity().getSupportFragmentManager(), null);
                }
            }
        });

        mQRButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTransitionHandler.transitToQRCodeReaderActivity(getActivity());
            }
        });
        mHeaderView.setRightItemTitle("ポイント使用");
        mHeaderView.setOnRightItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spending needs at least one checked entry that yields points; otherwise the tap
                // does nothing.
                if (isPointUse) {
                    // Show password dialog and validate.
                    EditTextDialogFragment df = EditTextDialogFragment.newInstance(R.string.point,
                            getString(R.string.confirm_use_points_title),
                            getString(R.string.confirm_use_points_message), InputTypeUtils.getPasswordInputType());
                    df.show(getActivity().getSupportFragmentManager(), null);
                }
            }
        });
    }

    private void updateAllViews() {
        updateTotalPointsTextView();
        updateEasyAdapter();
        updateUsePointsButton();
        mProgressSwitcher.showContent();
    }

    private void updateTotalPointsTextView() {
        int totalPoints = mPointModel.getTotalPoints();
        // Example: a total of 150 is shown as "150 pt".
        mTotalPointsTextView.setText(Integer.toString(totalPoints) + " pt");
    }

    private void updateUsePointsButton() {
        Point point = mPointModel.getPoint();
        if (point != null) {
            List<Integer> selectedIndexes = BaseAdapterItemUtils.toSelectedIndexes(mBaseAdapterItems);
            List<Integer> selectedPoints = point.toSelectedPoints(selectedIndexes, true);
            // Both lists must be non-empty, so checked entries whose indexes yield no points leave
            // spending off. Example: nothing checked gives empty indexes, so the flag is false.
            if (CollectionUtils.isNotEmpty(selectedIndexes) && CollectionUtils.isNotEmpty(selectedPoints)) {
                isPointUse = true;
            } else {
                isPointUse = false;
            }
        } else {
            isPointUse = false;
        }
    }

    private void updateEasyAdapter() {
        try {
            // If conversion throws, for instance on a null point, the catch below keeps the
            // previous list and adapter items, because the field is assigned only after conversion
            // returns.
            mBaseAdapterItems = BaseAdapterItemConverter.toPointCheckableAdapterItems(mPointModel.getPoint());
            mEasyAdapter.setItems(mBaseAdapterItems);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void toggleBaseAdapterItem(int position) {
        try {
            if (CollectionUtils.isEmpty(mBaseAdapterItems) == false) {
                BaseAdapterItem baseAdapterItem = ListUtilsEx.get(mBaseAdapterItems, position);
                if (baseAdapterItem != null) {
                    // Only items whose isCheckable() returns false are toggled, and
                    // toggleCheckedIfImageShown decides whether the check changes; the flag is
                    // then recomputed and the grid redrawn.
                    if (baseAdapterItem.isCheckable() == false) {
                        baseAdapterItem.toggleCheckedIfImageShown();
                        updateUsePointsButton();
                        mEasyAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and the tap is dropped, leaving selection and flag
            // unchanged.
            e.printStackTrace();
        }
    }

}
