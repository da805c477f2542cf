/*
 * Tests the update check and the list of available updates. Before each test, three packages are
 * installed: "newer" has version 1.0 and a store page offering 2.0, "same" has a store page with
 * its own version, and "gone" has no page. Three tests start the check in different ways: directly
 * through the service, through the daily alarm, receiver and job, and through the job service. The
 * first two check that only "newer" is stored and notified, and the third test's job-service run
 * checks the same. The last two tests drive AllUpdateActivity over a stored row. That covers
 * returning from the store after updating, resetting the list and leaving the screen.
 */
package com.lorsaria.softwaresystemupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsaria.softwaresystemupdate.activities.AllUpdateActivity;
import com.lorsaria.softwaresystemupdate.activities.MainActivity;
import com.lorsaria.softwaresystemupdate.datalayers.model.AppListModel;
import com.lorsaria.softwaresystemupdate.datalayers.storage.DataBaseClass;
import com.lorsaria.softwaresystemupdate.notification.receiver.AlaramReceiver;
import com.lorsaria.softwaresystemupdate.notification.service.TimerService;
import com.lorsaria.softwaresystemupdate.notification.service.UpdateAvailableService;
import com.lorsaria.softwaresystemupdate.notification.service.UpdateJobService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private DataBaseClass dataBase;

    @Before
    public void installAppsAndStorePages() throws Exception {
        // TestSupport.install registers a PackageInfo whose versionName is the installed version
        // compared against the store.
        TestSupport.install("com.example.newer", "Newer", "1.0", false);
        TestSupport.install("com.example.same", "Same", "3.1", false);
        TestSupport.install("com.example.gone", "Gone", "1.0", false);
        TestSupport.storePage("com.example.newer", "2.0");
        TestSupport.storePage("com.example.same", "3.1");
        // Null deletes any served page, so the lookup for this package finds nothing on the local
        // server.
        TestSupport.storePage("com.example.gone", null);
        dataBase = new DataBaseClass(app);
    }

    private void assertOnlyTheNewerAppStoredAndNotified() {
        List<AppListModel> rows = dataBase.getAllData();
        // Exactly one row remains: "same" matches its store version and "gone" has no page, so
        // neither is stored.
        assertEquals(1, rows.size());
        assertEquals("com.example.newer", rows.get(0).getAppPackageName());
        assertEquals("Update Now v- 2.0", rows.get(0).getNewUpdate());
        List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, notifications.size());
        // The count in the notification text is 1, the number of stored updates.
        assertEquals("1 Apps are ready for Update.", shadowOf(notifications.get(0)).getContentText());
        // Tapping the notification must open AllUpdateActivity with FROM_NOTIFICATION set, which
        // the last test relies on.
        Intent tap = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(AllUpdateActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("FROM_NOTIFICATION", false));
    }

    private List<Intent> checkBroadcasts() {
        List<Intent> broadcasts = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Only the check's progress broadcasts are counted. Other broadcasts the app sends are
            // ignored.
            if ("UPDATE_CHECK_RECEIVER".equals(intent.getAction())) {
                broadcasts.add(intent);
            }
        }
        return broadcasts;
    }

    @Test
    public void checkNowStoresTheUpdatesBroadcastsProgressAndNotifiesOnce() {
        // A stale row is stored first. The final one-row assertion shows that the check replaces
        // earlier rows rather than appending to them.
        dataBase.insert("Old", "com.example.old", "", "1", "Update Now", "1", "1");
        Robolectric.buildService(UpdateAvailableService.class).create().startCommand(0, 1);
        // The fourth matching broadcast is the last one. It carries the finish flag and APPCOUNT
        // 1.
        TestSupport.waitFor(() -> checkBroadcasts().size() == 4);

        List<Intent> broadcasts = checkBroadcasts();
        assertTrue(broadcasts.get(3).getBooleanExtra("isCheckUpdatefinish", false));
        assertEquals(1, broadcasts.get(3).getIntExtra("APPCOUNT", 0));
        assertOnlyTheNewerAppStoredAndNotified();
    }

    @Test
    public void dailyAlarmSchedulesTheCheckOnlineAndWaitsForTheNetworkOffline() {
        Robolectric.buildService(TimerService.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm repeats once a day and fires AlaramReceiver.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlaramReceiver.class.getName(), fired.getComponent().getClassName());
        JobScheduler jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default active network is kept so that being online can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network means offline. The receiver then must schedule no job.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        new AlaramReceiver().onReceive(app, fired);
        assertTrue(jobScheduler.getAllPendingJobs().isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // When connectivity returns, the broadcast leads to job 111 being scheduled. waitFor polls
        // for it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitFor(() -> !jobScheduler.getAllPendingJobs().isEmpty());
        assertEquals(111, jobScheduler.getAllPendingJobs().get(0).getId());
        // The pending jobs are cleared, so the next receive, now online, must schedule
        // UpdateJobService directly.
        jobScheduler.cancelAll();
        new AlaramReceiver().onReceive(app, fired);
        assertEquals(UpdateJobService.class.getName(), jobScheduler.getAllPendingJobs().get(0).getService().getClassName());

        // The job is started with null parameters, and the check must still finish and notify.
        Robolectric.buildService(UpdateJobService.class).create().get().onStartJob(null);
        TestSupport.waitFor(() -> !shadowOf(notificationManager).getAllNotifications().isEmpty());
        assertOnlyTheNewerAppStoredAndNotified();
    }

    @Test
    public void returningFromTheStoreWithTheNewVersionRemovesTheRow() throws Exception {
        // The row has the shape a check stores, and version 2.0 is offered for "newer".
        dataBase.insert("Newer", "com.example.newer", "/data/app/newer.apk", "1.0", "Update Now v- 2.0", "1", "2");
        ActivityController<AllUpdateActivity> controller = Robolectric.buildActivity(AllUpdateActivity.class,
                new Intent(app, AllUpdateActivity.class).putExtra("REQ_IS_FROMHOME", 11)).setup();
        AllUpdateActivity activity = controller.get();
        assertEquals("1 " + app.getString(R.string.app_update_available), ((TextView) activity.findViewById(R.id.tvtittle)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rvApplist);
        // Clicking the row asks for confirmation first. tvYes then opens the store through a
        // market: URI.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertEquals("market://details?id=com.example.newer", shadowOf(activity).getNextStartedActivity().getDataString());

        // Reinstalling with 2.0 makes the installed version match the offer.
        TestSupport.install("com.example.newer", "Newer", "2.0", false);
        // Pausing and resuming acts like returning from the store, which must drop the now-current
        // row and show the empty view.
        controller.pause().resume();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(dataBase.getAllData().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmptyViewMain).getVisibility());
        // The activity reports 33 after it removes an updated row.
        assertEquals(33, shadowOf(activity).getResultCode());
    }

    @Test
    public void resetEmptiesTheListAndLeavesWithResult22() {
        dataBase.insert("Newer", "com.example.newer", "/data/app/newer.apk", "1.0", "Update Now v- 2.0", "1", "2");
        AllUpdateActivity fromHome = Robolectric.buildActivity(AllUpdateActivity.class,
                new Intent(app, AllUpdateActivity.class).putExtra("REQ_IS_FROMHOME", 11)).setup().get();
        // tap touches the middle of the toolbar's "Check Now" text, so the text must actually be
        // visible.
        TestSupport.tap(fromHome.findViewById(R.id.toolbar), "Check Now");
        // Confirming the reset empties the database, sets result 22 and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCheckNow).performClick();
        assertTrue(dataBase.getAllData().isEmpty());
        assertEquals(22, shadowOf(fromHome).getResultCode());
        assertTrue(fromHome.isFinishing());

        AllUpdateActivity fromNotification = Robolectric.buildActivity(AllUpdateActivity.class,
                new Intent(app, AllUpdateActivity.class).putExtra("FROM_NOTIFICATION", true)).setup().get();
        // The database is empty after the reset, so the title shows no_update instead of a count.
        assertEquals(app.getString(R.string.no_update), ((TextView) fromNotification.findViewById(R.id.tvtittle)).getText().toString());
        TestSupport.tap(fromNotification.findViewById(R.id.toolbar), "Back");
        // When the screen was opened from the notification, Back starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(fromNotification).getNextStartedActivity().getComponent().getClassName());
    }
}
