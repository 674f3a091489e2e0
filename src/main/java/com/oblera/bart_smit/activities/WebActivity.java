/*
 * Loads the URL from the "weburl" intent extra into the layout's WebView. The close view is the
 * only view with a click listener, so any click this activity receives finishes it.
 */
package com.oblera.bart_smit.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.oblera.bart_smit.R;

/**
 * Shows the web page of the "weburl" extra.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = (WebView) findViewById(R.id.webview_fragment_web);
        webView.loadUrl(getIntent().getStringExtra("weburl"));
        findViewById(R.id.close_WebActivity).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
