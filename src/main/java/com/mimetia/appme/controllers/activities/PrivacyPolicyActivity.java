/*
 * Shows the privacy policy in a WebView loaded from a URL built from this app's id, under a fixed
 * Japanese header title.
 */
package com.mimetia.appme.controllers.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;

public class PrivacyPolicyActivity extends BaseActivity {

    private static final String TAG = "PrivacyPolicyActivity";

    private TextView contentTextView;
    private Button doneButton;

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        enableBackButton();

        mWebView = (WebView) findViewById(R.id.webView);
        // The id comes from the kAppMeId string resource and fills the last path segment of the
        // policy URL, so the page shown depends on that resource value.
        String appmeId = AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId);
        String url = String.format("https://api.service.example/policy/%s", appmeId);
        mWebView.loadUrl(url);

        setHeaderTitle("プライバシー・ポリシー");
        enableBackButton();
    }
}
