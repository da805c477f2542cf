/*
 * Builds the home screen on top of BaseActivity. onCreate records every installed package, counts
 * the user apps the update check will visit, shows how many updates are stored and starts the
 * timer and update-check services. While the screen is resumed, a receiver takes the check's
 * broadcasts and moves both count labels and both progress rings together. Tiles open the list
 * screen with a request code, the scan, settings and all-updates screens, and an app center dialog
 * whose entries come from the ad server or from its last saved answer. As the consent callback,
 * onAction starts ads and loads the banner.
 */
package com.lorsaria.softwaresystemupdate.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.Gson;
import com.lorsaria.softwaresystemupdate.R;
import com.lorsaria.softwaresystemupdate.adapter.AdsAdapter;
import com.lorsaria.softwaresystemupdate.datalayers.model.AdDataResponse;
import com.lorsaria.softwaresystemupdate.datalayers.model.AdsOfThisCategory;
import com.lorsaria.softwaresystemupdate.datalayers.retrofit.ApiInterface;
import com.lorsaria.softwaresystemupdate.datalayers.retrofit.RetrofitProvider;
import com.lorsaria.softwaresystemupdate.datalayers.serverad.OnAdLoaded;
import com.lorsaria.softwaresystemupdate.datalayers.storage.AppPref;
import com.lorsaria.softwaresystemupdate.datalayers.storage.DataBaseClass;
import com.lorsaria.softwaresystemupdate.interfaces.ActionCallback;
import com.lorsaria.softwaresystemupdate.notification.service.TimerService;
import com.lorsaria.softwaresystemupdate.notification.service.UpdateAvailableService;
import com.lorsaria.softwaresystemupdate.utils.AdManager;
import com.lorsaria.softwaresystemupdate.utils.ApkUtils;
import com.lorsaria.softwaresystemupdate.utils.AppFileUtils;
import com.lorsaria.softwaresystemupdate.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen: a tile for each part of the app, and the count and progress of the running
 * update check.
 */
public class MainActivity extends BaseActivity implements ActionCallback {

    /**
     * Package names of everything installed, read when the home screen is created.
     */
    public static List<String> installedApps = new ArrayList<>();

    @BindView(R.id.llAppUpdate)
    LinearLayout llAppUpdate;
    @BindView(R.id.llAppUninstall)
    LinearLayout llAppUninstall;
    @BindView(R.id.llSystemUpdate)
    LinearLayout llSystemUpdate;
    @BindView(R.id.llAppBackup)
    LinearLayout llAppBackup;
    @BindView(R.id.llScanApk)
    LinearLayout llScanApk;
    @BindView(R.id.llAllUpdate)
    LinearLayout llAllUpdate;
    @BindView(R.id.ivSettings)
    ImageView ivSettings;
    @BindView(R.id.progressAppUpdate)
    DonutProgress progressAppUpdate;
    @BindView(R.id.tvNoOfApp)
    AppCompatTextView tvNoOfApp;
    @BindView(R.id.tvscanningdetail)
    AppCompatTextView tvscanningdetail;
    @BindView(R.id.content_home)
    RelativeLayout contentHome;
    @BindView(R.id.rlAllUpdate)
    RelativeLayout rlAllUpdate;
    @BindView(R.id.flNativeAdView)
    FrameLayout flNativeAdView;
    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;
    @BindView(R.id.progressAppUpdateButton)
    DonutProgress progressAppUpdateButton;
    @BindView(R.id.tvNoOfAppButton)
    AppCompatTextView tvNoOfAppButton;

    /**
     * Opened in onCreate and read again when AllUpdateActivity returns result code 33.
     */
    DataBaseClass dataBase;
    /**
     * totalApps is the number of user apps found in onCreate; checkedApps is the number of
     * broadcasts since the last finished check; their ratio is the progress shown.
     */
    int totalApps, checkedApps;

