/*
 * Reads the url and title from the starting intent, which newIntent fills, and loads the page into
 * the layout's WebView. The up arrow in the action bar closes the screen.
 */
package com.Valsano.TestPatron.presentation.activity.access;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;

/**
 * Shows one web page, such as the password reset form or the terms, under the given title.
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    /**
     * Both extras are plain strings: the title goes to the action bar and the url is loaded as
     * given.
     */
    public static Intent newIntent(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        setActionBarTitle(getIntent().getStringExtra(EXTRA_TITLE));
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar, and then no up
        // arrow is shown.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        WebView webView = findViewById(R.id.webview);
        // Links open in this view, not in the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id of the up arrow, so finish returns to the screen below.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Any other item is left to BaseActivity.
        return super.onOptionsItemSelected(item);
    }
}
