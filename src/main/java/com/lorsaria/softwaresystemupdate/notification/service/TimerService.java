/*
 * Schedules a daily repeating alarm at 9:30 local time that broadcasts to AlaramReceiver, and
 * keeps an instance of that receiver registered while the service lives. onCreate registers the
 * receiver, onStartCommand works out the first trigger time and hands the schedule to
 * AlarmManager, and onDestroy unregisters the receiver, so alarmReceiver must be set in onCreate
 * before onDestroy runs.
 */
package com.lorsaria.softwaresystemupdate.notification.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.lorsaria.softwaresystemupdate.notification.receiver.AlaramReceiver;

import java.util.Calendar;

public class TimerService extends Service {


    private BroadcastReceiver alarmReceiver;
    AlarmManager alarmManager;


    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so clients can only start this service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // register notification receiver
        registerNotificationReceiver();
    }

    //unregister notification receiver
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same object registered in onCreate must be passed back here.
        unregisterReceiver(alarmReceiver);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Intent alarmIntent = new Intent(TimerService.this, AlaramReceiver.class);
        // The same target class and request code 0 give a PendingIntent that matches the one from
        // any earlier start, so setRepeating replaces the earlier schedule instead of adding a
        // second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(TimerService.this, 0, alarmIntent, 0);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        //For Daily
        Calendar updateTime = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        // 9:30 AM today.
        updateTime.set(Calendar.HOUR_OF_DAY,9);
        updateTime.set(Calendar.MINUTE,30);
        updateTime.set(Calendar.SECOND,0);

        long firstAlarmTime = updateTime.getTimeInMillis();
        // If 9:30 today has not passed, the alarm starts today; otherwise it starts tomorrow. For
        // example, at 10:15 the 9:30 time is earlier than now, so one day is added and the first
        // alarm fires at 9:30 tomorrow, then every INTERVAL_DAY after that.
        if (firstAlarmTime >= now.getTimeInMillis()) {
            alarmManager.setRepeating(AlarmManager.RTC, firstAlarmTime, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        else {
            updateTime.add(Calendar.DAY_OF_MONTH, 1);
            long nextDayAlarmTime = updateTime.getTimeInMillis();
            alarmManager.setRepeating(AlarmManager.RTC, nextDayAlarmTime, AlarmManager.INTERVAL_DAY, pendingIntent);
        }

        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again, with a null intent that is not read here, and sets the schedule again.
        return START_STICKY;
    }
    private void registerNotificationReceiver() {
        alarmReceiver = new AlaramReceiver();
        IntentFilter intentFilter = new IntentFilter();
        registerReceiver(alarmReceiver, intentFilter);
    }
}
