/*
 * Tests the screen that scans external storage for APK files. Before each test, aapt builds two
 * real APKs with different modification times, one nested under Download/old and one at the
 * storage root, and a text file is placed beside them. Only alpha's package is put in
 * MainActivity's static installed list. Each test opens the activity, waits until its adapter
 * exists, and then reads or clicks the laid-out rows.
 */
package com.lorsaria.softwaresystemupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.lorsaria.softwaresystemupdate.activities.MainActivity;
import com.lorsaria.softwaresystemupdate.activities.ScanApkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanApkActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File alpha;
    private File beta;

    /** Builds a real APK of packageName with aapt, dated modified. */
    private static File makeApk(File file, String packageName, String label, long modified) throws Exception {
        // Every call gets a fresh temporary directory, so the fixed name AndroidManifest.xml never
        // clashes between the two APKs.
        File manifest = new File(Files.createTempDirectory("apk").toFile(), "AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\" android:versionCode=\"1\" android:versionName=\"1.5\"><application android:label=\""
                + label + "\"/></manifest>").getBytes(StandardCharsets.UTF_8));
        // This needs aapt on the PATH and the framework resource APK at this path. -I links
        // against the framework so the android: attributes resolve, and -f overwrites an earlier
        // output file.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", file.getPath()).inheritIO().start();
        // A nonzero aapt exit fails the setup before any test runs.
        assertEquals(0, aapt.waitFor());
        assertTrue(manifest.delete());
        // The dates fix the expected order: beta (2,000,000 ms) is newer than alpha (1,000,000
        // ms), so beta must be row 0 in the newest-first list.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    @Before
    public void putApksOnStorage() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // The folder must exist before aapt writes alpha into it. Alpha sits two levels deep, so
        // listing it shows that the scan goes into subfolders.
        new File(storage, "Download/old").mkdirs();
        alpha = makeApk(new File(storage, "Download/old/alpha.apk"), "com.example.alpha", "Alpha", 1_000_000L);
        beta = makeApk(new File(storage, "beta.apk"), "com.example.beta", "Beta", 2_000_000L);
        // This file is not an APK. The first test asserts that it is not listed.
        Files.write(new File(storage, "notes.txt").toPath(), "not an apk".getBytes(StandardCharsets.UTF_8));
        // installedApps is static and outlives a single test, so it is cleared before only alpha's
        // package is marked installed.
        MainActivity.installedApps.clear();
        MainActivity.installedApps.add("com.example.alpha");
    }

    private ScanApkActivity open() {
        // setup() drives the activity through create, start and resume.
        ScanApkActivity activity = Robolectric.buildActivity(ScanApkActivity.class).setup().get();
        // The list is filled later than setup returns. TestSupport.waitFor runs the main looper
        // until the adapter is set, for at most 10 s.
        TestSupport.waitFor(() -> activity.adapter != null);
        return activity;
    }

    private View row(ScanApkActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvApkList);
        // A view holder exists only once its row is laid out. Until then this lookup gives null.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> rowTexts(ScanApkActivity activity) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            // The texts of the rows are concatenated in order, so the texts of row 0 come first.
            texts.addAll(TestSupport.texts(row(activity, i)));
        }
        return texts;
    }

    @Test
    public void listsTheApksNewestFirstWithTheInstalledMark() {
        List<String> texts = rowTexts(open());
        assertEquals("Beta", texts.get(0));
        // The version shown comes from versionName="1.5" in the built manifest.
        assertEquals("V 1.5", texts.get(1));
        // "Installed" must be absent from Beta's texts, before "Alpha", and present from "Alpha"
        // on, which matches the installed list set up above.
        assertFalse(texts.subList(0, texts.indexOf("Alpha")).contains("Installed"));
        assertTrue(texts.subList(texts.indexOf("Alpha"), texts.size()).contains("Installed"));
        assertFalse(texts.contains("notes.txt"));
    }

    @Test
    public void selectAllSharesEveryApk() {
        ScanApkActivity activity = open();
        ((CheckBox) activity.findViewById(R.id.cbSelectAll)).setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvShareandDelete).getVisibility());
        TestSupport.click(activity.findViewById(R.id.tvShare));
        // The started activity is a chooser, and the real share intent is its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // All APKs are shared, newest first, as file: URIs. The single-row share below uses a
        // content URI instead.
        assertEquals(Arrays.asList(Uri.fromFile(beta), Uri.fromFile(alpha)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAfterConfirmingRemovesTheSelectedApkOnly() {
        ScanApkActivity activity = open();
        // Row 0 is beta, the newer file.
        row(activity, 0).findViewById(R.id.cbapk).performClick();
        TestSupport.click(activity.findViewById(R.id.tvDelete));
        // tvbtnAlertLeave confirms the delete dialog. Only after this is the file removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvbtnAlertLeave).performClick();
        assertFalse(beta.exists());
        assertTrue(alpha.exists());
        assertEquals(1, activity.adapter.getItemCount());
        // The remaining row is re-read after the adapter shrinks to one.
        assertEquals("Alpha", rowTexts(activity).get(0));
    }

    @Test
    public void installAndShareFromARowHandTheApkOn() {
        ScanApkActivity activity = open();
        TestSupport.click(row(activity, 0).findViewById(R.id.tvInstallApk));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries a content: URI from the app's provider rather than a file
        // path.
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName() + ".provider", install.getData().getAuthority());

        TestSupport.click(row(activity, 0).findViewById(R.id.tvShareApk));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing a row hands on the same content URI that the install used.
        assertEquals(install.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void noApkShowsTheEmptyText() {
        // Only notes.txt is left, so the scan finds no APK.
        assertTrue(alpha.delete() && beta.delete());
        ScanApkActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoScanApk).getVisibility());
    }
}
