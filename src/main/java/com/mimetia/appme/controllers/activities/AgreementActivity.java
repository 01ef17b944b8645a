/*
 * Shows the terms of use in a WebView whose URL is built from the app's id string, and finishes
 * with RESULT_OK when the agree button is pressed.
 */
package com.mimetia.appme.controllers.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;

public class AgreementActivity extends BaseActivity {


    private static final String TAG = "AgreementActivity";
    private Button agreeButton;
    private WebView mWebView;
    private TextView contentTextView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        agreeButton = (Button)findViewById(R.id.agreeButton);
        agreeButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                transitToRootActivity();
            }
        });
        mWebView = (WebView)findViewById(R.id.webView);

        String appmeId = AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId);
        // The app id fills the %s slot, so each app requests its own agreement page.
        String url = String.format("https://api.vendor.example/agreement/%s", appmeId);
        mWebView.loadUrl(url);

        super.setHeaderTitle("利用規約");
    }

    /**
     * RESULT_OK is set before finish so the launching activity receives it in its result callback.
     */
    private void transitToRootActivity() {
        super.setResult(Activity.RESULT_OK);
        finish();
    }
}
