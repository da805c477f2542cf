/*
 * Drives DetailofAppActivity under Robolectric through four areas: the update-status texts, the
 * launch and store confirmations, cache clearing, and the refused storage permission. Each test
 * first installs a package through TestSupport. It then opens the screen with the PackageName,
 * AppName, AppVersion and AppSource extras, clicks views, and reads the most recent dialog through
 * ShadowDialog. The update status arrives later than setup, so it is read only once tvupdateinfo
 * has text. VersionChecker.storeUrl is static and shared by every test, so a test that redirects
 * it puts the old value back in a finally block.
 */
package com.lorsaria.softwaresystemupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.lorsaria.softwaresystemupdate.activities.DetailofAppActivity;
import com.lorsaria.softwaresystemupdate.versioncheck.VersionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DetailofAppActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Granted in the cache test, and passed back as the permissions array in the refusal callback,
     * so its order matches the two grant results given there.
     */
    private final String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Installs before building the intent, because AppSource is read from the installed package's
     * publicSourceDir and getApplicationInfo throws NameNotFoundException for an unknown package.
     */
    private DetailofAppActivity open(String packageName, String version) throws Exception {
        TestSupport.install(packageName, "Notes", version, false);
        return Robolectric.buildActivity(DetailofAppActivity.class, new Intent(app, DetailofAppActivity.class)
                .putExtra("PackageName", packageName).putExtra("AppName", "Notes").putExtra("AppVersion", version)
                .putExtra("AppSource", app.getPackageManager().getApplicationInfo(packageName, 0).publicSourceDir)).setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the message of whichever dialog was created last, so it only gives a meaningful result
     * right after a click that shows a confirmation dialog.
     */
    private String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvAdvDescription)).getText().toString();
    }

    /**
     * Joins the status line and the button label as "info / button", so each case checks both in
     * one assertion. Name and version are asserted before the wait, which shows they come from the
     * intent at once, while the status text starts empty until the check ends.
     */
    private String updateStateOnceChecked(String packageName, String installed) throws Exception {
        DetailofAppActivity activity = open(packageName, installed);
        assertEquals("Notes", text(activity, R.id.tvAppName));
        assertEquals(installed, text(activity, R.id.tvAppVersion));
        TestSupport.waitFor(() -> !text(activity, R.id.tvupdateinfo).isEmpty());
        return text(activity, R.id.tvupdateinfo) + " / " + text(activity, R.id.tvUpdatebutton);
    }

    @Test
    public void updateStateFollowsTheStorePage() throws Exception {
        // Installed 1.0 against a store page at 2.0 gives an update, and the button carries the
        // store version after a dash: "Update Now-2.0".
        TestSupport.storePage("com.example.newer", "2.0");
        assertEquals("New update available / Update Now-2.0", updateStateOnceChecked("com.example.newer", "1.0"));
        // A page that says "Varies with device" has no version to compare, so an update is still
        // reported, but the button has no version suffix.
        TestSupport.serve("store/apps/details?id=com.example.varies", "<html>Varies with device</html>");
        assertEquals("New update available / Update Now", updateStateOnceChecked("com.example.varies", "1.0"));
        TestSupport.storePage("com.example.same", "1.0");
        assertEquals("No update available / App is up to date", updateStateOnceChecked("com.example.same", "1.0"));
        // A store page set up with no version is expected to read as unpublished in both texts.
        TestSupport.storePage("com.example.gone", null);
        assertEquals("App is unpublished / App is unpublished", updateStateOnceChecked("com.example.gone", "1.0"));

        String store = VersionChecker.storeUrl;
        // The test expects a request to this address to fail, and a failed request is expected to
        // show the no-network texts rather than any store result.
        VersionChecker.storeUrl = "http://127.0.0.1:9/details?id=";
        try {
            assertEquals("No network connection / Check network connection", updateStateOnceChecked("com.example.offline", "1.0"));
        } finally {
            VersionChecker.storeUrl = store;
        }
    }

    @Test
    public void launchAndStoreAskFirstThenOpen() throws Exception {
        TestSupport.makeLaunchable("com.example.notes");
        DetailofAppActivity activity = open("com.example.notes", "1.0");
        TestSupport.click(activity.findViewById(R.id.llLaunchApp));
        assertEquals("Are you sure you want to open Notes on this device?", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.notes", launched.getComponent().getPackageName());
        assertTrue(launched.hasCategory(Intent.CATEGORY_LAUNCHER));

        TestSupport.click(activity.findViewById(R.id.llOpeninPlayStrore));
        assertEquals("Are you sure you want to open Notes in the store?", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.notes", store.getDataString());
        // Uninstalled from the store page: the list is told the app is gone.
        shadowOf(app.getPackageManager()).deletePackage("com.example.notes");
        // The store returns RESULT_CANCELED, yet the screen is expected to report 11 and finish.
        // The outcome therefore follows the package being gone, not the code the store sends back.
        // ListAppActivity drops a row when it gets 11.
        shadowOf(activity).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertEquals(11, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds Android/data/<package> under external storage with two folders named cache at
     * different depths and one ordinary file. Asserting createNewFile makes a file left over from
     * an earlier run fail the test at once. The IOException is wrapped because the helper declares
     * no checked exceptions.
     */
    private File appFolder(String packageName) {
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName);
        for (String path : new String[]{"cache/a.tmp", "files/cache/b.tmp", "files/keep.txt"}) {
            File file = new File(folder, path);
            file.getParentFile().mkdirs();
            try {
                assertTrue(file.createNewFile());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        return folder;
    }

    @Test
    public void clearCacheRemovesEveryCacheFolder() throws Exception {
        // Granted up front, so the click deletes straight away instead of asking for permission.
        shadowOf(app).grantPermissions(storage);
        File folder = appFolder("com.example.notes");
        DetailofAppActivity activity = open("com.example.notes", "1.0");
        TestSupport.click(activity.findViewById(R.id.llClearcache));
        // Both the top-level and the nested cache folders go, while files/keep.txt stays, so only
        // folders named cache are removed.
        assertFalse(new File(folder, "cache").exists());
        assertFalse(new File(folder, "files/cache").exists());
        assertTrue(new File(folder, "files/keep.txt").exists());

        // Another app's folder that exists but cannot be listed, as on recent Android versions.
        File unlistable = new File(appFolder("com.example.other").getPath()) {
            @Override
            public File[] listFiles() {
                return null;
            }
        };
        // Calls the method directly with a folder whose listFiles returns null. The call must not
        // throw, and with nothing listed the cache file must survive.
        activity.clearCacheDirs(unlistable);
        assertTrue(new File(unlistable, "cache/a.tmp").exists());
    }

    @Test
    public void deniedStoragePermissionShowsTheDialogAndDeletesNothing() throws Exception {
        File folder = appFolder("com.example.notes");
        DetailofAppActivity activity = open("com.example.notes", "1.0");
        TestSupport.click(activity.findViewById(R.id.llClearcache));
        // With no permission granted, the click asks for both storage permissions under request
        // code 456 and deletes nothing yet.
        assertEquals(456, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(456, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(new File(folder, "cache/a.tmp").exists());

        // The refusal leaves a dialog whose allow button opens this app's own details page in
        // system settings, identified by the "package:" URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAllowbutton).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
