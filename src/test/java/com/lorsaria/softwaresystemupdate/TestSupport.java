package com.lorsaria.softwaresystemupdate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaria.softwaresystemupdate.datalayers.retrofit.RetrofitProvider;
import com.lorsaria.softwaresystemupdate.versioncheck.VersionChecker;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * The stand-in server on 127.0.0.1 that every run points the app at, and small helpers to install
 * packages, wait for background work and read what a screen shows.
 */
public class TestSupport {

    static File dataDir;
    static LocalServer server;

    static synchronized LocalServer server() throws IOException {
        if (server == null) {
            dataDir = Files.createTempDirectory("standin").toFile();
            server = new LocalServer(dataDir, 0);
            VersionChecker.storeUrl = server.url() + "store/apps/details?id=";
            RetrofitProvider.adBaseUrl = server.url();
            RetrofitProvider.consentBaseUrl = server.url();
        }
        return server;
    }

    /** Runs work while nothing answers at the server's address. */
    static void whileServerDown(Runnable work) throws IOException {
        int port = server().port();
        server.stop();
        try {
            work.run();
        } finally {
            server = new LocalServer(dataDir, port);
        }
    }

    static File dataDirOf() throws IOException {
        server();
        return dataDir;
    }

    /** Serves content at path (which may end in "?query"); null removes it. */
    static void serve(String path, String content) throws IOException {
        File file = new File(dataDirOf(), path);
        if (content == null) {
            file.delete();
            return;
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    static void storePage(String packageName, String version) throws IOException {
        serve("store/apps/details?id=" + packageName, version == null ? null
                : "<html><div>Current Version</div><span>" + version + "</span></html>");
    }

    /** Installs a package whose APK is a small file of its own, and returns its PackageInfo. */
    static PackageInfo install(String packageName, String label, String version, boolean system) throws IOException {
        File apk = new File(dataDirOf(), "apps/" + packageName + ".apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), ("APK of " + packageName).getBytes(StandardCharsets.UTF_8));
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** Lets the package's launcher activity be found, as for an app that has one. */
    static void makeLaunchable(String packageName) {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, launcher);
    }

    /**
     * Clicks view, which the user must be able to see; Butter Knife's click debounce is lifted on the next pass of the main looper,
     * so that pass is run at once.
     */
    static void click(View view) {
        assertTrue("not shown", view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the middle of the word that root shows, as a finger would: the word must be seen and
     * the tap goes to whatever lies under it.
     */
    static void tap(View root, String word) {
        View view = null;
        for (View candidate : all(root)) {
            if (candidate instanceof TextView && word.equals(((TextView) candidate).getText().toString())
                    && candidate.isShown() && candidate.getWidth() > 0 && candidate.getHeight() > 0) {
                view = candidate;
            }
        }
        assertTrue(word + " not seen", view != null);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** root and every view under it, in layout order. */
    private static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    /** Runs the main looper until condition holds, while background threads work; 10 s at most. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown text views under root, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : all(root)) {
            if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }
}
