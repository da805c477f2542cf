/*
 * Walks external storage on a background AsyncTask and collects every file whose name ends in
 * ".apk". For each readable archive it stores the label, icon, version, package name, size in MiB
 * and last-modified time in apkList, then flags the ones whose package name appears in
 * MainActivity.installedApps and shows the list in a RecyclerView. Selection lives in three places
 * that must change together: each model's selected flag, selectedPositions and selectedApks. The
 * select-all checkbox and the per-row toggles drive each other, with suppressCheckChange telling a
 * row-driven uncheck from a user uncheck. The share/delete card shows only while selectedPositions
 * is non-empty, and share and delete act on selectedApks.
 */
package com.lorsaria.softwaresystemupdate.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsaria.softwaresystemupdate.R;
import com.lorsaria.softwaresystemupdate.adapter.ScanApkAdapter;
import com.lorsaria.softwaresystemupdate.interfaces.ActionCallback;
import com.lorsaria.softwaresystemupdate.datalayers.model.ScanApkModel;
import com.lorsaria.softwaresystemupdate.datalayers.storage.AppPref;
import com.lorsaria.softwaresystemupdate.utils.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands its layout to BaseActivity and returns itself from getCallback, so onAction's ad loading
 * runs whenever that callback is invoked.
 */
public class ScanApkActivity extends BaseActivity implements ActionCallback {
    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cbSelectAll)
    CheckBox cbSelectAll;
    @BindView(R.id.rvApkList)
    RecyclerView rvApkList;
    @BindView(R.id.tvNoScanApk)
    AppCompatTextView tvNoScanApk;
    @BindView(R.id.tvDelete)
    AppCompatTextView tvDelete;
    @BindView(R.id.tvShare)
    AppCompatTextView tvShare;
    @BindView(R.id.cvShareandDelete)
    CardView cvShareandDelete;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    /**
     * Spinner shown from onCreate until onScanFinished cancels it; onDestroy also closes it.
     */
    ProgressDialog progressDialog;

    /**
     * Stays null until the scan's onPostExecute builds it, which is why resetSelection checks for
     * null.
     */
    public ScanApkAdapter adapter;
    /* Positions of the currently selected APKs. */
    private Map<Integer, Boolean> selectedPositions = new HashMap<>();
    /**
     * The selected models themselves, in the order they were added; share and delete read this
     * list, not selectedPositions.
     */
    private ArrayList<ScanApkModel> selectedApks = new ArrayList<>();
    File rootDir;
    /**
     * Polled by scanDirectory for every directory entry, so cancelling it stops the walk.
     */
    AsyncTask scanTask;
    /**
     * Filled on the scan thread, then passed to the adapter; each removal here is followed by a
     * notify call.
     */
    ArrayList<ScanApkModel> apkList = new ArrayList<>();
    PackageManager packageManager;
    /**
     * Taken from the "REQFOR_ADDNOT_LOAD" intent extra, or 0 when the extra is absent.
     */
    int requestFor = 0;
    /* Set when a single item toggle updates the select-all box, so that unchecking it keeps the selection. */
    boolean suppressCheckChange = false;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_scan_apk;
    }

    @Override
    protected ActionCallback getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setSupportActionBar(findViewById(R.id.toolbar));

        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the
        // theme's color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.fabscanapk));

        }
        requestFor = getIntent().getIntExtra("REQFOR_ADDNOT_LOAD", 0);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Scanning Apk");
        // Back can dismiss the spinner but touches outside cannot; dismissing it does not stop the
        // scan, which only onDestroy cancels.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        packageManager = getPackageManager();
        // The walk starts at the root of external storage and descends into every readable
        // subdirectory.
        rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        // THREAD_POOL_EXECUTOR lets the scan run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        // Kept in scanTask before it starts, since scanDirectory polls scanTask.
        ScanTask task = new ScanTask();
        scanTask = task;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rootDir);
        // Checking the box marks every model and rebuilds both selection collections from scratch.
        // Unchecking clears them only when the user unchecked it. When onSelectionChanged unchecks
        // it after a row is deselected, suppressCheckChange is true, so only the flag is reset and
        // the other rows stay selected.
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                if (state) {
                    suppressCheckChange = false;
                    selectedApks.clear();
                    selectedPositions.clear();
                    for (ScanApkModel item : apkList) {
                        int position = apkList.indexOf(item);
                        apkList.get(position).setSelected(true);
                        selectedPositions.put(position, true);
                        selectedApks.add(item);
                        adapter.notifyDataSetChanged();
                    }
                    // With an empty apkList nothing gets selected, so this hides the box again and
                    // unchecks it, which re-enters this listener's uncheck branch over an empty
                    // list.
                    updateSelectionViews();
                } else if (!suppressCheckChange) {
                    for (ScanApkModel item : apkList) {
                        int position = apkList.indexOf(item);
                        apkList.get(position).setSelected(false);
                        selectedPositions.remove(position);
                        selectedApks.remove(item);
                        adapter.notifyDataSetChanged();
                    }
                    updateSelectionViews();
                } else {
                    suppressCheckChange = false;
                }
            }
        });

    }

    /**
     * doInBackground walks from the File passed to execute; onPostExecute then runs on the main
     * thread, where it may touch views.
     */
    public class ScanTask extends AsyncTask<File, Void, Void> {

        @Override
        protected Void doInBackground(File... params) {
            return scanApks(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onScanFinished(result);
        }

        /**
         * Only params[0] is used; markInstalledApps must come after the walk because it reads the
         * finished apkList.
         */
        protected Void scanApks(File... params) {
            File rootDir = params[0];
            scanDirectory(rootDir);
            markInstalledApps();
            return null;
        }

        /**
         * Shows the empty-state text when nothing was found, but builds the adapter in either
         * case.
         */
        protected void onScanFinished(Void result) {
            // Only cancelled if still showing, since the user may already have dismissed it with
            // back.
            if (progressDialog.isShowing())
                progressDialog.cancel();
            if (apkList.size() == 0) {
                tvNoScanApk.setVisibility(View.VISIBLE);
            } else {
                tvNoScanApk.setVisibility(View.GONE);
            }
            setupRecyclerView();
        }
    }


    /**
     * Depth-first walk: subdirectories are entered in listFiles order, and each file whose name
     * ends in ".apk" (case-sensitive) is parsed. Results go into the shared apkList rather than a
     * per-call list, and every call, nested ones included, sorts apkList with sortByappInstallDate
     * before returning it. It returns null once scanTask is cancelled; directories for which
     * listFiles gives null or an empty array add nothing.
     */
    public ArrayList<ScanApkModel> scanDirectory(final File directory) {

        File[] fileList = directory.listFiles();
        if (fileList != null && fileList.length > 0) {
            for (int i = 0; i < fileList.length; i++) {
                // A nested call's null return does not stop its parent, but the parent sees the
                // same cancelled flag at its next entry and returns too.
                if (scanTask.isCancelled())
                    return null;

                if (fileList[i].isDirectory()) {
                    scanDirectory(fileList[i]);
                } else if (fileList[i].getName().endsWith(".apk")) {
                    // getPackageArchiveInfo gives null for files it cannot parse as a package, and
                    // those files are skipped.
                    PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(
                            fileList[i].getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                        // Pointing both source paths at the archive lets loadLabel and loadIcon
                        // read resources from a package that isn't installed.
                        applicationInfo.sourceDir = fileList[i].getAbsolutePath();
                        applicationInfo.publicSourceDir = fileList[i].getAbsolutePath();
                        String name = (String) applicationInfo.loadLabel(getPackageManager());
                        Drawable icon = applicationInfo.loadIcon(getPackageManager());
                        String versionName = packageInfo.versionName;
                        // The file's last-modified time is what the model receives as its install
                        // date.
                        long apkInstallDate = new File(applicationInfo.sourceDir).lastModified();
                        long apkFileSize = fileList[i].length();
                        String apkPackageName = packageInfo.packageName;
                        // Bytes to MiB, e.g. 5,242,880 bytes gives 5.0.
                        double apkSize = apkFileSize / (1024.0 * 1024.0);
                        apkList.add(new ScanApkModel(fileList[i], name, apkPackageName, icon, versionName, apkSize, apkInstallDate));
                    }
                }
            }
        }
        Collections.sort(apkList, ScanApkModel.sortByappInstallDate);
        return apkList;
    }

    /**
     * The anonymous adapter subclass overrides onSelectionChanged, so each row toggle updates the
     * model flag, both selection collections, the select-all box and the card's visibility.
     */
    private void setupRecyclerView() {
        adapter = new ScanApkAdapter(apkList, this) {
            @Override
            public void onSelectionChanged(int position, boolean isSelected, ScanApkModel scanApkModel) {
                apkList.get(position).setSelected(isSelected);
                // Ends true only if every model, the one just toggled included, is selected; with
                // 3 rows and 2 selected it stays false.
                boolean mainSelect = true;
                for (ScanApkModel item : apkList) {
                    if (!item.isSelected) {
                        mainSelect = false;
                    }
                }
                // Set before setChecked so that, if this call unchecks the box, the listener keeps
                // the other selections; if the box becomes checked, the listener clears the flag
                // instead.
                suppressCheckChange = true;
                if (isSelected) {
                    selectedPositions.put(position, true);
                    selectedApks.add(scanApkModel);
                } else {
                    selectedPositions.remove(position);
                    selectedApks.remove(scanApkModel);
                }
                cbSelectAll.setChecked(mainSelect);
                updateSelectionViews();
            }
        };

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvApkList.setLayoutManager(layoutManager);
        rvApkList.setHasFixedSize(true);
        rvApkList.setAdapter(adapter);
    }

    /**
     * Visibility follows selectedPositions alone. When it is empty, select-all is also unchecked,
     * which reaches the listener's uncheck branch if suppressCheckChange is false.
     */
    private void updateSelectionViews() {
        if (selectedPositions.size() > 0) {
            cbSelectAll.setVisibility(View.VISIBLE);
            cvShareandDelete.setVisibility(View.VISIBLE);
        } else {
            cbSelectAll.setVisibility(View.GONE);
            cvShareandDelete.setVisibility(View.GONE);
            cbSelectAll.setChecked(false);
        }
    }

    @OnClick({R.id.icBack, R.id.tvDelete, R.id.tvShare, R.id.cvShareandDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                onBackPressed();
                break;
            case R.id.tvDelete:
                // show() returns before the user answers, so these checks see the list as it was
                // before deletion; deleteApks runs its own empty check afterwards.
                showDeleteDialog();
                updateSelectionViews();
                if (apkList.size() == 0) {
                    tvNoScanApk.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvShare:
                shareApks(selectedApks);
                updateSelectionViews();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Ads load only when the stored "ADS_CONSENT_SET_KEY" flag is true.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdManager.loadInterstitialAd(this);
            AdManager.loadBannerAd(rlAds, this);
        }
        // Clears any selection on every resume, for example on returning from the share chooser.
        resetSelection();
        super.onResume();
    }

    /**
     * The dialog's confirm button deletes every APK in selectedApks and then closes the dialog;
     * its cancel button only closes it.
     */
    public void showDeleteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialogfor_delete);
        // Transparent, so only the dialog layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvDeleteAlert = dialog.findViewById(R.id.tvAlert);
        TextView tvMessageText = dialog.findViewById(R.id.tvmessagetext);
        TextView tvbtnAlertLeave = dialog.findViewById(R.id.tvbtnAlertLeave);
        TextView tvbtnAlertCancle = dialog.findViewById(R.id.tvbtnAlertCancle);

        tvMessageText.setText("Delete APK from Device ?");
        tvbtnAlertLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteApks(selectedApks);
                dialog.cancel();

            }
        });
        tvbtnAlertCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Compares each found APK's package name with every entry of MainActivity.installedApps in
     * turn. A match sets the flag true and stops; each non-match before it sets false, so the flag
     * ends true exactly when some entry matches. With an empty installedApps the inner loop never
     * runs and each flag keeps its earlier value.
     */
    public void markInstalledApps() {
        for (ScanApkModel item : apkList) {
            for (int j = 0; j < MainActivity.installedApps.size(); j++) {
                if (item.getApkPackageName().equals(MainActivity.installedApps.get(j))) {
                    item.setIsinstalled(true);
                    break;
                } else {
                    item.setIsinstalled(false);
                }
            }
        }
    }

    public void shareApks(ArrayList<ScanApkModel> listApks) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (ScanApkModel itemApk : listApks) {
            uris.add(Uri.fromFile(new File(itemApk.getApkfile().getAbsolutePath())));
        }
        if (uris.size() == 1) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            share.setType("application/vnd.android.package-archive");
            startActivity(Intent.createChooser(share, "Share"));
        } else {
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_STREAM, uris);
            share.setType("application/vnd.android.package-archive");
            // The chooser title is "Share" directly followed by the count, e.g. "Share3".
            startActivity(Intent.createChooser(share, "Share" + uris.size()));
        }
    }

    /**
     * When apkList holds more than one entry, it deletes each given file, removes its model from
     * apkList and removes that model's index from selectedPositions. Otherwise it deletes the file
     * of the entry at index 0 and clears the list. It then clears the selection and shows the
     * empty-state text if nothing is left.
     */
    public void deleteApks(ArrayList<ScanApkModel> listApks) {
        if (apkList.size() > 1) {
            for (ScanApkModel itemApk : listApks) {
                File apkFile = new File(itemApk.getApkfile().getAbsolutePath());
                apkFile.delete();
                // The index is looked up before removal; every later item shifts down by one
                // afterwards.
                int currentApk = apkList.indexOf(itemApk);
                apkList.remove(currentApk);
                selectedPositions.remove(currentApk);
                adapter.notifyDataSetChanged();
            }
        } else {
            ScanApkModel itemApk = apkList.get(0);
            File apkFile = new File(itemApk.getApkfile().getAbsolutePath());
            apkFile.delete();
            apkList.clear();
            adapter.notifyDataSetChanged();
            selectedPositions.clear();
        }
        resetSelection();
        if (apkList.size() == 0) {
            tvNoScanApk.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAction() {
        AdManager.loadInterstitialAd(this);
        AdManager.loadBannerAd(rlAds, this);
    }

    /**
     * Unselects every model, empties both selection collections and hides the action card.
     * Unchecking select-all here goes through its listener. Until the scan has finished and the
     * adapter exists, the scan thread still fills apkList and nothing can be selected, so the
     * models are left alone.
     */
    private void resetSelection() {
        if (adapter != null && apkList.size() > 0) {
            for (ScanApkModel item : apkList) {
                if (item.isSelected()) {
                    item.setSelected(false);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        selectedPositions.clear();
        selectedApks.clear();
        cvShareandDelete.setVisibility(View.GONE);
        cbSelectAll.setChecked(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) sets the flag that scanDirectory polls and interrupts the worker thread;
        // after that, onPostExecute is not called.
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        // A cancelled scan never closes its dialog, so it is closed here with the screen.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
