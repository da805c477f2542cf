/*
 * Shows one installed app, passed in through Intent extras, and lets the user check for an update,
 * open its store page, launch it, uninstall it or delete the cache folders under its external data
 * directory. onCreate reads the extras, loads the icon from the APK path and asks VersionChecker
 * for the store version; the callback restyles the update button. Clicks either open a Yes/No
 * dialog or go straight to a system screen. onActivityResult turns uninstall and store returns
 * into result code 11 and finishes once the app is gone, and storage permissions gate cache
 * clearing.
 */
package com.lorsaria.softwaresystemupdate.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.softwaresystemupdate.R;
import com.lorsaria.softwaresystemupdate.versioncheck.VersionCallback;
import com.lorsaria.softwaresystemupdate.versioncheck.VersionChecker;
import com.lorsaria.softwaresystemupdate.interfaces.ActionCallback;
import com.lorsaria.softwaresystemupdate.datalayers.model.AppListModel;
import com.lorsaria.softwaresystemupdate.datalayers.storage.AppPref;
import com.lorsaria.softwaresystemupdate.utils.AdManager;
import com.lorsaria.softwaresystemupdate.utils.ApkUtils;
import com.lorsaria.softwaresystemupdate.utils.PermissionDialogHelper;
import com.lorsaria.softwaresystemupdate.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DetailofAppActivity extends BaseActivity implements ActionCallback {


    /**
     * Both read and write must be held before any folder is touched; the same array is checked in
     * onClick, onRequestPermissionsResult, onActivityResult and the denied-permission dialog.
     */
    String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Used for the runtime permission request and also passed on by showPermissionDialog to the
     * settings screen, so a return from either path is handled by the 456 branches.
     */
    int storagePermissionRequestCode = 456;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.ivAppIcon)
    ImageView ivAppIcon;
    @BindView(R.id.tvAppName)
    AppCompatTextView tvAppName;
    @BindView(R.id.tvAppVersion)
    AppCompatTextView tvAppVersion;
    @BindView(R.id.lluninstallApp)
    LinearLayout lluninstallApp;
    @BindView(R.id.cvUpdate)
    CardView cvUpdate;
    @BindView(R.id.tvupdateinfo)
    AppCompatTextView tvupdateinfo;
    @BindView(R.id.icback)
    ImageView icback;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.tvUpdatebutton)
    AppCompatTextView tvUpdatebutton;
    @BindView(R.id.rlapp)
    RelativeLayout rlapp;

    @BindView(R.id.llLaunchApp)
    LinearLayout llLaunchApp;
    @BindView(R.id.llOpeninPlayStrore)
    LinearLayout llOpeninPlayStrore;
    @BindView(R.id.llClearcache)
    LinearLayout llClearcache;

    @BindView(R.id.cvUnInsall)
    CardView cvUnInsall;

    /**
     * Path of the installed APK from the "AppSource" extra; loadArchiveInfo parses it, so it must
     * be set before that call.
     */
    String sourceApkPath = "";
    /**
     * packageName drives every action: version match, store link, launch, uninstall and cache
     * path. cacheDirPath is rewritten on each clearAppCache call.
     */
    String packageName = "", appName = "", appVersion = "", cacheDirPath;
    Drawable appIcon;
    /**
     * Request code for the store screen; on return onActivityResult re-checks whether the package
     * is still installed.
     */
    private int marketRequestCode = 2;
    /**
     * Carries icon and name into showNavigateDialog; the icon stays unset when the APK cannot be
     * parsed.
     */
    AppListModel appListModel = new AppListModel();


    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_detailapp;
    }

    @Override
    protected ActionCallback getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The extras are read before loadArchiveInfo because it parses sourceApkPath; a missing
        // extra leaves the field null.
        Intent intent = getIntent();//createing for getting app source
        sourceApkPath = intent.getStringExtra("AppSource");
        packageName = intent.getStringExtra("PackageName");
        appName = intent.getStringExtra("AppName");
        appVersion = intent.getStringExtra("AppVersion");

        // Requested ahead of onBackPressed, which calls showInterstitialAd.
        AdManager.loadInterstitialAd(this);

        loadArchiveInfo();

        tvAppName.setText(appName);
        tvAppVersion.setText(appVersion);

        cvUnInsall.setVisibility(View.GONE);

        // A package that is not installed leaves packageInfo null, so no version check runs and
        // the button keeps its layout text.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            VersionChecker versionChecker = new VersionChecker(DetailofAppActivity.this);
            versionChecker.checkVersion(packageInfo, new VersionCallback() {
                @Override
                public void versionCall(PackageInfo packageInfo, String latestVersion, String versionStatus, boolean updateAvailable) {

                    // Skips all UI work when tvUpdatebutton is null, which is the case after the
                    // bindings have been cleared.
                    if (tvUpdatebutton != null) {
                        if (updateAvailable) {
                            // Results for any other package name are ignored; the comparison
                            // ignores case.
                            if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
                                // "0" gives the plain label; any other version is appended after a
                                // dash, e.g. "2.4.1" shows the update_now text followed by
                                // "-2.4.1".
                                if (latestVersion.equals("0")) {
                                    tvupdateinfo.setText(R.string.new_update);
                                    tvUpdatebutton.setBackgroundColor(getResources().getColor(R.color.fabrateus));
                                    tvUpdatebutton.setTextColor(getResources().getColor(R.color.white));
                                    tvUpdatebutton.setText(getString(R.string.update_now));
                                } else {
                                    tvupdateinfo.setText(R.string.new_update);
                                    tvUpdatebutton.setBackgroundColor(getResources().getColor(R.color.fabrateus));
                                    tvUpdatebutton.setTextColor(getResources().getColor(R.color.white));
                                    tvUpdatebutton.setText(getString(R.string.update_now).concat("-").concat(latestVersion));
                                }
                            }
                        } else {
                            if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
                                // An empty latestVersion with status "NetworkError" or
                                // "Unpublished" picks those messages; every other non-update
                                // result, including an empty version with some other status, is
                                // shown as up to date.
                                if (latestVersion.equals("") && versionStatus.equalsIgnoreCase("NetworkError")) {
                                    tvupdateinfo.setText(R.string.network_connection);
                                    tvUpdatebutton.setBackgroundColor(getResources().getColor(R.color.bordercolor));
                                    tvUpdatebutton.setTextColor(getResources().getColor(R.color.black));
                                    tvUpdatebutton.setText(R.string.checknetworkcon);
                                } else if (latestVersion.equals("") && versionStatus.equalsIgnoreCase("Unpublished")) {
                                    tvupdateinfo.setText(R.string.app_unpublished);
                                    // Only the unpublished case disables the button, so a disabled
                                    // view no longer delivers clicks to onClick and the store
                                    // dialog cannot open from it.
                                    tvUpdatebutton.setFocusable(false);
                                    tvUpdatebutton.setEnabled(false);
                                    tvUpdatebutton.setBackgroundColor(getResources().getColor(R.color.bordercolor));
                                    tvUpdatebutton.setTextColor(getResources().getColor(R.color.white));
                                    tvUpdatebutton.setText(R.string.app_unpublished);
                                } else {
                                    tvupdateinfo.setText(R.string.no_update);
                                    tvUpdatebutton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                    tvUpdatebutton.setTextColor(getResources().getColor(R.color.white));
                                    tvUpdatebutton.setText(R.string.app_upto_date);
                                }
                            }
                        }

                    }
                }
            });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home item closes the screen directly, bypassing onBackPressed and its
        // interstitial.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadArchiveInfo() {

        // Parses the APK file itself; a null result for an unreadable path leaves both the icon
        // view and the model's icon unset.
        PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(sourceApkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // Both source paths must point at the file, or loadIcon cannot reach the APK's
            // resources.
            appInfo.sourceDir = sourceApkPath;
            appInfo.publicSourceDir = sourceApkPath;

            appIcon = appInfo.loadIcon(getPackageManager());
            ivAppIcon.setImageDrawable(appIcon);

            //set app details
            appListModel.setAppIcon(appIcon);
            appListModel.setAppName(appName);

        }
    }

    /**
     * One handler for six views; the update button, store row and launch row pass through a Yes/No
     * dialog, while uninstall, cache and back act at once.
     */
    @OnClick({R.id.icback, R.id.llClearcache, R.id.tvUpdatebutton, R.id.llOpeninPlayStrore, R.id.lluninstallApp, R.id.llLaunchApp})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.icback:
                onBackPressed();
                break;

            case R.id.llClearcache:
                // With permissions held the cache is cleared now; otherwise the clear is retried
                // from onRequestPermissionsResult.
                if (PermissionDialogHelper.hasPermissions(this, storagePermissions)) {
                    clearAppCache(packageName);
                    Toast.makeText(this, getString(R.string.clear_application_s_temp_file), Toast.LENGTH_SHORT).show();
                } else {
                    PermissionDialogHelper.requestPermissions(DetailofAppActivity.this, storagePermissions, storagePermissionRequestCode);
                }
                break;
            case R.id.tvUpdatebutton:
                // Type 11 selects the store wording in the dialog; both the update button and the
                // store row end in openPlayStore.
                showNavigateDialog(11, appListModel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPlayStore(packageName);
                    }
                });
                break;

            case R.id.llOpeninPlayStrore:

                showNavigateDialog(11, appListModel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPlayStore(packageName);
                    }
                });
                break;

            case R.id.lluninstallApp:

                uninstallApp(packageName);

                break;

            case R.id.llLaunchApp:

                // Type 0 selects the on-device wording.
                showNavigateDialog(0, appListModel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchApp(packageName);
                    }
                });
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every returned result must be granted. An interrupted request returns no results and
        // clears nothing.
        if (requestCode == storagePermissionRequestCode) {

            // Example: two permissions requested and one granted gives a list of size 1 against
            // length 2, so the denied dialog is shown instead.
            List<String> grantedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i]);
                }
            }
            if (grantResults.length > 0 && grantedPermissions.size() == grantResults.length) {
                clearAppCache(packageName);
                Toast.makeText(this, getString(R.string.clear_application_s_temp_file), Toast.LENGTH_SHORT).show();
            } else {
                showPermissionDialog(requestCode, getString(R.string.readwritepermissiontext), "");
            }

        }
    }

    //uninstall app
    public void uninstallApp(String packageName) {
        // The "package:" URI names the app to the system uninstaller.
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent =
                new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);//this will help getting result code on on activity result after user click to unknow or yes button
        // Code 11 routes the result to the first branch of onActivityResult.
        startActivityForResult(uninstallIntent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A confirmed uninstall hands 11 to the caller and closes the screen; a cancel hands back
        // RESULT_CANCELED and stays open.
        if (requestCode == 11) {
            if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);
            } else if (resultCode == RESULT_OK) {
                setResult(11);
                finish();

            }
        }

        // The store returns no uninstall status, so installed state is queried again: still
        // installed keeps the screen with RESULT_CANCELED, gone gives 11 and finish like a
        // confirmed uninstall.
        if (requestCode == marketRequestCode) {
            if (isPackageInstalled(packageName)) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(11);
                finish();
            }
        }

        // Returning from the settings screen re-checks permissions and clears only if they are now
        // held; otherwise nothing happens.
        if (requestCode == storagePermissionRequestCode) {
            if (PermissionDialogHelper.hasPermissions(DetailofAppActivity.this, storagePermissions)) {
                clearAppCache(packageName);
                Toast.makeText(this, getString(R.string.clear_application_s_temp_file), Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any NameNotFoundException counts as not installed; the flag only affects which details are
     * filled in.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //launch app
    public boolean launchApp(String packageName) {
        // Null when the package has no launcher entry or is not installed; then false is returned
        // and nothing starts.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            return false;
        }
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(launchIntent);
        return true;
    }

    //open play store
    public void openPlayStore(String packageName) {
        try {
            // Tries the market: URI first; if no app handles it, the web store page opens instead.
            // Both use marketRequestCode, so the install check runs on return either way.
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)), marketRequestCode);

        } catch (ActivityNotFoundException anfe) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)), marketRequestCode);

        }
    }


    //clear app cache
    public void clearAppCache(String packageName) {
        // Example: "com.example.app" becomes the external storage root plus
        // "/Android/data/com.example.app"; only folders named "cache" below it are removed.
        cacheDirPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + packageName;
        clearCacheDirs(new File(cacheDirPath));
    }

    /**
     * Walks directories only. A subdirectory named exactly "cache" is removed whole and not
     * descended into, other directories are searched recursively, and plain files are left alone.
     * A directory that cannot be listed is left alone too.
     */
    public void clearCacheDirs(File file) {
        File[] children = file != null && file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File f : children) {
                if (f.isDirectory()) {
                    if (f.getName().equals("cache")) {
                        deleteFile(f);
                    } else {
                        clearCacheDirs(f);
                    }
                }
            }
        }
    }

    /**
     * Accepts a plain file or a whole tree, deleting children before their parent; null or a path
     * that is neither file nor directory does nothing.
     */
    public void deleteFile(File file) {
        if (file != null && file.isDirectory()) {
            // a directory can only be deleted once it is empty
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
            file.delete();
        } else if (file != null && file.isFile()) {
            file.delete();
        }
    }


    @Override
    public void onBackPressed() {
        // The ad call comes before super.onBackPressed finishes the activity; the icback button
        // also routes here.
        AdManager.showInterstitialAd(this);
        super.onBackPressed();
    }


    /**
     * The positive button opens app settings while permissions are still missing, otherwise
     * requests them again; the negative button does nothing. Both paths reuse requestCode, so
     * results come back to the 456 branches.
     */
    private void showPermissionDialog(final int requestCode, String title, String message) {
        PermissionDialogHelper.dismissPermissionDialog();

        PermissionDialogHelper.showPermissionDeniedDialog(this, title, message, v -> {

            // Checking Self Permissions
            if (!PermissionDialogHelper.hasPermissions(DetailofAppActivity.this, storagePermissions)) {
                ApkUtils.openAppSettings(this, requestCode);
            } else {
                PermissionDialogHelper.requestPermissions(this, storagePermissions, requestCode);
            }
        }, v -> {

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner loads only when the stored consent flag is true; with the default false no
        // banner is requested.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdManager.loadBannerAd(rlAds, this);
        }
    }

    @Override
    public void onAction() {
        AdManager.loadBannerAd(rlAds, this);
        AdManager.loadInterstitialAd(this);
    }

    /**
     * Builds a new dialog on every call; onClickListener runs only after Yes, once the dialog has
     * been dismissed.
     */
    public void showNavigateDialog(int type, AppListModel appListModel, View.OnClickListener onClickListener) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_navigate_playstore);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        Window window = dialog.getWindow();
        if (window != null) {
            // Starts from the window's current attributes so only the size changes; the
            // transparent background leaves just the layout's own content visible.
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // This width replaces MATCH_PARENT: screen width less a tenth, with integer division,
            // e.g. 1080 - 108 = 972.
            layoutParams.width = ScreenUtils.screenWidth - (ScreenUtils.screenWidth / 10);
            window.setAttributes(layoutParams);
        }

        AppCompatImageView ivAdvAppLogo = dialog.findViewById(R.id.ivAdvAppLogo);
        AppCompatTextView tvAdvAppName = dialog.findViewById(R.id.tvAdvAppName);
        AppCompatTextView tvAdvDescription = dialog.findViewById(R.id.tvAdvDescription);

        AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        AppCompatTextView tvNo = dialog.findViewById(R.id.tvNo);

        // A null model leaves the icon, name and description as the layout defines them.
        if (appListModel != null) {
            ivAdvAppLogo.setImageDrawable(appListModel.appIcon);
            tvAdvAppName.setText(appListModel.getAppName());

            if (type == 11) {
                tvAdvDescription.setText(getResources().getString(R.string.are_you_sure_you_want_to_open)
                        .concat(appListModel.getAppName())
                        .concat(getResources().getString(R.string.in_playstore)));
            } else {
                tvAdvDescription.setText(getResources().getString(R.string.are_you_sure_you_want_to_open)
                        .concat(appListModel.getAppName())
                        .concat(getResources().getString(R.string.in_device)));
            }

        }


        tvYes.setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog is dismissed first so it is gone before the action starts another
            // activity; tvYes is passed as the clicked view.
            onClickListener.onClick(tvYes);
        });

        tvNo.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

}
