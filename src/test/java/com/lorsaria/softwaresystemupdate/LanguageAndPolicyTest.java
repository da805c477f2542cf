/*
 * Checks that choosing a language saves its code under AppPref's "LANG" key, switches the strings
 * at once, and sends the user home. It also checks that a saved code is used again by screens
 * created later, and that PrivacyPolicyActivity loads the URL it receives and closes from the up
 * arrow. In SelectLanguageActivity, checking a radio button alone saves the code and starts
 * MainActivity, with no separate confirm step.
 */
package com.lorsaria.softwaresystemupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.lorsaria.softwaresystemupdate.activities.MainActivity;
import com.lorsaria.softwaresystemupdate.activities.PrivacyPolicyActivity;
import com.lorsaria.softwaresystemupdate.activities.SelectLanguageActivity;
import com.lorsaria.softwaresystemupdate.datalayers.storage.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageAndPolicyTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedLanguageIsStoredShownAndTakesTheUserHome() {
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        // English is the default choice when no language has been saved.
        assertTrue(((RadioButton) activity.findViewById(R.id.rbEnglish)).isChecked());

        ((RadioButton) activity.findViewById(R.id.rbRussian)).setChecked(true);
        // Only setChecked was called, so the button's checked-change listener does the saving and
        // the navigation.
        assertEquals("ru", AppPref.getInstance(app).getValue("LANG", ""));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP means an existing home screen is brought forward with the
        // screens above it cleared, rather than a second copy being stacked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Read from the same activity just after the choice, which shows the locale is applied to
        // its current resources, not only to later screens.
        assertEquals("Нет обновлений", activity.getString(R.string.no_update));

        ((RadioButton) activity.findViewById(R.id.rbSpanish)).setChecked(true);
        assertEquals("es", AppPref.getInstance(app).getValue("LANG", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("No hay actualizaciones", activity.getString(R.string.no_update));
    }

    @Test
    public void storedLanguageHoldsWhenAScreenStartsAgain() {
        // Saved before MainActivity is built, so its onCreate already sees "ja".
        AppPref.getInstance(app).setValue("LANG", "ja");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestSupport.texts(home.getWindow().getDecorView()).contains("アプリ更新"));
        SelectLanguageActivity settings = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        // The language screen marks the saved choice on entry rather than always starting on
        // English.
        assertTrue(((RadioButton) settings.findViewById(R.id.rbjapanese)).isChecked());
    }

    @Test
    public void privacyPolicyShowsItsPageAndTheUpArrowCloses() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                new Intent(app, PrivacyPolicyActivity.class).putExtra("url", "http://127.0.0.1/policy.html")).setup().get();
        // The page loaded is exactly the "url" extra, unchanged.
        assertEquals("http://127.0.0.1/policy.html", shadowOf((WebView) activity.findViewById(R.id.wvAll)).getLastLoadedUrl());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
