/*
 * Runs one update check over the installed apps when started with a network, writes each app that
 * has an update to the database, broadcasts progress and posts a summary notification at the end.
 * onStartCommand clears stored results and launches a background task that loads the app list and
 * calls getUpdatedAppList, which starts one VersionChecker per app. Each callback adds its result
 * to checkedVersions, and when that count equals the app list size the callback sends the final
 * broadcast, shows the notification and stops the service. updateCount, lstAppList and
 * checkedVersions are shared between the background task and the callbacks.
 */
package com.lorsaria.softwaresystemupdate.notification.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lorsaria.softwaresystemupdate.versioncheck.VersionCallback;
import com.lorsaria.softwaresystemupdate.versioncheck.VersionChecker;
import com.lorsaria.softwaresystemupdate.activities.AllUpdateActivity;
import com.lorsaria.softwaresystemupdate.application.BaseApplication;
import com.lorsaria.softwaresystemupdate.datalayers.model.AppListModel;
import com.lorsaria.softwaresystemupdate.datalayers.storage.AppPref;
import com.lorsaria.softwaresystemupdate.datalayers.storage.DataBaseClass;
import com.lorsaria.softwaresystemupdate.utils.ApkUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateAvailableService extends Service {
    /**
     * Holds the app being looked up in the current loop pass and is overwritten on each pass.
     */
    AppListModel appListModelObject;
    private List<Object> lstAppList=new ArrayList<>();
    int updateCount =0;
    DataBaseClass dataBaseClass;
    /**
     * One entry per finished version check, used only as a counter against the size of lstAppList;
     * cleared after the summary is posted.
     */
    ArrayList<String> checkedVersions=new ArrayList<>();
    AppPref appPref;
    @Override
    public void onCreate() {
        appPref =AppPref.getInstance(UpdateAvailableService.this);
        super.onCreate();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Drops the list from any earlier run; the background task assigns a fresh list.
        lstAppList.clear();
        dataBaseClass =new DataBaseClass(UpdateAvailableService.this);
        if (isNetworkAvailable()) {
            // Earlier results are deleted only when a check will actually run, so without a
            // network the stored list stays as it is.
            dataBaseClass.deleteAll();
            new AsyncTaskForAppUpdate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // If the process is killed before the service stops itself, the system restarts it and
        // delivers the same intent again, so the check runs again.
        return START_REDELIVER_INTENT;
    }

    public void getUpdatedAppList()
    {
        for (Object appListModel : lstAppList) {
            appListModelObject = (AppListModel) appListModel;
            PackageInfo packageInfo = null;
            try {
                // GET_PERMISSIONS adds the requested permissions to the PackageInfo. If the
                // package is not found, the exception is printed and packageInfo stays null, and
                // that null is passed on to checkVersion.
                packageInfo = getPackageManager().getPackageInfo(appListModelObject.appPackageName, PackageManager.GET_PERMISSIONS);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Completion is detected by counting callbacks, not by which app finishes last, so the
            // summary depends on each check calling back exactly once.
            new VersionChecker(UpdateAvailableService.this).checkVersion(packageInfo, new VersionCallback() {
                @Override
                public void versionCall(PackageInfo p, String newVersion, String status, boolean updateAvailable) {
                    // The result is added before the update test, so apps with no update still
                    // count toward completion.
                    checkedVersions.add(newVersion);
                    if (updateAvailable) {
                        // A version of "0" gets the plain label; any other value is appended, so
                        // "2.1" becomes "Update Now v- 2.1", and that label is what the database
                        // stores as the new version.
                        if(newVersion.equals("0")) {
                            newVersion = "Update Now";
                            dataBaseClass.insert(p.applicationInfo.loadLabel(getPackageManager()).toString(),p.packageName,p.applicationInfo.publicSourceDir, p.versionName, newVersion, String.valueOf(p.firstInstallTime), String.valueOf(p.lastUpdateTime));
                            updateCount++;
                        }else {
                            newVersion = "Update Now v- " + newVersion;
                            dataBaseClass.insert(p.applicationInfo.loadLabel(getPackageManager()).toString(),p.packageName,p.applicationInfo.publicSourceDir, p.versionName, newVersion, String.valueOf(p.firstInstallTime), String.valueOf(p.lastUpdateTime));
                            updateCount++;
                        }

                    }
                    // A progress broadcast goes out after every callback, carrying the running
                    // count with isCheckUpdatefinish set to false.
                    sendBroadcastToMainActivity(p, updateCount,false);

                    // With 40 apps, the 40th callback makes both sizes 40 and triggers the
                    // summary. An empty app list starts no checks, so no summary is posted and
                    // stopSelf is not called.
                    if(lstAppList.size()==checkedVersions.size()) {
                        sendBroadcastToMainActivity(p, updateCount,true);
                        Intent notificationIntent = new Intent(UpdateAvailableService.this, AllUpdateActivity.class);
                        notificationIntent.putExtra("FROM_NOTIFICATION",true);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        String title = "Check Available Update in Your Device";
                        // With 3 updates the text reads "3 Apps are ready for Update."; with none,
                        // "Check Available" takes the place of the count.
                        String updateMessage = String.valueOf((updateCount > 0) ? updateCount : "Check Available");
                        updateMessage = updateMessage + " Apps are ready for Update.";
                        String channelId = getPackageName().concat("ANDROID");
                        // The channel id is the package name with "ANDROID" appended, and the
                        // notification id comes from BaseApplication.generateUniqueId.
                        ApkUtils.showUpdateNotification(UpdateAvailableService.this,channelId,((BaseApplication)getApplicationContext()).generateUniqueId(),title,updateMessage,notificationIntent);
                        stopSelf();
                        // Cleared so a later run in the same service instance starts counting from
                        // zero.
                        checkedVersions.clear();
                    }
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true while a network is connected or connecting; with no active network it
        // returns false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    private void sendBroadcastToMainActivity(PackageInfo p, int updateCount, boolean isCheckUpdatefinish) {
        // Sent as an implicit broadcast with action "UPDATE_CHECK_RECEIVER"; a receiver reads the
        // package info, the count and the finish flag by these three extra keys.
        Intent intent = new Intent("UPDATE_CHECK_RECEIVER");
        intent.putExtra("PackageInfo",p);
        intent.putExtra("APPCOUNT",updateCount);
        intent.putExtra("isCheckUpdatefinish",isCheckUpdatefinish);
            sendBroadcast(intent);
    }
    private class AsyncTaskForAppUpdate extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // The count is reset on the worker thread just before the new list is loaded.
            updateCount = 0;
            lstAppList = ApkUtils.getAppList(UpdateAvailableService.this);
            // The task ends when getUpdatedAppList returns; the end of the whole check is handled
            // in the callbacks.
            getUpdatedAppList();
            return null;
        }
    }
}
