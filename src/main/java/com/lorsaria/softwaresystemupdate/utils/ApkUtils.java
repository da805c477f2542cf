/*
 * Static helpers used across screens and services. They build the list of user apps as models
 * sorted by name and decide which packages count as user apps. They also show and hide the
 * keyboard, open this app's system settings page, share an APK through the FileProvider and post
 * notifications. getAppList filters with isUserApp, so any caller that applies the same test gets
 * the same set of apps.
 */
package com.lorsaria.softwaresystemupdate.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorsaria.softwaresystemupdate.R;
import com.lorsaria.softwaresystemupdate.datalayers.model.AppListModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApkUtils {

    /**
     * Must run before any dialog sizes itself from ScreenUtils.screenWidth, which stays 0 until
     * then.
     */
    public static void init(Context context) {
        ScreenUtils.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The installed apps that are not system apps, this one left out, sorted by name.
     */
    public static List<Object> getAppList(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<Object> appList = new ArrayList<>();
        // Flags 0 asks for no extra package details; label, icon, source path, version and times
        // are all available without them.
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            if (!isUserApp(context, info)) {
                continue;
            }
            ApplicationInfo appInfo = info.applicationInfo;
            // Label and icon are loaded here for every app, so the time this call takes grows with
            // the number of installed apps.
            appList.add(new AppListModel(appInfo.loadLabel(packageManager).toString(), appInfo.loadIcon(packageManager),
                    info.packageName, appInfo.publicSourceDir, info.versionName, info.firstInstallTime, info.lastUpdateTime));
        }
        // The list is typed as Object, so callers may mix other kinds of rows into it; only the
        // app models are sorted here.
        Collections.sort(appList, AppListModel.sortByAppName);
        return appList;
    }

    /**
     * True for an installed app that is not a system app and not this one.
     */
    public static boolean isUserApp(Context context, PackageInfo info) {
        // A package without applicationInfo is not counted; FLAG_SYSTEM stays set on a system app
        // even after it is updated, so such apps are left out too.
        return info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                && !info.packageName.equals(context.getPackageName());
    }

    public static void showKeyboard(View view, Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view, the decor view's window token is used, so the keyboard still
        // hides.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens this app's page in the system settings; the return comes back under requestCode.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        // The package-scheme URI names this app, and that is the page the settings screen opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void share(File file, Activity activity) {
        // The authority is the package name plus .provider, which must match a provider declared
        // in the manifest, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("application/vnd.android.package-archive");
        // The read grant lets the receiving app open the content URI without any storage
        // permission of its own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, "Share"));
    }

    /**
     * Posts a notification whose text is description and whose tap starts intent.
     */
    public static void showNotification(Context context, String channelId, int id, String description, String title, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; creating a channel that already exists leaves it
        // in place, so doing this for every notification has no extra effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Using id as the PendingIntent request code with FLAG_UPDATE_CURRENT gives one
        // PendingIntent per id, with its extras replaced by the latest intent; auto cancel removes
        // the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Posting again with the same id replaces the earlier notification.
        manager.notify(id, builder.build());
    }

    public static void showUpdateNotification(Context context, String channelId, int id, String title, String message, Intent intent) {
        // Swaps title and message into showNotification's parameter order.
        showNotification(context, channelId, id, message, title, intent);
    }
}
