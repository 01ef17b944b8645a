/*
 * Lists the current user's push notifications and opens the chosen one in PushIndividualActivity.
 * The list is fetched from PushListApi with the user's id every time the screen resumes, so it
 * refreshes on return from a notification. The result replaces mPushDatas and the adapter items,
 * and the click listener maps a position straight into mPushDatas.data.
 */
package com.mimetia.appme.controllers.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.R;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.apis.PushListApi;
import com.mimetia.appme.models.entities.PushData;
import com.mimetia.appme.models.entities.PushDataGroup;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.PushListAdapter;

import java.util.List;

import uk.co.ribot.easyadapter.EasyAdapter;

public class PushListActivity extends BaseActivity {

    private static final String TAG = "PushListActivity";

    ListView mListView;
    EasyAdapter<BaseAdapterItem> mEasyAdapter;
    PushDataGroup mPushDatas;

    /**
     * Activity 生成時に呼び出されます．
     *
     *  主な処理:
     *  1. BaseActivity#onCreate(Bundle) の呼び出し
     *  2. レイアウトのセット
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_list);
        setHeaderTitle("お知らせ");
        enableBackButton();

        mListView = (ListView) findViewById(R.id.push_list_view);
        mEasyAdapter = new EasyAdapter<BaseAdapterItem>(this, PushListAdapter.class);
        mListView.setAdapter(mEasyAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadContents();
    }

    private void loadContents() {
        // Needs a user in the user model, since its id goes into the push list request.
        int uid = ModelLocator.getInstance().getUserModel().getUser().getUserId();
        PushListApi.getPushListTask(uid).continueWithTask(new Continuation<PushDataGroup, Task<Void>>() {
            @Override
            public Task<Void> then(Task<PushDataGroup> task) throws Exception {
                if (task.isFaulted()) {
                    // Rethrowing faults the returned task, leaving the previous list and
                    // mPushDatas in place.
                    throw task.getError();
                }

                mPushDatas = task.getResult();
                updateListView();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * EasyAdapter を更新します．
     */
    private void updateListView() {
        // Each load swaps in new items and sets a fresh listener, so clicks use the latest
        // mPushDatas.
        List<BaseAdapterItem> baseAdapterItems = BaseAdapterItemConverter.toPushListBaseAdapterItems(mPushDatas);
        mEasyAdapter.setItems(baseAdapterItems);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The position indexes mPushDatas.data directly, so the converter must keep
                    // one item per entry in the same order; a null group or data list is caught
                    // below.
                    PushData pushData = mPushDatas.data.get(position);
                    ActivityTransitionHandler.transitToPushInvidualActivity(PushListActivity.this, pushData);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
