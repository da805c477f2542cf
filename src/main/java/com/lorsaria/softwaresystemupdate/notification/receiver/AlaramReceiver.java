/*
 * On each alarm broadcast, starts the update check if the network is up and otherwise waits for
 * connectivity. With no network it registers a ConnectionReceiver on the application context,
 * which starts the check itself once a network appears. If a later alarm finds the network up
 * first, this instance unregisters that waiting receiver.
 */
package com.lorsaria.softwaresystemupdate.notification.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.lorsaria.softwaresystemupdate.application.BaseApplication;
import com.lorsaria.softwaresystemupdate.notification.service.UpdateAvailableService;
import com.lorsaria.softwaresystemupdate.notification.service.UpdateJobService;

public class AlaramReceiver extends BroadcastReceiver {

    /**
     * Non-null only while this instance has a connectivity listener registered and still waiting.
     */
    public ConnectionReceiver connectionReceiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (((BaseApplication) context.getApplicationContext()).isNetworkAvailable()) {
            startService(context);
            if (connectionReceiver != null) {
                context.unregisterReceiver(connectionReceiver);
                connectionReceiver = null;

            }
        } else {
            // The null check stops repeated offline alarms on this instance from registering a
            // second listener.
            if (connectionReceiver == null) {
                connectionReceiver = new ConnectionReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                context.getApplicationContext().registerReceiver(connectionReceiver, intentFilter);
            }
        }
    }

    private void startService(Context context) {

        // Up to API 20 the service is started directly; from API 21 the work goes through
        // JobScheduler with job id 111, the same id ConnectionReceiver uses, so scheduling again
        // replaces a pending job instead of adding another.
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
