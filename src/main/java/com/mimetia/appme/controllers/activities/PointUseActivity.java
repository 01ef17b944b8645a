/*
 * Shows the point-use notice: its description text and last update date, loaded once from
 * PointInfoApi when the screen is created. The close button returns RESULT_OK and finishes.
 */
package com.mimetia.appme.controllers.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.R;
import com.mimetia.appme.models.apis.PointInfoApi;
import com.mimetia.appme.models.entities.PointInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PointUseActivity extends BaseActivity {

    private Button closeButton;
    private TextView contentView;
    private TextView dateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_use);
        contentView = (TextView) findViewById(R.id.point_user_content);
        dateView = (TextView) findViewById(R.id.point_use_date);
        closeButton = (Button) findViewById(R.id.point_use_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        loadContents();
    }

    private void loadContents() {
        PointInfoApi.getPointInfoTask().continueWithTask(new Continuation<PointInfo, Task<Void>>() {
            @Override
            public Task<Void> then(Task<PointInfo> task) throws Exception {
                if (task.isFaulted()) {
                    // Rethrowing makes the returned task faulted and skips the view updates, so a
                    // failed load leaves both text views unchanged.
                    throw task.getError();
                }

                PointInfo info = task.getResult();
                contentView.setText(info.pointDescription);

                // lastUpdate is read as a 14-digit yyyyMMddHHmmss timestamp and shown as
                // yyyy/MM/dd, dropping the time; a value that does not parse throws
                // ParseException, which also faults the task.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = inputFormat.parse(info.lastUpdate);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd");
                String formattedDate = outputFormat.format(date);
                dateView.setText(formattedDate);
                return null;
            }
        });
    }
}
