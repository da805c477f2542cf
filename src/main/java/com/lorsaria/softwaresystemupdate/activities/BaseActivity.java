/*
 * Sets up each screen in a fixed order. attachBaseContext applies the language stored under LANG
 * before any resource is loaded. onCreate then inflates the subclass layout, binds its views and,
 * when getCallback is not null, shows the consent dialog until ADS_CONSENT_SET_KEY is stored.
 * Either choice posts the selection to the consent server without waiting for it, stores the
 * personalisation flag and the consent key, closes the dialog and runs the callback. The privacy
 * link asks the consent server for the policy address and opens PrivacyPolicyActivity with it once
 * an answer with a body arrives.
 */
package com.lorsaria.softwaresystemupdate.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.lorsaria.softwaresystemupdate.R;
import com.lorsaria.softwaresystemupdate.datalayers.model.Consent;
import com.lorsaria.softwaresystemupdate.datalayers.model.ConsentResponse;
import com.lorsaria.softwaresystemupdate.datalayers.retrofit.ApiInterface;
import com.lorsaria.softwaresystemupdate.datalayers.retrofit.RetrofitProvider;
import com.lorsaria.softwaresystemupdate.datalayers.storage.AppPref;
import com.lorsaria.softwaresystemupdate.interfaces.ActionCallback;
import com.lorsaria.softwaresystemupdate.utils.LocaleUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of every screen: sets the layout, binds the views, applies the stored language and, on
 * screens that have a callback, asks once for ad consent before calling it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate, after the views are bound; it is null before then.
     */
    protected Context context;

    protected abstract Integer getLayoutResId();

    /**
     * Run once ad consent is given; null keeps the screen out of the consent step.
     */
    protected abstract ActionCallback getCallback();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every resource loaded later uses the stored language; the empty
        // default makes applyLanguage keep the device language.
        super.attachBaseContext(LocaleUtils.applyLanguage(newBase, AppPref.getInstance(newBase).getValue("LANG", "")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, because ButterKnife looks up each bound view in the
        // inflated content view.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        context = this;
        // A subclass returns null from getCallback to skip consent entirely; once the key is true
        // the dialog never shows again, and a screen such as MainActivity runs its callback
        // itself.
        if (getCallback() != null && !AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            showConsentDialog();
        }
    }

    private void showConsentDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_consent);
        // Not cancelable, so back or an outside tap cannot close it; only the two choices dismiss
        // it.
        dialog.setCancelable(false);
        // tvPersonalized passes false and tvNonPersonalized passes true, and that value is what
        // ends up stored as SHOW_NON_PERSONALIZE_ADS_KEY.
        dialog.findViewById(R.id.tvPersonalized).setOnClickListener(v -> saveConsent(dialog, false));
        dialog.findViewById(R.id.tvNonPersonalized).setOnClickListener(v -> saveConsent(dialog, true));
        // The privacy link leaves the dialog showing, so the choice still has to be made
        // afterwards.
        dialog.findViewById(R.id.tvPrivacyPolicy).setOnClickListener(v -> openPrivacyPolicy());
        dialog.show();
    }

    /**
     * Both consent requests send the package name as appKey; each call builds a new map, so
     * saveConsent can add its flag without touching any other request.
     */
    private HashMap<String, Object> consentParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appKey", getPackageName());
        return params;
    }

    private void saveConsent(Dialog dialog, boolean nonPersonalized) {
        HashMap<String, Object> params = consentParams();
        params.put("nonPersonalized", nonPersonalized);
        // The server only records the choice, so its answer is not waited for.
        RetrofitProvider.createConsentService(ApiInterface.class).postSelection(params).enqueue(new Callback<ConsentResponse>() {
            @Override
            public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
            }

            @Override
            public void onFailure(Call<ConsentResponse> call, Throwable t) {
            }
        });
        // The preferences are written and the callback is run right away, whether or not the post
        // later succeeds.
        AppPref appPref = AppPref.getInstance(this);
        appPref.setValue("SHOW_NON_PERSONALIZE_ADS_KEY", nonPersonalized);
        appPref.setValue("ADS_CONSENT_SET_KEY", true);
        dialog.dismiss();
        getCallback().onAction();
    }

    private void openPrivacyPolicy() {
        RetrofitProvider.createConsentService(ApiInterface.class).getConsent(consentParams()).enqueue(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                // A null body, as on an error status, opens nothing; a failed request opens
                // nothing as well.
                if (response.body() != null) {
                    // The url extra carries the address the server named; runOnUiThread puts the
                    // start on the main thread whatever thread delivers the callback.
                    runOnUiThread(() -> startActivity(new Intent(BaseActivity.this, PrivacyPolicyActivity.class)
                            .putExtra("url", response.body().getUrl())));
                }
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
            }
        });
    }
}
