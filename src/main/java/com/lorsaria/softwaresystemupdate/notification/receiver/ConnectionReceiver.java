/*
 * Waits for a connectivity or Wi-Fi state change and, once the application reports a network,
 * starts the update check and unregisters itself so it acts only once. AlaramReceiver registers it
 * on the application context, which is why the unregister call here uses that same context.
 */
package com.lorsaria.softwaresystemupdate.notification.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lorsaria.softwaresystemupdate.application.BaseApplication;
import com.lorsaria.softwaresystemupdate.notification.service.UpdateAvailableService;
import com.lorsaria.softwaresystemupdate.notification.service.UpdateJobService;

public class ConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while still offline are ignored, and the receiver stays
        // registered.
        if (((BaseApplication) context.getApplicationContext()).isNetworkAvailable()) {
            startService(context);
            context.getApplicationContext().unregisterReceiver(this);

        }
    }

    private void startService(Context context) {

        // Same dispatch as AlaramReceiver: a direct service start up to API 20, otherwise job 111,
        // which only needs some network to run.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            Intent intent = new Intent(context, UpdateAvailableService.class);
            context.startService(intent);
        } else {
            ComponentName serviceComponent = new ComponentName(context, UpdateJobService.class);
            JobInfo.Builder builder = new JobInfo.Builder(111, serviceComponent);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setRequiresCharging(false);

            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());

        }
    }
}
