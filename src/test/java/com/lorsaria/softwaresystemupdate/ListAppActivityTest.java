/*
 * Exercises ListAppActivity in the four modes chosen by the REQ_CODE extra. 11 lists user apps and
 * opens their detail screen, 22 starts the uninstaller, 33 lists launchable system apps with the
 * latest update first, and 44 backs up the APK and then opens the scan. The fixture installs three
 * user apps, one system app with no launcher entry, and two launchable system apps with update
 * times 100 and 300. The adapter is filled after setup, so every test waits for it before reading
 * rows.
 */
package com.lorsaria.softwaresystemupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorsaria.softwaresystemupdate.activities.DetailofAppActivity;
import com.lorsaria.softwaresystemupdate.activities.ListAppActivity;
import com.lorsaria.softwaresystemupdate.activities.ScanApkActivity;
import com.lorsaria.softwaresystemupdate.datalayers.model.AppListModel;
import com.lorsaria.softwaresystemupdate.utils.AppStoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListAppActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() throws Exception {
        TestSupport.install("com.example.zeta", "Zeta", "3.0", false);
        TestSupport.install("com.example.alpha", "alpha", "1.0", false);
        TestSupport.install("com.example.maps", "Maps", "2.0", false);
        TestSupport.install("com.example.service", "Service", "1.0", true);
        // Clock and Camera are system apps. Their lastUpdateTime is set on the returned
        // PackageInfo, which is then handed back to the package manager, and they are made
        // launchable so mode 33 can list them.
        for (String[] app : new String[][]{{"com.example.clock", "Clock", "100"}, {"com.example.camera", "Camera", "300"}}) {
            PackageInfo info = TestSupport.install(app[0], app[1], "1.0", true);
            info.lastUpdateTime = Long.parseLong(app[2]);
            shadowOf(this.app.getPackageManager()).installPackage(info);
            TestSupport.makeLaunchable(app[0]);
        }
    }

    private ListAppActivity open(int requestCode) {
        ListAppActivity activity = Robolectric.buildActivity(ListAppActivity.class,
                new Intent(app, ListAppActivity.class).putExtra("REQ_CODE", requestCode)).setup().get();
        // The adapter field stays null until loading finishes, so reading rows before this wait
        // would throw.
        TestSupport.waitFor(() -> activity.adapter != null);
        return activity;
    }

    private String[] names(ListAppActivity activity) {
        List<String> names = new ArrayList<>();
        for (Object item : activity.adapter.getItems()) {
            names.add(((AppListModel) item).getAppName());
        }
        return names.toArray(new String[0]);
    }

    private void tapRow(ListAppActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvApplist);
        // Rows exist only after the RecyclerView has laid them out, so this waits for the view
        // holder at that position.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void userAppsOpenTheirDetailAndLeaveWhenItReports11() {
        ListAppActivity activity = open(11);
        // The order is alphabetical without regard to case. Plain code-point order would put
        // "alpha" after "Zeta", because every capital letter sorts before every lowercase one.
        // System apps are absent in mode 11.
        assertArrayEquals(new String[]{"alpha", "Maps", "Zeta"}, names(activity));
        tapRow(activity, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailofAppActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.example.maps", detail.getStringExtra("PackageName"));
        assertEquals("Maps", detail.getStringExtra("AppName"));
        assertEquals("2.0", detail.getStringExtra("AppVersion"));
        // Result 11 is what the detail screen sends when its app is gone, and the row for Maps
        // must disappear.
        shadowOf(activity).receiveResult(detail, 11, null);
        assertArrayEquals(new String[]{"alpha", "Zeta"}, names(activity));
    }

    @Test
    public void uninstallModeStartsTheUninstallerAndDropsTheRowWhenDone() {
        ListAppActivity activity = open(22);
        // Position 2 is Zeta, as the URI in the uninstall intent confirms.
        tapRow(activity, 2);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.zeta", uninstall.getDataString());
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertArrayEquals(new String[]{"alpha", "Maps"}, names(activity));
    }

    @Test
    public void systemModeListsLaunchableSystemAppsNewestUpdateFirst() {
        // Camera, updated at 300, comes before Clock, updated at 100. Service is a system app too,
        // but it has no launcher entry and is left out, and so are the user apps.
        assertArrayEquals(new String[]{"Camera", "Clock"}, names(open(33)));
    }

    @Test
    public void backupModeCopiesTheApkThenOpensTheScan() throws Exception {
        // Granted first so that the tap copies the file instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListAppActivity activity = open(44);
        assertArrayEquals(new String[]{"alpha", "Maps", "Zeta"}, names(activity));
        tapRow(activity, 0);
        // The copy finishes after the tap returns, so the test waits until the scan screen has
        // been started.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanApkActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(11, scan.getIntExtra("REQFOR_ADDNOT_LOAD", 0));
        // The backup name is "<app name> v-<version>.apk", for example "alpha v-1.0.apk". It sits
        // in AppStoragePaths.backupDir, which must end with a separator because the two are simply
        // joined.
        File backup = new File(AppStoragePaths.backupDir + "alpha v-1.0.apk");
        File source = new File(app.getPackageManager().getApplicationInfo("com.example.alpha", 0).publicSourceDir);
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(backup.toPath()));
    }

    @Test
    public void searchKeepsTheAppsWhoseNameHoldsTheTextAndDropsOneThatLeaves() {
        ListAppActivity activity = open(11);
        View toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(TestSupport.texts(toolbar).containsAll(Arrays.asList("Back", "Search")));
        TestSupport.tap(toolbar, "Search");
        assertEquals(Arrays.asList("Cancel"), TestSupport.texts(toolbar));
        ((android.widget.EditText) activity.findViewById(R.id.edtSearch)).setText("AP");
        TestSupport.waitFor(() -> activity.adapter.getItemCount() == 1);
        assertArrayEquals(new String[]{"Maps"}, names(activity));
        // Maps leaves through its detail screen while the search shows it alone.
        tapRow(activity, 0);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 11, null);
        // The row is removed from the filtered view as well, leaving it empty.
        assertEquals(0, activity.adapter.getItemCount());
        TestSupport.tap(toolbar, "Cancel");
        // After the search is cancelled only two apps come back, so the removal also reached the
        // full list, not just the filtered one.
        TestSupport.waitFor(() -> activity.adapter.getItemCount() == 2);
        assertArrayEquals(new String[]{"alpha", "Zeta"}, names(activity));
        assertTrue(TestSupport.texts(toolbar).containsAll(Arrays.asList("Back", "Search")));
        assertFalse(TestSupport.texts(toolbar).contains("Cancel"));
    }
}
