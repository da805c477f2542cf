/*
 * Runs the same installed-app update check as a JobScheduler job. It clears stored results, loads
 * the app list, starts a version check per app on a background task, stores apps that have updates
 * in the database and posts a summary notification once every check has called back. Unlike
 * UpdateAvailableService, it sends no progress broadcasts and does not check the network first.
 * onStartJob returns true, so the job stays open until the task's onPostExecute calls jobFinished.
 */
package com.lorsaria.softwaresystemupdate.notification.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.lorsaria.softwaresystemupdate.versioncheck.VersionCallback;
import com.lorsaria.softwaresystemupdate.versioncheck.VersionChecker;
import com.lorsaria.softwaresystemupdate.activities.AllUpdateActivity;
import com.lorsaria.softwaresystemupdate.application.BaseApplication;
import com.lorsaria.softwaresystemupdate.datalayers.model.AppListModel;
import com.lorsaria.softwaresystemupdate.datalayers.storage.DataBaseClass;
import com.lorsaria.softwaresystemupdate.utils.ApkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the class as usable only from API 21, where JobService exists.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class UpdateJobService extends JobService {
    AppListModel appListModelObject;
    DataBaseClass dataBaseClass;
    int updateCount =0;
    private List<Object> lstAppList = new ArrayList<>();
    ArrayList<String> checkedVersions=new ArrayList<>();

    @Override
    public boolean onStartJob(JobParameters params) {
        lstAppList.clear();
        dataBaseClass = new DataBaseClass(this);
        // Old results are cleared on every run, before the new list is loaded.
        dataBaseClass.deleteAll();

        new AsyncTaskForAppUpdate(UpdateJobService.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        // Returning true tells the scheduler that work continues on another thread; the job stays
        // open until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a job stopped by the system is not rescheduled.
        return false;
    }

    private class AsyncTaskForAppUpdate extends AsyncTask<JobParameters, Void, JobParameters> {

        /**
         * Kept so that onPostExecute can finish the job on the service that started it.
         */
        private final JobService jobService;

        public AsyncTaskForAppUpdate(JobService jobService) {
            this.jobService = jobService;
        }


        @Override
        protected JobParameters doInBackground(JobParameters... jobParameters) {
            updateCount = 0;
            lstAppList = ApkUtils.getAppList(UpdateJobService.this);
            getUpdatedAppList();
            // The parameters pass through to onPostExecute, which needs them for jobFinished.
            return jobParameters[0];
        }

        @Override
        protected void onPostExecute(JobParameters jobParameters) {
            // jobFinished is called once getUpdatedAppList has returned, not when the last version
            // callback fires; false requests no reschedule.
            jobService.jobFinished(jobParameters, false);
        }
    }

    public void getUpdatedAppList() {
        for (Object appListModel : lstAppList) {
            appListModelObject = (AppListModel) appListModel;
            PackageInfo packageInfo = null;
            try {
                // A package that is not found leaves packageInfo null, and that null is still
                // handed to checkVersion.
                packageInfo = getPackageManager().getPackageInfo(appListModelObject.appPackageName, PackageManager.GET_PERMISSIONS);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            new VersionChecker(UpdateJobService.this).checkVersion(packageInfo, new VersionCallback() {
                @Override
                public void versionCall(PackageInfo p, String newVersion, String status, boolean updateAvailable) {
                    // Every callback counts toward completion, whether or not an update was found.
                    checkedVersions.add(newVersion);
                    if (updateAvailable) {
                        // "0" gives the bare label; otherwise the version is appended, so "5.0"
                        // becomes "Update Now v- 5.0".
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
                    // With 12 apps, the twelfth callback posts the summary. An empty list starts
                    // no checks and so posts nothing.
                    if(lstAppList.size()==checkedVersions.size()) {
                        Intent notificationIntent = new Intent(UpdateJobService.this, AllUpdateActivity.class);
                        notificationIntent.putExtra("FROM_NOTIFICATION",true);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        String title = "Check Available Update in Your Device";
                        // When there are no updates, "Check Available" takes the place of the
                        // count.
                        String updateMessage = String.valueOf((updateCount > 0) ? updateCount : "Check Available");
                        updateMessage = updateMessage + " Apps are ready for Update.";
                        String channelId = getPackageName().concat("ANDROID");
                        ApkUtils.showUpdateNotification(UpdateJobService.this,channelId,((BaseApplication)getApplicationContext()).generateUniqueId(),title,updateMessage,notificationIntent);
                        // stopSelf is called once the summary is posted; the job itself is still
                        // closed separately through jobFinished.
                        stopSelf();
                        // Cleared so the next job run counts from zero.
                        checkedVersions.clear();
                    }
                }
            });
        }
    }

}
