/*
 * Lists installed apps in one of four modes picked by the REQ_CODE intent extra. Each mode tints
 * the status bar, toolbar and content to match, then loads the list on a background AsyncTask
 * behind a spinner the user cannot dismiss. Each scan task fills appList, and its onPostExecute
 * closes the dialog and calls setupAdapter. That method copies appList into itemsWithAds,
 * interleaves ad builders when consent is stored and ads are not removed, and attaches a
 * RecyclerView adapter. A row tap opens a detail screen (request 11), the update action launches
 * the system uninstaller (request 22), and the menu action copies the APK to a backup once storage
 * permission is held; onActivityResult then removes the row at selectedPosition.
 */
package com.lorsaria.softwaresystemupdate.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.softwaresystemupdate.R;
import com.lorsaria.softwaresystemupdate.adapter.AppsAndAdsAdapter;
import com.lorsaria.softwaresystemupdate.interfaces.ActionCallback;
import com.lorsaria.softwaresystemupdate.datalayers.model.AppListModel;
import com.lorsaria.softwaresystemupdate.datalayers.storage.AppPref;
import com.lorsaria.softwaresystemupdate.utils.AppFileUtils;
import com.lorsaria.softwaresystemupdate.utils.ApkUtils;
import com.lorsaria.softwaresystemupdate.utils.PermissionDialogHelper;
import com.google.android.gms.ads.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListAppActivity extends BaseActivity implements ActionCallback {
    /**
     * Scratch fields overwritten for each package inside the load loops before its AppListModel is
     * built; afterwards they hold only the last package read.
     */
    String appName = "";
    Drawable icon;
    String packageName = "";
    String sourceDir = "";
    String versionName = "";
    long installTime;
    long updateTime;
    /**
     * Adapter position of the last tapped row, read by onActivityResult to remove that row after
     * the detail screen or uninstaller returns.
     */
    int selectedPosition;
    String selectedPackage;
    PackageManager packageManager;
    ProgressDialog progressDialog;
    /**
     * Counts finished share tasks; starting at 2 makes the first finish take the even branch in
     * onShareDone.
     */
    int shareCount = 2;
    /**
     * Cleared by a row tap or update tap so a second tap cannot open another screen before the
     * first one returns; onResume sets it back.
     */
    boolean clickEnabled = true;
    /**
     * Scan currently running; the load loops poll it for cancellation and onDestroy cancels it.
     */
    AsyncTask scanTask;
    @BindView(R.id.rvApplist)
    RecyclerView rvApplist;
    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.tvtittle)
    AppCompatTextView tvtittle;
    @BindView(R.id.edtSearch)
    AppCompatEditText edtSearch;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.ivclose)
    ImageView ivclose;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content_app_list)
    RelativeLayout contentAppList;
    @BindView(R.id.tvNoresult)
    AppCompatTextView tvNoresult;
    /**
     * Loaded AppListModel items, filled on the scan thread and read on the UI thread once the task
     * completes.
     */
    List<Object> appList = new ArrayList<>();
    /**
     * Snapshot of the adapter's items taken when uninstall is tapped during a search; the close
     * button resets it to an empty list.
     */
    List<Object> filteredList = new ArrayList<>();
    public AppsAndAdsAdapter adapter;
    /**
     * Mode read from the REQ_CODE extra and also passed to the adapter; only 11, 22, 33 and 44
     * start a scan, and any other value leaves adapter null.
     */
    int requestCode = 0;
    boolean searchActive = false;
    public int adInterval = 5;
    /**
     * List handed to the adapter: appList items with ad builders inserted between them.
     */
    private List<Object> itemsWithAds = new ArrayList<>();
    /**
     * App whose menu action was tapped, kept so the share can resume after a permission dialog or
     * settings screen returns.
     */
    private AppListModel selectedApp;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_list_app;
    }

    @Override
    protected ActionCallback getCallback() {
        return this;
    }

    /**
     * Storage permissions required before an APK is copied; checked by the menu action and
     * requested with permissionRequestCode.
     */
    String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    int permissionRequestCode = 456;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra falls back to 0, which matches no branch below.
        requestCode = getIntent().getIntExtra("REQ_CODE", 0);

        // Modes 11 and 22 both scan user apps and differ only in color; 33 scans launchable system
        // apps; 44 takes the list from ApkUtils.
        if (requestCode == 11) {
            // setStatusBarColor exists only from Lollipop on, so older devices keep their default
            // status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.fabappupdate));
            }

            contentAppList.setBackgroundColor(getResources().getColor(R.color.fabappupdate));
            toolbar.setBackgroundColor(getResources().getColor(R.color.fabappupdate));
            showProgress("Scanning  App");
            startScan(new UserScanTask());
        } else if (requestCode == 22) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.fabuninstall));
            }

            contentAppList.setBackgroundColor(getResources().getColor(R.color.fabuninstall));
            toolbar.setBackgroundColor(getResources().getColor(R.color.fabuninstall));
            showProgress("Scanning App");
            startScan(new UserScanTask());
        } else if (requestCode == 33) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.fabSystemUpdate));
            }
            contentAppList.setBackgroundColor(getResources().getColor(R.color.fabSystemUpdate));
            toolbar.setBackgroundColor(getResources().getColor(R.color.fabSystemUpdate));

            showProgress("Scanning System App");
            startScan(new SystemScanTask());

        } else if (requestCode == 44) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.fabappbackup));
            }

            contentAppList.setBackgroundColor(getResources().getColor(R.color.fabappbackup));
            toolbar.setBackgroundColor(getResources().getColor(R.color.fabappbackup));
            showProgress("Scanning AppList");
            startScan(new AppListLoadTask());
        }

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The adapter exists only after a scan finishes, so text typed earlier filters
                // nothing.
                if (adapter != null)
                    adapter.getFilter().filter(text.toString().trim());

                searchActive = true;
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
    }

    /**
     * Keeps the task in scanTask before it starts, since the scan loops poll scanTask.
     */
    private void startScan(AsyncTask<Void, Void, Void> task) {
        scanTask = task;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public class AppListLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Positive values lower this pool thread's scheduling priority, so the package scan
            // yields to the UI thread.
            android.os.Process.setThreadPriority(9);
            // Replaces appList with a new list, where the user and system scans append to the
            // existing one.
            appList = ApkUtils.getAppList(ListAppActivity.this);
            return null;
        }

        /**
         * Runs on the UI thread, so the dialog and RecyclerView can be touched; AsyncTask skips it
         * when the task was cancelled.
         */
        @Override
        protected void onPostExecute(Void result) {
            onLoadDone(result);
        }

        protected void onLoadDone(Void result) {
            // progressDialog is the one onCreate created through showProgress just before starting
            // this task.
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            setupAdapter();


        }
    }

    /**
     * Scans apps without the system flag; used by modes 11 and 22.
     */
    public class UserScanTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            android.os.Process.setThreadPriority(9);
            loadUserApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onScanDone(result);
        }

        protected void onScanDone(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            setupAdapter();


        }
    }

    /**
     * Scans system apps that have a launcher entry; used by mode 33.
     */
    public class SystemScanTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            android.os.Process.setThreadPriority(9);
            loadSystemApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onScanDone(result);
        }

        protected void onScanDone(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            setupAdapter();


        }
    }

    /**
     * Keeps packages without FLAG_SYSTEM, leaves out this app itself, appends one AppListModel per
     * package to appList and sorts by name. It runs on the scan thread and returns early,
     * unsorted, once scanTask is cancelled, which is why startScan must assign scanTask before
     * executing.
     */
    public void loadUserApps() {

        packageManager = getPackageManager();
        List<ApplicationInfo> installedAppList = packageManager
                .getInstalledApplications(PackageManager.GET_META_DATA);

        List<ApplicationInfo> userAppList = new ArrayList<>();

        for (int i = 0; i < installedAppList.size(); i++) {
            // Updated preinstalled apps keep FLAG_SYSTEM as well, so they are excluded here too.
            if ((installedAppList.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                userAppList.add(installedAppList.get(i));
            }
        }

        for (ApplicationInfo info : userAppList) {
            // Checked once per package, so a destroyed screen stops the loop within one iteration.
            if (scanTask.isCancelled()) {
                return;
            }

            PackageInfo packageinfo = null;
            try {
                // Only versionName and the two timestamps are read from this result.
                packageinfo = getPackageManager().getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException e) {
                // Removed since it was listed: it is left out.
                e.printStackTrace();
                continue;
            }
            // Compared with this app's own package so the list never includes itself.
            if (!info.packageName.equals(getPackageName())) {
                appName = info.loadLabel(getPackageManager()).toString();
                icon = info.loadIcon(getPackageManager());
                packageName = info.packageName;
                sourceDir = info.publicSourceDir;
                versionName = packageinfo.versionName;
                installTime = packageinfo.firstInstallTime;
                updateTime = packageinfo.lastUpdateTime;

                appList.add(new AppListModel(appName, icon, packageName, sourceDir, versionName, installTime, updateTime));

            }
        }
        // A cancelled scan returns before this sort, but its list is never displayed because
        // onPostExecute is skipped.
        Collections.sort(appList, AppListModel.sortByAppName);

    }

    /**
     * Unlike loadUserApps, keeps only packages that carry FLAG_SYSTEM and have a launch intent, so
     * system components without a launcher entry are dropped, and it sorts by update date instead
     * of name. It does not exclude this app's own package.
     */
    public void loadSystemApps() {

        PackageManager pkManager = getPackageManager();

        List<ApplicationInfo> installedAppList = pkManager.getInstalledApplications(PackageManager.GET_META_DATA);
        List<ApplicationInfo> systemAppList = new ArrayList<>();

        for (int i = 0; i < installedAppList.size(); i++) {
            // The && evaluates getLaunchIntentForPackage first, so it is queried for every
            // installed package before the flag test.
            if (pkManager.getLaunchIntentForPackage(installedAppList.get(i).packageName) != null &&
                    (installedAppList.get(i).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                systemAppList.add(installedAppList.get(i));
            }
        }
        for (ApplicationInfo info : systemAppList) {
            if (scanTask.isCancelled()) {
                return;
            }

            PackageInfo packageinfo = null;
            try {
                packageinfo = getPackageManager().getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException e) {
                // Removed since it was listed: it is left out.
                e.printStackTrace();
                continue;
            }
            appName = info.loadLabel(getPackageManager()).toString();
            icon = info.loadIcon(getPackageManager());
            packageName = info.packageName;
            sourceDir = info.publicSourceDir;
            versionName = packageinfo.versionName;
            installTime = packageinfo.firstInstallTime;
            updateTime = packageinfo.lastUpdateTime;

            appList.add(new AppListModel(appName, icon, packageName, sourceDir, versionName, installTime, updateTime));
        }
        Collections.sort(appList, AppListModel.sortByappUpdateDate);
    }


    /**
     * One handler for the three toolbar icons, wired through the generated binding class.
     */
    @OnClick({R.id.icBack, R.id.ivSearch, R.id.ivclose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                onBackPressed();


                break;
            // Swaps the title row for the search field and focuses it so the keyboard opens on
            // that field.
            case R.id.ivSearch:
                icBack.setVisibility(View.GONE);
                tvtittle.setVisibility(View.GONE);
                ivSearch.setVisibility(View.GONE);
                ivclose.setVisibility(View.VISIBLE);
                edtSearch.setVisibility(View.VISIBLE);
                edtSearch.requestFocus();
                edtSearch.setFocusableInTouchMode(true);
                ApkUtils.showKeyboard(edtSearch, this);
                break;
            // Restores the title row; setText("") fires the watcher, which passes an empty query
            // to the adapter's filter.
            case R.id.ivclose:
                searchActive = false;
                icBack.setVisibility(View.VISIBLE);
                tvtittle.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.VISIBLE);
                edtSearch.setVisibility(View.GONE);
                edtSearch.setText("");
                ivclose.setVisibility(View.GONE);
                ApkUtils.hideKeyboard(this);
                filteredList = new ArrayList<>();
                break;
        }
    }

    @Override
    public void onAction() {
        // Same gate as setupAdapter: ads are shown only when consent was saved and ads were not
        // removed, and both flags default to false.
        boolean isConsentSet = AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false);
        boolean isAdsRemoved = AppPref.getInstance(ListAppActivity.this).getValue("REMOVE_ADS_KEY", false);

        if (isConsentSet && !isAdsRemoved) {
            insertAds();
            // itemsWithAds is the list passed to the adapter's constructor; setItems hands it over
            // again after the new builders are added.
            adapter.setItems(itemsWithAds);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The requestCode parameter shadows the mode field here. Request 11 is the detail screen,
        // which signals removal with result code 11 rather than RESULT_OK.
        if (requestCode == 11 && resultCode == 11) {
            adapter.removeItem(selectedPosition);
        }
        // Request 22 is the uninstaller, which reports RESULT_OK on success because
        // EXTRA_RETURN_RESULT was set.
        if (requestCode == 22 && resultCode == RESULT_OK) {
            adapter.removeItem(selectedPosition);
        }
        // Reached when the settings screen opened from the permission rationale returns; sharing
        // resumes only if storage access is now granted.
        if (requestCode == permissionRequestCode) {

            if (PermissionDialogHelper.hasPermissions(this, permissions)) {
                new ShareApkTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedApp);
            }
        }
    }

    // Inserts an ad loader entry every adInterval items
    private void insertAds() {
        // Each insert grows the list and the bound is re-read. With 7 apps: i=0 inserts (size 8),
        // i=5 inserts (size 9), and i=10 stops, leaving builders at 0 and 5. Because i may equal
        // the size, a builder can also be appended at the end.
        for (int i = 0; i <= itemsWithAds.size(); i += adInterval) {
                // Builders are stored unbuilt as list items for the adapter.
                AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");
                itemsWithAds.add(i, builder);
        }
    }

    /**
     * Called on the UI thread when a scan finishes. Appends appList to itemsWithAds, inserts ads
     * when allowed, and attaches a new adapter whose three row callbacks are overridden below.
     */
    private void setupAdapter() {

        itemsWithAds.addAll(appList);

        boolean isConsentSet = AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false);
        boolean isAdsRemoved = AppPref.getInstance(ListAppActivity.this).getValue("REMOVE_ADS_KEY", false);

        if (isConsentSet && !isAdsRemoved) {
            insertAds();
        }

        adapter = new AppsAndAdsAdapter(itemsWithAds, requestCode, this) {
            @Override
            public void onAppClicked(int position, AppListModel model) {
                // Blocks double taps until onResume re-enables clicks after the detail screen.
                if (clickEnabled) {
                    clickEnabled = false;
                    // Passes the row's fields as extras; a result code of 11 from this screen
                    // removes the row.
                    Intent intent = new Intent(ListAppActivity.this, DetailofAppActivity.class);
                    intent.putExtra("AppName", model.getAppName());
                    intent.putExtra("AppSource", model.getAppSourceDir());
                    intent.putExtra("PackageName", model.getAppPackageName());
                    intent.putExtra("AppInstallDate", model.getAppinstalledDate());
                    intent.putExtra("AppUpdateDate", model.getAppUpdateDate());
                    intent.putExtra("AppVersion", model.getAppVersion());
                    selectedPosition = position;
                    startActivityForResult(intent, 11);
                }
            }

            @Override
            public void onAppMenuClicked(int position, AppListModel model, View view) {
                // Stored before the permission check so the later grant paths can share the same
                // app.
                selectedApp = model;
                if (PermissionDialogHelper.hasPermissions(ListAppActivity.this, permissions)) {
                    new ShareApkTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, model);
                } else {
                    PermissionDialogHelper.requestPermissions(ListAppActivity.this, permissions, permissionRequestCode);
                }
            }

            @Override
            public void onAppUpdateClicked(int position, AppListModel model) {
                if (clickEnabled) {
                    clickEnabled = false;
                    if (searchActive) {
                        filteredList = adapter.getItems();
                    }
                    selectedPackage = model.getAppPackageName();
                    // Starts the uninstaller; selectedPosition is still set in time because the
                    // result arrives only after this method returns.
                    ListAppActivity.this.uninstallApp(model.getAppPackageName());
                    selectedPosition = position;
                }
            }

        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(ListAppActivity.this);
        rvApplist.setLayoutManager(layoutManager);
        // Item changes do not resize the RecyclerView itself, so it does not redo its own layout
        // on each update.
        rvApplist.setHasFixedSize(true);
        rvApplist.setAdapter(adapter);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            List<String> acceptedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    acceptedPermissions.add(permissions[i]);
                }
            }

            // Sharing proceeds only when every requested permission was granted; an interrupted
            // request returns no results and grants nothing.
            if (grantResults.length > 0 && acceptedPermissions.size() == grantResults.length) {

                new ShareApkTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedApp);
            } else {
                String message = getString(R.string.readwritepermissiontext);
                String messageHeader = "";
                showPermissionRationale(requestCode, message, messageHeader);
            }
        }
    }

    /**
     * Replaces any open permission dialog with a denial dialog. Its positive action opens app
     * settings when the helper says no rationale should be shown, passing requestCode so
     * onActivityResult can retry; otherwise it requests the permissions again. The negative action
     * does nothing.
     */
    private void showPermissionRationale(int requestCode, String message, String messageHeader) {
        PermissionDialogHelper.dismissPermissionDialog();

        PermissionDialogHelper.showPermissionDeniedDialog(this, message, messageHeader, view -> {
            if (!PermissionDialogHelper.shouldShowRationale(this, permissions)) {
                ApkUtils.openAppSettings(this, requestCode);
            } else {
                PermissionDialogHelper.requestPermissions(this, permissions, requestCode);
            }

        }, view -> {

        });
    }

    /**
     * EXTRA_RETURN_RESULT makes the uninstaller report its outcome to onActivityResult under
     * request 22, where RESULT_OK removes the row.
     */
    public void uninstallApp(String packageName) {
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
        uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(uninstallIntent, 22);
    }

    /**
     * Creates a fresh dialog on each call and stores it in progressDialog, so the task callbacks
     * close the most recent one; back presses and outside taps cannot dismiss it.
     */
    public void showProgress(String message) {
        progressDialog = new ProgressDialog(ListAppActivity.this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Copies the given APKs off the UI thread behind a spinner, then opens ScanApkActivity.
     */
    public class ShareApkTask extends AsyncTask<AppListModel, Void, Void> {

        @Override
        protected Void doInBackground(AppListModel... appListModels) {
            return shareApks(appListModels);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onShareDone(aVoid);
        }

        protected Void shareApks(AppListModel... models) {
            for (AppListModel model : models) {
                // The backup name is the label plus the version; for example, an app "Notes" at
                // version 2.1 becomes "Notes v-2.1".
                AppFileUtils.copyApkToBackup(model.getAppSourceDir(), model.getAppName() + " v-" + model.getAppVersion(), ListAppActivity.this);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the copy starts, so the dialog is shown first.
            showProgress("Please Wait...");
        }


        protected void onShareDone(Void result) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            // Trace from 2: the first finish is even, resets to 0 and ends at 1; the next is odd
            // and ends at 2; so the branches alternate, and both open ScanApkActivity with the
            // same extra.
            if (shareCount % 2 == 0) {
                shareCount = 0;
                Intent intent = new Intent(ListAppActivity.this, ScanApkActivity.class);
                intent.putExtra("REQFOR_ADDNOT_LOAD", 11);
                startActivity(intent);

            } else {
                Intent intent = new Intent(ListAppActivity.this, ScanApkActivity.class);
                intent.putExtra("REQFOR_ADDNOT_LOAD", 11);
                startActivity(intent);

            }
            shareCount++;
        }

    }

    @Override
    protected void onResume() {
        // Returning from the detail screen or the uninstaller re-enables row taps.
        clickEnabled = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanTask != null) {
            // cancel(true) interrupts the scan thread, and the load loops return at their next
            // isCancelled check.
            scanTask.cancel(true);
        }
        // A cancelled scan never closes its dialog, so it is closed here with the screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
