/*
 * Lets the user edit their list of point histories in a grid and send the changes to the server.
 * The list shown is the model's pointHistorys list itself, refreshed whenever the point model
 * finishes a fetch. Tapping a cell either removes the history at that position or appends a
 * temporary one marked with pointUsed 99, and the list is kept sorted newest first. Removed
 * histories are collected in mRemovePoints so that, on the header's confirm button, commitPoint
 * can send how many temporary entries to add and the dates of saved entries to remove. Otto events
 * also drive using points after a password dialog and refetching after points are given.
 */
package com.mimetia.appme.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.BaseAdapterItemUtils;
import com.mimetia.appme.common.utils.DateUtilsEx;
import com.mimetia.appme.common.utils.DialogUtils;
import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.common.utils.ToastUtils;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.PointModel;
import com.mimetia.appme.models.PointUseModel;
import com.mimetia.appme.models.apis.PointManuallyApi;
import com.mimetia.appme.models.entities.Point;
import com.mimetia.appme.models.entities.PointHistory;
import com.mimetia.appme.models.events.EditTextDialogFragmentDoneEvent;
import com.mimetia.appme.models.events.FinishedUsePointsEvent;
import com.mimetia.appme.models.events.PointModelFinishedFetchAllEvent;
import com.mimetia.appme.models.events.PointPublisherModelFinishedGivePointsEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.PointViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit.RetrofitError;

import uk.co.ribot.easyadapter.EasyAdapter;

public class PointEditActivity extends BaseActivity {

    private static final String TAG = "PointEditActivity";

    /**
     * Ties password-dialog results to this screen: only events whose request id equals this
     * resource id are handled.
     */
    private static final int EDIT_TEXT_DIALOG_REQUEST_ID = R.string.point;

    private TextView mTotalPointsTextView;
    private GridView mGridView;
    private EasyAdapter<BaseAdapterItem> mEasyAdapter;

    private List<BaseAdapterItem> mBaseAdapterItems = new ArrayList<>();

    private PointModel mPointModel;
    private PointUseModel mPointUseModel;

