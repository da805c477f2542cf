/*
 * Launches MainActivity as the manifest's launcher target. It checks the services started on
 * create, which screen and request code each tile opens, how UPDATE_CHECK_RECEIVER broadcasts
 * drive the counters and progress rings, and how results coming back change the screen.
 * TestSupport.server() is started before every launch. Broadcasts and dialog layout run on the
 * main looper, so that looper is idled before their effects are asserted. Rows written through
 * DataBaseClass before launch set the pending-update count shown on screen.
 */
package com.lorsaria.softwaresystemupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lorsaria.softwaresystemupdate.activities.AllUpdateActivity;
import com.lorsaria.softwaresystemupdate.activities.ListAppActivity;
import com.lorsaria.softwaresystemupdate.activities.MainActivity;
import com.lorsaria.softwaresystemupdate.activities.ScanApkActivity;
import com.lorsaria.softwaresystemupdate.activities.SelectLanguageActivity;
import com.lorsaria.softwaresystemupdate.datalayers.storage.DataBaseClass;
import com.lorsaria.softwaresystemupdate.notification.service.TimerService;
import com.lorsaria.softwaresystemupdate.notification.service.UpdateAvailableService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() throws Exception {
        TestSupport.server();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher is not MainActivity, so every test here starts the same
        // way Android would.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Returns the next activity started by the click, or null when the click starts none.
     */
    private Intent click(MainActivity activity, int id) {
        TestSupport.click(activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherStartsChecksAndEachTileOpensItsPart() throws Exception {
        TestSupport.install("com.example.notes", "Notes", "1.0", false);
        MainActivity activity = launch();
        assertTrue(MainActivity.installedApps.contains("com.example.notes"));
        // TimerService must be started before UpdateAvailableService, and each
        // getNextStartedService call takes one entry off the queue.
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(UpdateAvailableService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Each pair is a tile and the REQ_CODE it must pass: update 11, uninstall 22, system 33,
        // backup 44.
        int[][] lists = {{R.id.llAppUpdate, 11}, {R.id.llAppUninstall, 22}, {R.id.llSystemUpdate, 33}, {R.id.llAppBackup, 44}};
        for (int[] tile : lists) {
            Intent intent = click(activity, tile[0]);
            assertEquals(ListAppActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tile[1], intent.getIntExtra("REQ_CODE", 0));
        }
        assertEquals(ScanApkActivity.class.getName(), click(activity, R.id.llScanApk).getComponent().getClassName());
        TestSupport.tap(activity.findViewById(R.id.rlTop), "Language");
        assertEquals(SelectLanguageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Both the top banner and the button open AllUpdateActivity and mark that it came from
        // home with the value 11.
        for (int id : new int[]{R.id.rlAllUpdate, R.id.llAllUpdate}) {
            Intent intent = click(activity, id);
            assertEquals(AllUpdateActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(11, intent.getIntExtra("REQ_IS_FROMHOME", 0));
        }
        TestSupport.tap(activity.findViewById(R.id.rlTop), "App Center");
        Dialog appCenter = ShadowDialog.getLatestDialog();
        assertNotNull(appCenter.findViewById(R.id.rvAppCenter));
        // The dialog's window is sized during layout, so the looper is idled before its width is
        // read. The check is for at least 80 percent of the screen width.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(appCenter.getWindow().getDecorView().getWidth() >= app.getResources().getDisplayMetrics().widthPixels * 0.8);
    }

    @Test
    public void updateCheckBroadcastsShowCountAndProgress() throws Exception {
        PackageInfo notes = TestSupport.install("com.example.notes", "Notes", "1.0", false);
        TestSupport.install("com.example.maps", "Maps", "1.0", false);
        MainActivity activity = launch();
        DonutProgress progress = activity.findViewById(R.id.progressAppUpdate);

        // Two user apps are installed and one update is reported, so both rings show 50, that is 1
        // of 2 times 100. Both counters read "1", and the scanning line shows the label of the
        // PackageInfo that was sent.
        app.sendBroadcast(new Intent("UPDATE_CHECK_RECEIVER").putExtra("APPCOUNT", 1).putExtra("PackageInfo", notes));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(activity, R.id.tvNoOfApp));
        assertEquals("1", text(activity, R.id.tvNoOfAppButton));
        assertEquals("Notes", text(activity, R.id.tvscanningdetail));
        assertEquals(50f, progress.getProgress(), 0.01);
        assertEquals(50f, ((DonutProgress) activity.findViewById(R.id.progressAppUpdateButton)).getProgress(), 0.01);

        // The finish flag fills the ring to 100, even though only one of the two apps has been
        // counted.
        app.sendBroadcast(new Intent("UPDATE_CHECK_RECEIVER").putExtra("APPCOUNT", 1).putExtra("isCheckUpdatefinish", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100f, progress.getProgress(), 0.01);
    }

    @Test
    public void resultsFromTheUpdateListRestartTheCheckOrRecount() throws Exception {
        DataBaseClass dataBase = new DataBaseClass(app);
        // Rows are inserted before launch, so the count of "2" comes from the database rather than
        // from a broadcast.
        dataBase.insert("Notes", "com.example.notes", "/data/app/notes.apk", "1.0", "Update Now v- 2.0", "1", "2");
        dataBase.insert("Maps", "com.example.maps", "/data/app/maps.apk", "1.0", "Update Now", "1", "2");
        MainActivity activity = launch();
        assertEquals("2", text(activity, R.id.tvNoOfApp));
        ShadowActivity shadow = shadowOf(activity);
        // Empties the queue of services started on create, so the later check sees only the
        // service that the result starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // drops the services started on create
        }

        dataBase.deleterecord(String.valueOf(dataBase.getAllData().get(0).getId()));
        // Result 33 makes the screen recount from the database. One row was deleted, so the count
        // drops from 2 to 1.
        shadow.receiveResult(click(activity, R.id.rlAllUpdate), 33, null);
        assertEquals("1", text(activity, R.id.tvNoOfApp));

        // Result 22 starts UpdateAvailableService again instead of recounting.
        shadow.receiveResult(click(activity, R.id.llAllUpdate), 22, null);
        assertEquals(UpdateAvailableService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
