/*
 * Shows a web page in a WebView without the toolbar, taking its address from the "url" extra of
 * the starting Intent. onCreate runs the base setup, then configureWindow sets the status bar
 * color and the WebView's side margins, the toolbar is hidden, and the page loads. The tbMain,
 * tvToolbarTitle and wvAll fields are filled by PrivacyPolicyActivity_ViewBinding. Selecting the
 * home item goes back.
 */
package com.lorsaria.softwaresystemupdate.activities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;

import com.lorsaria.softwaresystemupdate.R;
import com.lorsaria.softwaresystemupdate.interfaces.ActionCallback;

/**
 * Silences the lint warning for the setJavaScriptEnabled(true) call in setupWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.wvAll)
    WebView wvAll;

    /**
     * This layout must contain the tbMain, tvToolbarTitle and wvAll ids, since the binding
     * requires all three.
     */
    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_webview_all;
    }

    /**
     * No ActionCallback is supplied to the base class for this screen.
     */
    @Override
    protected ActionCallback getCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        setupToolbar();
        // The toolbar stays the support action bar but is hidden, so it takes no space above the
        // page.
        tbMain.setVisibility(View.GONE);
        setupWebView();
    }

    private void configureWindow() {
        setupToolbar();
        // setStatusBarColor exists only from API 21, so on older devices the status bar keeps the
        // theme's color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        // setMargins takes pixels, so the 20-pixel side margins vary in physical size with screen
        // density.
        params.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(params);
        setupWebView();
    }


    private void setupToolbar() {
        tbMain.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(tbMain);
        tvToolbarTitle.setText(getString(R.string.ad_privacy_policy));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupWebView() {
        if (getIntent() == null) {
            finish();
        }
        wvAll.clearCache(true);
        wvAll.getSettings().setJavaScriptEnabled(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        // setInitialScale takes a percentage; 1 asks for the smallest scale, and with overview
        // mode and a wide viewport the page opens zoomed out to fit its width.
        wvAll.setInitialScale(1);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        // The caller must put the address in the "url" extra of the Intent that starts this
        // activity.
        wvAll.loadUrl(getIntent().getStringExtra("url"));
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in setupToolbar; it triggers back, and the
        // call still falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
