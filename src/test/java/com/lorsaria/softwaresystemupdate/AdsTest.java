/*
 * Drives the ad and consent flows under Robolectric against TestSupport's local server. Choosing
 * consent must store and post the choice and bring up the banner. The privacy link must open the
 * policy address the server returns. The app list must get an ad row at every position that is a
 * multiple of five. The app center must list the server's apps and fall back to the saved copy
 * while the server is down. Waits poll until asynchronous requests and ad loads have reached the
 * views.
 */
package com.lorsaria.softwaresystemupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdView;
import com.lorsaria.softwaresystemupdate.activities.ListAppActivity;
import com.lorsaria.softwaresystemupdate.activities.MainActivity;
import com.lorsaria.softwaresystemupdate.activities.PrivacyPolicyActivity;
import com.lorsaria.softwaresystemupdate.datalayers.storage.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the test application, the same application context the activities pass to
     * AppPref, so values set here are the ones they read.
     */
    private final AppPref appPref = AppPref.getInstance(app);

    private MainActivity openHome() throws Exception {
        // Called before the activity is built, so requests sent from onCreate reach the local
        // server.
        TestSupport.server();
        // setup runs create, start and resume, so the receiver is registered and, without stored
        // consent, the dialog is already showing.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void nonPersonalisedConsentIsStoredPostedAndShowsTheBanner() throws Exception {
        MainActivity home = openHome();
        // No consent is stored yet, so onCreate showed the consent dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.tvNonPersonalized).performClick();

        assertFalse(consent.isShowing());
        assertTrue(appPref.getValue("ADS_CONSENT_SET_KEY", false));
        assertTrue(appPref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false));
        // The post is sent asynchronously, so the list is polled until it arrives.
        List<String> posts = TestSupport.server().posts;
        TestSupport.waitFor(() -> !posts.isEmpty());
        // The last recorded post must go to the consent path and carry the chosen flag as true in
        // its JSON.
        assertTrue(posts.get(posts.size() - 1).startsWith("/consent/policy-button "));
        assertTrue(posts.get(posts.size() - 1).contains("\"nonPersonalized\":true"));
        ViewGroup banner = home.findViewById(R.id.flNativeAdView);
        // The banner container must hold exactly one AdView, and that AdView must itself have one
        // child before the ad counts as loaded.
        TestSupport.waitFor(() -> banner.getChildCount() == 1 && ((ViewGroup) banner.getChildAt(0)).getChildCount() == 1);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void privacyLinkOpensThePolicyThatTheConsentServerNames() throws Exception {
        // Set before the activity opens, so the consent server answers with this address.
        TestSupport.serve("consent/privacy-policy", "{\"url\":\"http://127.0.0.1/ads-policy.html\"}");
        MainActivity home = openHome();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPrivacyPolicy).performClick();
        // Polled because the activity starts only after the network answer arrives.
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ads-policy.html", policy.getStringExtra("url"));
    }

    private ListAppActivity openAppList(int apps) throws Exception {
        for (int i = 0; i < apps; i++) {
            // Installs apps numbered from 0 up to apps - 1 before the list screen starts, so its
            // scan finds them.
            TestSupport.install("com.example.app" + i, "App " + i, "1.0", false);
        }
        ListAppActivity activity = Robolectric.buildActivity(ListAppActivity.class,
                new Intent(app, ListAppActivity.class).putExtra("REQ_CODE", 11)).setup().get();
        // Waits until the screen has created its adapter.
        TestSupport.waitFor(() -> activity.adapter != null);
        return activity;
    }

    /** Scrolls to the row and waits until its placeholder shows an ad, which it returns. */
    private View adShownAt(ListAppActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvApplist);
        // Scrolling first makes the RecyclerView bind a holder for the row, since rows off screen
        // have none.
        list.scrollToPosition(position);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && ((ViewGroup) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fl_adplaceholder)).getChildCount() == 1);
        return ((ViewGroup) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fl_adplaceholder)).getChildAt(0);
    }

    @Test
    public void appListGetsAnAdRowEveryFiveRowsWithAPlaceholderAdBound() throws Exception {
        appPref.setValue("ADS_CONSENT_SET_KEY", true);
        ListAppActivity activity = openAppList(10);
        List<Object> items = activity.adapter.getItems();
        // 10 apps plus ads at rows 0, 5 and 10 give 13 rows; rows 1 to 4, 6 to 9, 11 and 12 hold
        // the apps.
        assertEquals(13, items.size());
        for (int i = 0; i < items.size(); i++) {
            // The message names the failing row, and each position must be an ad exactly when it
            // is a multiple of 5.
            assertEquals("row " + i, i % 5 == 0, items.get(i) instanceof AdLoader.Builder);
        }
        assertTrue(((NativeAdView) adShownAt(activity, 0)).getNativeAd() != null);
        View ad = adShownAt(activity, 5);
        assertTrue(((NativeAdView) ad).getNativeAd() != null);
        // The bound ad's visible text must include the Ad label.
        assertTrue(TestSupport.texts(ad).contains("Ad"));
    }

    @Test
    public void consentGivenOnTheAppListAddsAdRowsBeyondItsApps() throws Exception {
        // No consent is set here, so the list first holds only its four apps.
        ListAppActivity activity = openAppList(4);
        assertEquals(4, activity.adapter.getItemCount());
        // The consent dialog came first, before the scan's progress dialog.
        ShadowDialog.getShownDialogs().get(0).findViewById(R.id.tvPersonalized).performClick();
        // Consent adds ads at rows 0 and 5: four apps become six rows, the last of which is an ad.
        assertEquals(6, activity.adapter.getItemCount());
        assertTrue(activity.adapter.getItems().get(5) instanceof AdLoader.Builder);
        assertTrue(((NativeAdView) adShownAt(activity, 5)).getNativeAd() != null);
    }

    private List<String> appCenter(MainActivity home) {
        TestSupport.click(home.findViewById(R.id.ivAppCenter));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rvAppCenter);
        // Two apps are expected; the wait also needs row 1 to be bound so its texts can be read.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.GONE, dialog.findViewById(R.id.tvNoApps).getVisibility());
        return TestSupport.texts(list);
    }

    @Test
    public void appCenterListsTheServersAppsAndKeepsThemForWhenItIsDown() throws Exception {
        // The ads request is keyed on the package name, the same appKey MainActivity sends.
        TestSupport.serve("app/getAds?appKey=" + app.getPackageName(), "{\"data\":["
                + "{\"appName\":\"Photo Editor\",\"appLogo\":\"" + TestSupport.server().url() + "photo.png\",\"packageName\":\"com.example.photo\"},"
                + "{\"appName\":\"Music Player\",\"appLogo\":\"" + TestSupport.server().url() + "music.png\",\"packageName\":\"com.example.music\"}]}");
        MainActivity home = openHome();
        List<String> texts = appCenter(home);
        assertTrue(texts.contains("Photo Editor") && texts.contains("Music Player"));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvAppCenter);
        // Taps the second row's download button, which must open the store page of
        // com.example.music.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvBtnDownLoad).performClick();
        assertEquals("market://details?id=com.example.music", shadowOf(home).getNextStartedActivity().getDataString());

        // The first visit saved the server's answer to the data file, so with the server down the
        // app center still lists the same apps.
        TestSupport.whileServerDown(() -> assertTrue(appCenter(home).contains("Photo Editor")));
    }
}
