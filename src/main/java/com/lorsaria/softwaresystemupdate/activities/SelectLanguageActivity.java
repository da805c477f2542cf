/*
 * Lets the user pick English, Japanese, Russian or Spanish from a radio group. onCreate checks the
 * button for the stored "LANG" value and attaches the group listener only afterwards, so that
 * first check does not trigger a language change. Picking a button stores its code, applies the
 * locale and starts MainActivity. The back icon also goes to MainActivity with CLEAR_TOP rather
 * than finishing. A banner ad is loaded on resume when ad consent is stored, and again on
 * onAction.
 */
package com.lorsaria.softwaresystemupdate.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsaria.softwaresystemupdate.R;
import com.lorsaria.softwaresystemupdate.interfaces.ActionCallback;
import com.lorsaria.softwaresystemupdate.datalayers.storage.AppPref;
import com.lorsaria.softwaresystemupdate.utils.AdManager;
import com.lorsaria.softwaresystemupdate.utils.LocaleUtils;

import java.util.Locale;

public class SelectLanguageActivity extends BaseActivity implements ActionCallback {
    @BindView(R.id.icBack)
    ImageView icBack;
    AppPref appPref;
    /**
     * Kept for the anonymous click listener, where this would mean the listener.
     */
    SelectLanguageActivity activity;
    @BindView(R.id.rbEnglish)
    RadioButton rbEnglish;
    @BindView(R.id.rbjapanese)
    RadioButton rbjapanese;
    @BindView(R.id.rbGrouplanguage)
    RadioGroup rbGrouplanguage;
    @BindView(R.id.rbRussian)
    RadioButton rbRussian;
    @BindView(R.id.rbSpanish)
    RadioButton rbSpanish;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_select_language;
    }

    @Override
    protected ActionCallback getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        activity = this;
        appPref = AppPref.getInstance(getApplicationContext());
        // Defaults to "en" when LANG is unset; any other unknown stored code also checks English.
        switch (appPref.getValue("LANG", "en")) {
            case "en":
                rbEnglish.setChecked(true);
                break;
            case "ja":
                rbjapanese.setChecked(true);
                break;
            case "ru":
                rbRussian.setChecked(true);
                break;
            case "es":
                rbSpanish.setChecked(true);
                break;
            default:
                rbEnglish.setChecked(true);
                break;
        }

        setSupportActionBar(findViewById(R.id.toolbar));
        // Goes to MainActivity with CLEAR_TOP rather than calling finish.
        icBack.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          Intent intent = new Intent(activity, MainActivity.class);
                                          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                          startActivity(intent);
                                      }
                                  }
        );

        // Switches on the group's checked id rather than the checkedId argument; any id other than
        // the four buttons leaves the language unchanged.
        rbGrouplanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rbEnglish:
                        setLanguage("en");
                        break;
                    case R.id.rbRussian:
                        setLanguage("ru");
                        break;
                    case R.id.rbSpanish:
                        setLanguage("es");
                        break;
                    case R.id.rbjapanese:
                        setLanguage("ja");
                        break;
                }
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

    }

    /**
     * Stores the code, sets it as the default Locale and in the base resources, then returns to
     * MainActivity with "ChangeLanguage" set to true. CLEAR_TOP removes this screen if
     * MainActivity is already below it.
     */
    public void setLanguage(String languageCode) {
        appPref.setValue("LANG", languageCode);
        LocaleUtils.applyLanguage(this, languageCode);
        // Besides LocaleUtils.applyLanguage, the JVM default Locale and the base context's
        // resources are both set to the chosen code.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = new Locale(languageCode);
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("ChangeLanguage", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is loaded only when the stored "ADS_CONSENT_SET_KEY" flag is true.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdManager.loadBannerAd(rlAds, this);
        }
    }

    @Override
    public void onAction() {
        AdManager.loadBannerAd(rlAds, this);
    }
}
