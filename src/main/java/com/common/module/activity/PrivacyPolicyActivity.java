/*
 * Shows a web page inside a WebView, under a toolbar titled with the privacy policy string. The
 * page address comes from the launching intent's "url" extra. onCreate sets the layout and then
 * runs init. init looks up the three views, sets up the toolbar, colours the status bar and
 * narrows the WebView before loadUrl runs, because setUpToolbar and loadUrl both read the view
 * fields it fills.
 */
package com.common.module.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.common.module.R;

@SuppressLint("SetJavaScriptEnabled")
public class PrivacyPolicyActivity extends AppCompatActivity {
    AppCompatTextView tvToolbarTitle;
    Toolbar tbMain;
    WebView wvAll;

    private void init() {
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tbMain = findViewById(R.id.tbMain);
        wvAll = findViewById(R.id.wvAll);

        setUpToolbar();

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // The margins are raw pixels, not dp, so their visible width changes with screen density.
        // Setting the params back applies the change.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        layoutParams.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(layoutParams);
        loadUrl();

    }

    private void loadUrl() {
        if (getIntent() == null) {
            finish();
        }

        // Clearing the cache, disk files included, makes each opening fetch the page again.
        wvAll.clearCache(true);
        wvAll.getSettings().setJavaScriptEnabled(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        // An initial scale of 1 percent works with overview mode and the wide viewport set below
        // to start the page zoomed out to fit its width. Built-in zoom lets the user enlarge it
        // again.
        wvAll.setInitialScale(1);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        wvAll.loadUrl(getIntent().getStringExtra("url"));
    }

    private void setUpToolbar() {
        tbMain.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(tbMain);
        tvToolbarTitle.setText(getString(R.string.privacy_policy));
        // setSupportActionBar has just installed the toolbar, and this check guards the up-button
        // calls in case no action bar is returned.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comman_activity_webview_all);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon reports its clicks as android.R.id.home, and this turns
        // them into a back press.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
