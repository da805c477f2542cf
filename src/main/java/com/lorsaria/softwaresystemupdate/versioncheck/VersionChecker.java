/*
 * Fetches a package's store details page on the AsyncTask thread pool with a shared OkHttp client,
 * strips the HTML tags and takes the first version after the Current Version label. A 404 reports
 * the app as Unpublished. Any other failing status, or an IO error, reports NetworkError. A page
 * without the label reports version 0. Every call, including one with a null package, ends in
 * exactly one callback posted to the main thread.
 */
package com.lorsaria.softwaresystemupdate.versioncheck;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the store's details page of a package off the main thread and answers once, on the main
 * thread, whether the version shown after "Current Version" differs from the installed one.
 */
public class VersionChecker {

    /**
     * The store's details page, followed by the package name.
     */
    public static String storeUrl = "https://play.google.com/store/apps/details?id=";

    /**
     * One client serves all checks, so their connections and threads are pooled.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * The captured version must start with a digit, so the label followed only by words gives no
     * match; "Current Version 2.4.1" yields 2.4.1.
     */
    private static final Pattern VERSION = Pattern.compile("Current Version\\s*([0-9][0-9A-Za-z._-]*)");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VersionChecker(Context context) {
    }

    public void checkVersion(PackageInfo packageInfo, VersionCallback callback) {
        if (packageInfo == null) {
            // Posted instead of called directly, so the callback never runs inside checkVersion
            // itself.
            mainHandler.post(() -> callback.versionCall(null, "", "", false));
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String url = storeUrl + packageInfo.packageName;
            String latestVersion = "";
            String status = url;
            boolean updateAvailable = false;
            // try-with-resources closes the response and its body on every path.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.code() == 404) {
                    status = "Unpublished";
                } else if (!response.isSuccessful()) {
                    status = "NetworkError";
                } else {
                    // Tags become spaces, so a label and its value in separate elements read as
                    // Current Version followed by spaces and 2.4.1, which the \s* absorbs.
                    Matcher matcher = VERSION.matcher(response.body().string().replaceAll("<[^>]*>", " "));
                    latestVersion = matcher.find() ? matcher.group(1) : "0";
                    // Any difference counts as an update, including an installed version that is
                    // newer than the store's.
                    updateAvailable = !latestVersion.equals(packageInfo.versionName);
                }
            } catch (IOException e) {
                status = "NetworkError";
            }
            // Copied into final locals because the lambda can only capture effectively final
            // variables.
            String version = latestVersion;
            String answer = status;
            boolean update = updateAvailable;
            mainHandler.post(() -> callback.versionCall(packageInfo, version, answer, update));
        });
    }
}
