/*
 * Lists the apps that have a pending update, read from the local database. It lets the user open
 * one in the Play Store and, on return, checks the installed version and drops the entry when the
 * check reports a match. onCreate loads the records, resolves their icons and builds the adapter.
 * Confirming a row's dialog stores the selection in fields and sets awaitingPlayStoreReturn, which
 * onResume consumes by calling verifyInstalledVersion. The restart dialog wipes all records and
 * sets result 22 before leaving. Back navigation finishes or goes to MainActivity depending on the
 * "REQ_IS_FROMHOME" extra.
 */
package com.lorsaria.softwaresystemupdate.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.softwaresystemupdate.R;
import com.lorsaria.softwaresystemupdate.versioncheck.VersionCallback;
import com.lorsaria.softwaresystemupdate.versioncheck.VersionChecker;
import com.lorsaria.softwaresystemupdate.adapter.AppListAdapter;
import com.lorsaria.softwaresystemupdate.interfaces.ActionCallback;
import com.lorsaria.softwaresystemupdate.datalayers.model.AppListModel;
import com.lorsaria.softwaresystemupdate.datalayers.storage.AppPref;
import com.lorsaria.softwaresystemupdate.datalayers.storage.DataBaseClass;
import com.lorsaria.softwaresystemupdate.utils.AdManager;
import com.lorsaria.softwaresystemupdate.utils.ScreenUtils;
import com.lorsaria.softwaresystemupdate.utils.view.CustomRecyclerView;

import java.util.ArrayList;

public class AllUpdateActivity extends BaseActivity implements ActionCallback {

