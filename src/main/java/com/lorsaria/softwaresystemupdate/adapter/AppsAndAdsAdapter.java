/*
 * Shows a mixed list: AppListModel entries become app rows (view type 0), and other entries get an
 * ad slot (type 1), filled only for AdLoader.Builder entries. The mode number picks the row
 * colour, the button text and which abstract callback a tap triggers. An ad slot requests a native
 * ad on bind, alternating install and content formats through adLoading, and stores the result in
 * loadedAds by position so later binds repopulate it without a request. A Filter narrows items by
 * app name, while filteredItems keeps the full list; setItems resets both lists and the ad cache
 * together.
 */
package com.lorsaria.softwaresystemupdate.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorsaria.softwaresystemupdate.R;
import com.lorsaria.softwaresystemupdate.datalayers.model.AppListModel;
import com.lorsaria.softwaresystemupdate.datalayers.storage.AppPref;
import com.lorsaria.softwaresystemupdate.utils.log.AppLogger;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class AppsAndAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * The list being displayed; getItemCount, getItemViewType and binding all read it, and
     * publishResults replaces it with a filter result.
     */
    private List<Object> items;
    /**
     * The full list the Filter searches; publishResults never replaces it, so every query is
     * matched against all entries again.
     */
    private List<Object> filteredItems;
    private Activity activity;
    /**
     * Flips on every ad bind: a true value asks for an install ad, and the next bind for a content
     * ad.
     */
    boolean adLoading = true;
    /**
     * Chooses colour, button text and tap callback: 11 and 33 go to onAppClicked, 22 to
     * onAppUpdateClicked, 44 to onAppMenuClicked; any other value sets no colour or text, and a
     * tap does nothing.
     */
    int mode;
    /**
     * Cache of loaded ads indexed by adapter position, so a rebind reuses an ad instead of
     * requesting again. It has one entry per item of the list given here or to setItems; filtering
     * does not resize it.
     */
    private ArrayList<Object> loadedAds = new ArrayList<>();

    public AppsAndAdsAdapter(List<Object> items, int mode, Activity activity) {
        this.items = items;
        // Both fields start as the same list object, until a filter result replaces items.
        filteredItems = items;
        this.activity = activity;
        this.mode = mode;
        // One null per item, so loadedAds.get and set work for every position the list can show.
        for (int i = 0; i < this.items.size(); i++) {
            loadedAds.add(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // getItemViewType returns 0 for app rows and 1 otherwise, so the default branch serves
        // every non-app entry.
        switch (viewType) {

            case 0:
                View appView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_applist, viewGroup, false);
                viewHolder = new AppItemViewHolder(appView);
                break;
            default:
                View adView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nativeads, viewGroup, false);
                viewHolder = new AdPlaceholderViewHolder(adView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        // Recomputed from the current items, which gives the same branch onCreateViewHolder used
        // for this holder.
        int viewType = getItemViewType(position);

        switch (viewType) {

            case 0:
                final AppItemViewHolder appItemViewHolder = (AppItemViewHolder) viewHolder;
                // Always true here, since getItemViewType returns 0 only for AppListModel entries.
                if (items.get(position) instanceof AppListModel) {
                    final AppListModel appListModel = (AppListModel) items.get(position);
                    appItemViewHolder.appName.setText(appListModel.getAppName());
                    appItemViewHolder.packageName.setText(appListModel.getAppPackageName());
                    appItemViewHolder.appIcon.setImageDrawable(appListModel.getAppIcon());
                    appItemViewHolder.version.setText(appListModel.getAppVersion());
                    // The install date, formatted as dd.MM.yyyy by formatDate, is shown in the
                    // view named updateDate.
                    String dateString = formatDate(appListModel.getAppinstalledDate());
                    appItemViewHolder.updateDate.setText(dateString);
                    if (mode == 11) {
                        applyTextColor(appItemViewHolder, activity.getResources().getColor(R.color.fabappupdate));
                        appItemViewHolder.updateButton.setText(R.string.clickforupdate);
                    } else if (mode == 22) {
                        applyTextColor(appItemViewHolder, activity.getResources().getColor(R.color.fabuninstall));
                        appItemViewHolder.updateButton.setText(R.string.un_install_app);
                    } else if (mode == 33) {
                        applyTextColor(appItemViewHolder, activity.getResources().getColor(R.color.fabSystemUpdate));
                        appItemViewHolder.updateButton.setText(R.string.clickforupdate);
                    } else if (mode == 44) {
                        applyTextColor(appItemViewHolder, activity.getResources().getColor(R.color.fabappbackup));
                        appItemViewHolder.updateButton.setText("Click For Backup");
                    }


                    // The index given to callbacks is the position in the displayed items list,
                    // which after filtering is not the index in the full list.
                    appItemViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mode == 11 || mode == 33) {
                                onAppClicked(position, appListModel);
                            } else if (mode == 22) {
                                onAppUpdateClicked(position, appListModel);
                            } else if (mode == 44) {
                                onAppMenuClicked(position, appListModel, v);
                            }
                        }
                    });
                }

                break;
            default:
                // Non-app entries that are not an AdLoader.Builder get the ad layout but are left
                // unbound.
                if (items.get(position) instanceof AdLoader.Builder) {
                    final AdPlaceholderViewHolder adPlaceholderViewHolder = (AdPlaceholderViewHolder) viewHolder;
                    final AdLoader.Builder builder = (AdLoader.Builder) items.get(position);
                    // The flag flips on each ad-slot bind, including binds served from loadedAds,
                    // so the format follows bind order, not position: the first slot bound asks
                    // for an install ad, and the next bind asks for a content ad.
                    if (adLoading) {
                        adLoading = false;
                        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                            @Override
                            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                                NativeAppInstallAdView installAdView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.ad_app_install, null);
                                populateInstallAd(appInstallAd, installAdView);
                                AppLogger.log("Ad loaded", position + "AdLoader.Builder");
                                loadedAds.set(position, appInstallAd);
                                // Clearing first keeps a recycled placeholder from showing two
                                // ads; a holder that now shows another row takes this ad from
                                // the cache when it is bound to this position again.
                                if (adPlaceholderViewHolder.getLayoutPosition() == position) {
                                    adPlaceholderViewHolder.adContainer.removeAllViews();
                                    adPlaceholderViewHolder.adContainer.addView(installAdView);
                                }
                            }
                        });
                    } else {
                        adLoading = true;
                        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                            @Override
                            public void onContentAdLoaded(NativeContentAd contentAd) {
                                NativeContentAdView contentAdView = (NativeContentAdView) activity.getLayoutInflater()
                                        .inflate(R.layout.ad_content, null);
                                populateContentAd(contentAd, contentAdView);
                                loadedAds.set(position, contentAd);
                                if (adPlaceholderViewHolder.getLayoutPosition() == position) {
                                    adPlaceholderViewHolder.adContainer.removeAllViews();
                                    adPlaceholderViewHolder.adContainer.addView(contentAdView);
                                }
                            }
                        });
                    }
                    // Video ads start with sound on; the options are attached to the builder
                    // before build() so this loader uses them.
                    VideoOptions videoOptions = new VideoOptions.Builder()
                            .setStartMuted(false)
                            .build();

                    NativeAdOptions adOptions = new NativeAdOptions.Builder()
                            .setVideoOptions(videoOptions)
                            .build();

                    builder.withNativeAdOptions(adOptions);

                    AdLoader adLoader = builder.withAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // Shows the ad card, then rebinds every row; a slot whose ad is
                            // already in loadedAds takes the cached branch instead of sending a
                            // request.
                            adPlaceholderViewHolder.cardView.setVisibility(View.VISIBLE);
                            notifyDataSetChanged();
                        }
                    }).build();


                    // A null entry means no ad has been stored for this position yet, so a new
                    // request is sent.
                    if (loadedAds.get(position) == null) {
                        Bundle extras = new Bundle();
                        // The "npa" = "1" extra asks AdMob for non-personalized ads; it is added
                        // only when the SHOW_NON_PERSONALIZE_ADS_KEY preference is true, which
                        // defaults to false.
                        extras.putString("npa", "1");

                        AdRequest adRequest;
                        AppPref appPref = AppPref.getInstance(activity);
                        if (appPref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {

                            adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                                    .build();

                            AppLogger.log("Non personalize", "Non personalize");
                        } else {
                            adRequest = new AdRequest.Builder()
                                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                                    .build();
                        }
                        adLoader.loadAd(adRequest);
                    } else {
                        // A cached ad is put into a freshly inflated view on each bind; any cached
                        // object that is not an install ad is cast as a content ad.
                        if (loadedAds.get(position) instanceof NativeAppInstallAd) {
                            NativeAppInstallAdView installAdView = (NativeAppInstallAdView) activity.getLayoutInflater()
                                    .inflate(R.layout.ad_app_install, null);
                            populateInstallAd((NativeAppInstallAd) loadedAds
                                    .get(position), installAdView);
                            adPlaceholderViewHolder.adContainer.removeAllViews();
                            adPlaceholderViewHolder.adContainer.addView(installAdView);
                        } else {
                            NativeContentAdView contentAdView = (NativeContentAdView) activity.getLayoutInflater().inflate(R.layout.ad_content, null);
                            populateContentAd((NativeContentAd) loadedAds
                                    .get(position), contentAdView);
                            adPlaceholderViewHolder.adContainer.removeAllViews();
                            adPlaceholderViewHolder.adContainer.addView(contentAdView);
                        }
                    }
                }
        }

    }

    public void removeItem(int position) {
        // Removes the shown row, and the same entry from the unfiltered source when a filter
        // result is shown; cached ads in loadedAds are not shifted.
        filteredItems.remove(items.remove(position));
        // When items and filteredItems are the same list, the outer remove finds the entry already
        // gone and does nothing; with a filter result shown, it removes the entry from the full
        // list by equals.
        notifyDataSetChanged();
    }

    /**
     * Returns the displayed list, which after filtering is the filter result and not the full
     * list.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * dateMillis is unboxed, so a null throws NullPointerException; the date uses the default time
     * zone, so 0 becomes 01.01.1970 in UTC.
     */
    public String formatDate(Long dateMillis) {
        Date appInstallDate = new Date(dateMillis);
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        return formatter.format(appInstallDate);
    }

    @Override
    public int getItemCount() {
        // Counts only the displayed list, so a filter result shows just its matches.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter on each call; Android runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                ArrayList<AppListModel> filteredApps = new ArrayList<>();

                if (filteredItems == null) {
                    filteredItems = new ArrayList<>(items);
                }
                // An empty query returns the full list itself, so items and filteredItems become
                // the same object again.
                if (constraint == null || constraint.length() == 0) {
                    results.count = filteredItems.size();
                    results.values = filteredItems;

                } else {
                    // Query and names are lower-cased with the default locale; since startsWith
                    // implies contains, both branches add the same entries, so "cal" matches both
                    // "Calendar" and "Local Cal".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < filteredItems.size(); i++) {
                        if (filteredItems.get(i) instanceof AppListModel) {
                            AppListModel appListModel = (AppListModel) filteredItems.get(i);
                            String data = appListModel.appName.toLowerCase();
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                // Adds the source's own entry, so removeItem can find it there; ad
                                // entries never pass the filter.
                                filteredApps.add(appListModel);
                            } else if (data.toLowerCase().contains(constraint.toString())) {
                                filteredApps.add(appListModel);
                            }
                        }
                    }
                    // Only app entries are collected, so a filtered view has no ad slots.
                    results.count = filteredApps.size();
                    results.values = filteredApps;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces only the displayed list; loadedAds keeps its size and contents.
                items = (ArrayList<Object>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Resets the source and displayed lists to the same object, and the loadedAds cache to one
     * empty entry per item, since the positions have changed.
     */
    public void setItems(List<Object> items) {
        this.filteredItems = items;
        this.items = items;
        // Collections.nCopies returns an immutable list, so it is copied into an ArrayList to
        // allow loadedAds.set later.
        loadedAds = new ArrayList<>(Collections.nCopies(items.size(), null));
        notifyDataSetChanged();
    }


    /**
     * Holds the frame an ad view is added to and the card, which is made visible once an ad loads.
     */
    public class AdPlaceholderViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;
        CardView cardView;

        AdPlaceholderViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.fl_adplaceholder);
            cardView = view.findViewById(R.id.ad_card_view);
        }
    }

    /**
     * Besides the row fields, keeps the version and last-update labels so applyTextColor can tint
     * them.
     */
    public class AppItemViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        public TextView appName;
        public TextView version;
        public TextView packageName;
        public TextView updateDate;
        public ImageView appIcon;
        public TextView updateButton;
        public TextView versionLabel;
        public TextView updateLabel;

        public AppItemViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cvApp);
            appName = view.findViewById(R.id.tvAppName);
            version = view.findViewById(R.id.tvVersion);
            packageName = view.findViewById(R.id.tvPackageName);
            updateDate = view.findViewById(R.id.tvUpdateDate);
            appIcon = view.findViewById(R.id.ivAppIcon);
            updateButton = view.findViewById(R.id.tvUpdatebutton);
            updateLabel = view.findViewById(R.id.tvLabelLastUpdate);
            versionLabel = view.findViewById(R.id.tvLabelVersiontext);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Any entry that is not an AppListModel, including AdLoader.Builder entries, gets type 1.
        if (items.get(position) instanceof AppListModel) {
            return 0;
        }
        return 1;
    }

    /**
     * Called on a tap when mode is 11 or 33.
     */
    public abstract void onAppClicked(int index, AppListModel item);

    /**
     * Called on a tap when mode is 22.
     */
    public abstract void onAppUpdateClicked(int index, AppListModel item);

    /**
     * Called on a tap when mode is 44, with the tapped card view.
     */
    public abstract void onAppMenuClicked(int index, AppListModel item, View view);


    /**
     * Tints four views; version value, package name and date keep the colour from the layout.
     */
    private void applyTextColor(AppItemViewHolder appItemViewHolder, int color) {
        appItemViewHolder.versionLabel.setTextColor(color);
        appItemViewHolder.updateLabel.setTextColor(color);
        appItemViewHolder.appName.setTextColor(color);
        appItemViewHolder.updateButton.setTextColor(color);
    }

    /**
     * Binds each asset view to adView before filling it, so setNativeAd at the end can link the ad
     * to its views; the icon is read without a null check, while missing rating, store or price
     * make their views INVISIBLE.
     */
    private void populateInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        // INVISIBLE rather than GONE keeps the layout's spacing when an asset is missing.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        // Comes last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAppInstallAd);
    }


    /**
     * Registers the content ad's views, fills headline, body, call to action and advertiser, then
     * shows the first image and the logo if present before linking the ad to the view.
     */
    private void populateContentAd(NativeContentAd nativeContentAd,
                                   NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is shown; with no images, the image view keeps what the layout
        // gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // A missing logo hides its view but keeps its space.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }
}