    /**
     * Holds the same list object as the model's pointHistorys once a point exists, so removals and
     * additions here change the model's data too; it is an empty list otherwise.
     */
    private List<PointHistory> mTempPoints;
    /**
     * Histories removed in this session, including temporary ones, kept until commitPoint filters
     * them.
     */
    private List<PointHistory> mRemovePoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_edit);
        setHeaderTitle(getString(R.string.point));
        enableBackButton();

        mEasyAdapter = new EasyAdapter<BaseAdapterItem>(this, PointViewHolder.class);

        assginViews();
        setupProgressSwitcher(mGridView);
        setDefaults();
        setActions();
        // Starts a fetch; the views are filled only when PointModelFinishedFetchAllEvent arrives.
        updatePointView();
    }

    /**
     * Activity の画面遷移時の引数を読み込みます．
     */
    @Override
    public void parseBundle() {
        super.parseBundle();
        Intent intent = getIntent();
        if (intent != null) {
            mPointModel = ModelLocator.getInstance().getPointModel();
            mPointUseModel = ModelLocator.getInstance().getPointUseModel();
            // Starts empty so the count and grid work even when the model holds no point yet,
            // showing 0 pt.
            mTempPoints = new ArrayList<>();

            if (mPointModel.getPoint() != null) {
                mTempPoints = mPointModel.getPoint().pointHistorys;
            }

            mRemovePoints = new ArrayList<>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is true only while this screen is in the foreground; onPause and onDestroy
        // clear it.
        PreferenceUtils.putBoolean("isPointFragment", true);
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

    private void updatePointView() {
        mPointModel.requestFetchAll();
    }

    @Subscribe
    public void onPointModelFinishedFetchAll(PointModelFinishedFetchAllEvent event) {
        // A fetch replaces the model's point: the screen edits the fetched list from now on.
        if (mPointModel.getPoint() != null) {
            mTempPoints = mPointModel.getPoint().pointHistorys;
        }
        updateAllViews();
    }

    @Subscribe
    public void onPointPublisherModelFinishedGivePoints(PointPublisherModelFinishedGivePointsEvent event) {
        if (!event.isError()) {
            // Shows the progress view until the refetch completes and updateAllViews switches back
            // to content.
            mProgressSwitcher.showProgress();
            mPointModel.requestFetchAll();
        }
    }

    @Subscribe
    public void onPasswordEditTextDialogFragmentDone(EditTextDialogFragmentDoneEvent event) {
        if (EDIT_TEXT_DIALOG_REQUEST_ID == event.getRequestId()) {
            String plainPassword = event.getBodyText();

            // A blank password never reaches the server; it is reported as incorrect instead.
            if (StringUtils.isNotBlank(plainPassword)) {
                Point point = mPointModel.getPoint();

                if (point != null) {
                    showProgressDialogFragment();
                    // 選択されているindex一覧を取得します
                    List<Integer> selectedIndexes = BaseAdapterItemUtils.toSelectedIndexes(mBaseAdapterItems);
                    List<Integer> selectedPoints = point.toSelectedPoints(selectedIndexes, true);
                    List<String> selectedPointDatas = point.toSelectedPointDatas(selectedIndexes);
                    // Only the data list is reversed here; selectedPoints are passed as returned
                    // by toSelectedPoints.
                    Collections.reverse(selectedPointDatas);
                    mPointUseModel.requestUsePoints(selectedPoints, selectedPointDatas, plainPassword);
                }
            } else {
                ToastUtils.displayShortToast(R.string.password_is_incorrect);
            }
        }
    }

    @Subscribe
    public void onFinishedUsePointsEvent(FinishedUsePointsEvent event) {
        dismissProgressDialogFragment();

        if (event.isError()) {
            ToastUtils.displayConnctionFailure();
        } else {
            DialogUtils.showSimpleAlert(this,
                    getString(R.string.confirm_use_points_title),
                    getString(R.string.complete_using_points));
            // Refetching updates the count and grid after points are used.
            mPointModel.requestFetchAll();
        }
    }

    private void assginViews() {
        mTotalPointsTextView = (TextView) findViewById(R.id.totalPointsTextView);
        mGridView = (GridView) findViewById(R.id.gridView);
    }

    private void setDefaults() {
        mGridView.setAdapter(mEasyAdapter);
    }

    private void setActions() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                toggleBaseAdapterItem(position);
            }
        });

        mHeaderView.setRightItemTitle("決定");

        mHeaderView.setOnRightItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitPoint();
            }
        });
    }

    private void updateAllViews() {
        updateTotalPointsTextView();
        updateEasyAdapter();
        mProgressSwitcher.showContent();
    }

    private void updateTotalPointsTextView() {
        // The total is the number of histories, not a sum of pointNum: three entries show "3 pt".
        int totalPoints = mTempPoints.size();
        mTotalPointsTextView.setText(Integer.toString(totalPoints) + " pt");
    }

    private void updateEasyAdapter() {
        // If conversion throws a NullPointerException, for example with a null list, the trace is
        // printed and the adapter keeps its previous items.
        try {
            mBaseAdapterItems = BaseAdapterItemConverter.toPointCheckableAdapterItems(mTempPoints);
            mEasyAdapter.setItems(mBaseAdapterItems);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void toggleBaseAdapterItem(int position) {
        try {
            BaseAdapterItem item = ListUtilsEx.get(mBaseAdapterItems, position);
            // Only items whose isCheckable() returns false react to taps.
            if (item != null && !item.isCheckable()) {

                // 選択された位置のデータを除去
                if (mTempPoints.size() > position) {
                    mRemovePoints.add(mTempPoints.get(position));
                    mTempPoints.remove(position);
                } else {
                    // テンポラリーデータを生成する
                    PointHistory point = new PointHistory();
                    point.pointGetUseDate = DateUtilsEx.toFormattedString(new Date(), "yyyyMMddHHmmss");
                    point.pointNum = 1;
                    // 99 marks the entry as local-only; commitPoint counts these as additions and
                    // skips them when collecting removals.
                    point.pointUsed = 99;
                    mTempPoints.add(point);
                }

                // 日付の新しい順にソートしておく
                Collections.sort(mTempPoints, new PointComparator());

                // updateAllViews rebuilds the adapter items from the sorted list and switches to
                // content.
                updateAllViews();
                updateTotalPointsTextView();

                mEasyAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void commitPoint() {
        List<String> removeList = new ArrayList<>();
        for (PointHistory cPoint :
                mRemovePoints) {
            // Removed temporary entries were never saved, so they are left out; removing a
            // just-added entry simply cancels it.
            if (cPoint.pointUsed != 99) {
                removeList.add(cPoint.pointGetUseDate);
            }
        }

        int addpointCount = 0;
        for (PointHistory cPoint :
                mTempPoints) {
            // With 2 saved entries removed and 1 of 2 temporary entries removed, removeList holds
            // 2 dates and addpointCount is 1.
            if (cPoint.pointUsed == 99) {
                addpointCount++;
            }
        }

        showProgressDialogFragment();
        // The continuation runs on the UI thread so it can dismiss the dialog, show toasts and
        // finish the activity.
        PointManuallyApi.commitPointsTask(addpointCount, removeList).continueWith(new Continuation<Object, Void>() {
            @Override
            public Void then(Task<Object> task) throws Exception {
                dismissProgressDialogFragment();

                // On failure the screen stays open with its edits, so the user can try again.
                if (task.isFaulted()) {
                    RetrofitError retrofitError = (RetrofitError) task.getError();
                    if (retrofitError != null) {
                        retrofitError.printStackTrace();
                    }
                    ToastUtils.displayShortToast("ポイント反映に失敗しました");
                } else {
                    // RESULT_OK tells the caller the edits were committed.
                    setResult(RESULT_OK);
                    finish();
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