    /**
     * The annotated view fields are assigned by AllUpdateActivity_ViewBinding's constructor and
     * set back to null by its unbind.
     */
    @BindView(R.id.rvApplist)
    CustomRecyclerView rvApplist;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.tvtittle)
    AppCompatTextView tvtittle;
    @BindView(R.id.ivresetandGetAllUpdate)
    ImageView ivresetandGetAllUpdate;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    /**
     * The selection fields are written when the user confirms the dialog and read later in
     * onResume, after the Play Store returns, so they must outlive the click.
     */
    String selectedPackageName;
    int selectedAppId;
    AppListModel selectedApp;
    String selectedAppVersion;
    public AppListAdapter appListAdapter;
    /**
     * Replaced in onCreate by the database result; that same list object is handed to the adapter
     * and read for the title count.
     */
    ArrayList<AppListModel> updateList = new ArrayList<>();
    DataBaseClass dataBase;
    /**
     * requestSource holds the "REQ_IS_FROMHOME" extra, 0 when absent; the value 11 makes back and
     * restart finish instead of opening MainActivity.
     */
    int requestSource = 0, selectedPosition;
    /**
     * fromNotification holds the "FROM_NOTIFICATION" extra, false when absent.
     */
    boolean awaitingPlayStoreReturn, fromNotification;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_all_update;
    }

    @Override
    protected ActionCallback getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(findViewById(R.id.toolbar));

        // The database must exist before getAllData below and before any later delete.
        dataBase = new DataBaseClass(AllUpdateActivity.this);
        AdManager.loadBannerAd(rlAds, AllUpdateActivity.this);

        updateList = dataBase.getAllData();

        // With 3 stored records the title reads "3 " followed by the app_update_available string.
        if (updateList.size() > 0) {
            tvtittle.setText(updateList.size() + " " + getString(R.string.app_update_available));
        } else {
            tvtittle.setText(getString(R.string.no_update));
        }

        Intent intent = getIntent();
        requestSource = intent.getIntExtra("REQ_IS_FROMHOME", 0);
        fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false);

        // Icons come from the installed package; if a package is no longer installed the exception
        // is printed and that model keeps whatever icon it had.
        for (AppListModel appListModel : updateList) {
            try {
                appListModel.setAppIcon(getPackageManager().getApplicationIcon(appListModel.getAppPackageName()));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Built after the icon loop so the first render already has the icons.
        setupAdapter();
    }

    public void setupAdapter() {
        appListAdapter = new AppListAdapter(updateList, AllUpdateActivity.this) {
            @Override
            public void onAppClicked(int position, AppListModel model) {
                // The position argument passed here is 0; the row position is captured separately
                // below for removal.
                showAppDialog(0, model, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Copied into fields because the version check runs in onResume, long
                        // after this listener returns; selectedPosition is the adapter index later
                        // used by removeItem.
                        selectedAppId = model.getId();
                        selectedPosition = position;
                        selectedPackageName = model.getAppPackageName();
                        selectedApp = model;
                        selectedAppVersion = model.getAppVersion();

                        // Set before leaving for the store so the next onResume knows to run the
                        // version check.
                        awaitingPlayStoreReturn = true;

                        openPlayStore(model.getAppPackageName());
                    }
                });
            }
        };

        rvApplist.setEmptyView(llEmptyViewMain);
        rvApplist.setEmptyData(getString(R.string.no_update), "", R.drawable.icon_update, false);
        rvApplist.setAdapter(appListAdapter);

    }

    public void showAppDialog(int position, AppListModel model, View.OnClickListener onClickListener) {

        final Dialog dialog = new Dialog(AllUpdateActivity.this);
        dialog.setContentView(R.layout.dialog_navigate_playstore);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        if (window != null) {
            // Starts from the window's current attributes so only the size is changed.
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Dialog width is 90% of the screen with integer division, e.g. 1080 - 1080 / 10 = 972
            // pixels.
            layoutParams.width = ScreenUtils.screenWidth - (ScreenUtils.screenWidth / 10);
            window.setAttributes(layoutParams);
        }

        AppCompatImageView appicon = dialog.findViewById(R.id.ivAdvAppLogo);
        AppCompatTextView tvAdvAppName = dialog.findViewById(R.id.tvAdvAppName);

        AppCompatTextView tvAdvDescription = dialog.findViewById(R.id.tvAdvDescription);
        AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        AppCompatTextView tvNo = dialog.findViewById(R.id.tvNo);

        // When model is null the icon and texts keep their layout defaults.
        if (model != null) {
            appicon.setImageDrawable(model.appIcon);
            tvAdvAppName.setText(model.getAppName());

            // The two strings are joined directly around the app name, so any spacing must come
            // from the string resources.
            tvAdvDescription.setText(getResources().getString(R.string.are_you_sure_you_want_to_open).concat(model.getAppName()).concat(getResources().getString(R.string.in_playstore)));
        }

        // The dialog is dismissed first, then the caller's listener runs with tvYes as its view.
        tvYes.setOnClickListener(v -> {
            dialog.dismiss();
            onClickListener.onClick(tvYes);
        });

        tvNo.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * If the package is not found, packageInfo stays null and is still passed to checkVersion.
     */
    public void verifyInstalledVersion() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(selectedPackageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        VersionChecker versionChecker = new VersionChecker(AllUpdateActivity.this);
        versionChecker.checkVersion(packageInfo, new VersionCallback() {
            @Override
            public void versionCall(PackageInfo packageInfo, String latestVersion, String status, boolean isNotSame) {
                // Only when isNotSame is false is the row removed, its record deleted by id and
                // the title recomputed from updateList.
                if (!isNotSame) {

                    appListAdapter.removeItem(selectedPosition);
                    dataBase.deleterecord(String.valueOf(selectedAppId));
                    tvtittle.setText(updateList.size() > 0 ? updateList.size() + " " + getString(R.string.app_update_available) : getString(R.string.no_update));
                    // Result code 33 tells the caller that an entry was removed; the restart path
                    // uses 22.
                    setResult(33);
                }
            }
        });
    }

    public void openPlayStore(String packageName) {
        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // The banner is reloaded on resume only when the "ADS_CONSENT_SET_KEY" preference is true,
        // default false.
        if (AppPref.getInstance(AllUpdateActivity.this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdManager.loadBannerAd(rlAds, AllUpdateActivity.this);
        }

        // Back from the Play Store: check whether the selected app was updated
        if (awaitingPlayStoreReturn) {
            // Cleared before checking so each return from the store triggers one check.
            awaitingPlayStoreReturn = false;
            try {
                // If the app was uninstalled meanwhile, the exception is printed and the previous
                // version value stays.
                selectedAppVersion = getPackageManager().getPackageInfo(selectedPackageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            verifyInstalledVersion();
        }


    }

    @Override
    public void onBackPressed() {
        // With requestSource 11 the screen just closes back to its caller; any other value routes
        // through MainActivity.
        if (requestSource == 11) {
            finish();
        } else {
            goToStartScreen();
        }
    }

    public void goToStartScreen() {
        // MainActivity is started before the interstitial, and finish then removes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity in the task and removes the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        AdManager.showInterstitialAd(this);
        finish();
    }

    /**
     * Both views reach this method through the debounced listeners set in
     * AllUpdateActivity_ViewBinding; the id decides the branch.
     */
    @OnClick({R.id.icBack, R.id.ivresetandGetAllUpdate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                onBackPressed();
                break;
            case R.id.ivresetandGetAllUpdate:
                showRestartDialog();
                break;
        }
    }

    public void showRestartDialog() {

        final Dialog dialog = new Dialog(AllUpdateActivity.this);
        dialog.setContentView(R.layout.dialog_restart_scanning);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView dialogTvCheckNow = dialog.findViewById(R.id.tvCheckNow);
        TextView dialogTvNotNow = dialog.findViewById(R.id.tvNotNow);

        dialogTvCheckNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every stored update record; result 22 is set before finish so the caller
                // receives it.
                dataBase.deleteAll();

                setResult(22);
                dialog.dismiss();

                // Uses the same requestSource rule as onBackPressed.
                if (requestSource != 11) {
                    goToStartScreen();
                } else {
                    finish();
                }
            }
        });

        dialogTvNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Invoked through the callback returned by getCallback. It initialises ads before loading the
     * banner.
     */
    @Override
    public void onAction() {
        AdManager.initAds(this);
        AdManager.loadBannerAd(rlAds, this);
    }
}