    /**
     * Registered only between onResume and onPause, so broadcasts sent while the screen is paused
     * are not counted.
     */
    private final BroadcastReceiver updateCheckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without APPCOUNT sets both labels to 0.
            showCount(intent.getIntExtra("APPCOUNT", 0));
            PackageInfo packageInfo = intent.getParcelableExtra("PackageInfo");
            if (packageInfo != null) {
                // Shows the label of the app being checked, but only when the broadcast carries
                // its PackageInfo.
                tvscanningdetail.setText(packageInfo.applicationInfo.loadLabel(getPackageManager()));
            }
            // The finish flag fills both rings and resets the counter, so the next check starts
            // again from zero.
            if (intent.getBooleanExtra("isCheckUpdatefinish", false)) {
                checkedApps = 0;
                showProgress(100);
            } else {
                checkedApps++;
                // Float division turns, for example, 3 of 12 apps into 25; Math.max keeps the
                // divisor at least 1 when no user app was found, so there is no division by zero.
                showProgress(checkedApps * 100f / Math.max(totalApps, 1));
            }
        }
    };

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected ActionCallback getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // installedApps is static and shared, so it is cleared before refilling; otherwise a
        // second home screen would list each package twice.
        installedApps.clear();
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            installedApps.add(info.packageName);
            // The update check goes through the same apps as ApkUtils.getAppList.
            if (ApkUtils.isUserApp(this, info)) {
                totalApps++;
            }
        }
        dataBase = new DataBaseClass(this);
        // The count shown at start is the number of rows stored in the database, before any
        // broadcast arrives.
        showCount(dataBase.getAllData().size());
        // Both services are started on every creation; starting a service that is already running
        // only delivers it another start command.
        startService(new Intent(this, TimerService.class));
        startService(new Intent(this, UpdateAvailableService.class));
        // When consent was given earlier, BaseActivity shows no dialog, so the ads are started
        // here instead; otherwise the dialog's choice calls onAction.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            onAction();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(updateCheckReceiver, new IntentFilter("UPDATE_CHECK_RECEIVER"));
    }

    @Override
    protected void onPause() {
        // Unregistering here matches the registration in onResume; unregistering a receiver that
        // is not registered throws.
        unregisterReceiver(updateCheckReceiver);
        super.onPause();
    }

    private void showCount(int count) {
        tvNoOfApp.setText(String.valueOf(count));
        tvNoOfAppButton.setText(String.valueOf(count));
    }

    private void showProgress(float percent) {
        progressAppUpdate.setProgress(percent);
        progressAppUpdateButton.setProgress(percent);
    }

    /**
     * ListAppActivity reads REQ_CODE; the tiles below pass 11, 22, 33 and 44 for app update,
     * uninstall, system update and backup.
     */
    private void openList(int requestCode) {
        startActivity(new Intent(this, ListAppActivity.class).putExtra("REQ_CODE", requestCode));
    }

    @OnClick({R.id.llAppUpdate, R.id.llAppUninstall, R.id.llSystemUpdate, R.id.llAppBackup, R.id.llScanApk, R.id.llAllUpdate,
            R.id.ivSettings, R.id.rlAllUpdate, R.id.ivAppCenter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llAppUpdate:
                openList(11);
                break;
            case R.id.llAppUninstall:
                openList(22);
                break;
            case R.id.llSystemUpdate:
                openList(33);
                break;
            case R.id.llAppBackup:
                openList(44);
                break;
            case R.id.llScanApk:
                startActivity(new Intent(this, ScanApkActivity.class));
                break;
            // The all-update row and its button open the same screen, whose result comes back to
            // onActivityResult under request code 11.
            case R.id.rlAllUpdate:
            case R.id.llAllUpdate:
                startActivityForResult(new Intent(this, AllUpdateActivity.class).putExtra("REQ_IS_FROMHOME", 11), 11);
                break;
            case R.id.ivSettings:
                startActivity(new Intent(this, SelectLanguageActivity.class));
                break;
            case R.id.ivAppCenter:
                showAppCenter();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 22: the list of updates was reset, so the check runs again; 33: an entry left it.
        if (resultCode == 22) {
            // The label is zeroed before the service runs again, so the old count does not stay on
            // screen during the new check.
            showCount(0);
            startService(new Intent(this, UpdateAvailableService.class));
        } else if (resultCode == 33) {
            // Recounts the database rows so the label matches what is left.
            showCount(dataBase.getAllData().size());
        }
    }

    @Override
    public void onAction() {
        // Ads are initialised before the banner is loaded into flNativeAdView.
        AdManager.initAds(this);
        AdManager.loadBannerAd(flNativeAdView, this);
    }

    /**
     * Lists the ad server's apps; download opens an app's store page.
     */
    private void showAppCenter() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_app_center);
        Window window = dialog.getWindow();
        if (window != null) {
            // Width is 90% of the screen width set by ApkUtils.init, for example 1080 - 108 = 972
            // pixels; the height follows the content.
            window.setLayout(ScreenUtils.screenWidth - ScreenUtils.screenWidth / 10, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // The adapter holds this same list, so loadServerAds fills it in place and the adapter is
        // then told to redraw.
        List<AdsOfThisCategory> ads = new ArrayList<>();
        AdsAdapter adapter = new AdsAdapter(this, ads) {
            @Override
            public void onAdClicked(int index, AdsOfThisCategory item) {
                // Opens the store page of the tapped app through the market scheme with its
                // package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.getPackageName())));
            }
        };
        RecyclerView rvAppCenter = dialog.findViewById(R.id.rvAppCenter);
        rvAppCenter.setLayoutManager(new LinearLayoutManager(this));
        rvAppCenter.setAdapter(adapter);
        View tvNoApps = dialog.findViewById(R.id.tvNoApps);
        // The callback runs on the main thread; tvNoApps shows only when neither the server nor
        // the saved file supplied any app.
        loadServerAds(ads, isAdLoad -> {
            adapter.notifyDataSetChanged();
            tvNoApps.setVisibility(isAdLoad ? View.GONE : View.VISIBLE);
        });
        // The dialog shows at once and stays empty until the request answers.
        dialog.show();
    }

    /**
     * Fills ads with the server's apps for this app's key and keeps them in the data file; when
     * the server can't be reached, the kept list is used.
     */
    private void loadServerAds(List<AdsOfThisCategory> ads, OnAdLoaded onAdLoaded) {
        RetrofitProvider.createAdService(ApiInterface.class).getServerAdsUsingAppKey(getPackageName()).enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                // Only a non-null body replaces the saved copy, so an error answer keeps the last
                // good list on disk.
                if (response.body() != null) {
                    AppFileUtils.saveToDataFile(MainActivity.this, new Gson().toJson(response.body()));
                }
                // A null body, as on an error status, falls back to the saved file in the same way
                // a failure does.
                showAds(response.body());
            }

            @Override
            public void onFailure(Call<AdDataResponse> call, Throwable t) {
                showAds(null);
            }

            private void showAds(AdDataResponse response) {
                // When the saved copy is used and parsing yields null, the check below leaves the
                // list empty.
                AdDataResponse shown = response != null ? response : new Gson().fromJson(AppFileUtils.readDataFile(MainActivity.this), AdDataResponse.class);
                runOnUiThread(() -> {
                    if (shown != null && shown.getData() != null) {
                        // The list is filled on the main thread, the same thread the adapter draws
                        // it on.
                        ads.addAll(shown.getData());
                    }
                    // True when at least one app is in the list.
                    onAdLoaded.adLoad(!ads.isEmpty());
                });
            }
        });
    }
}
