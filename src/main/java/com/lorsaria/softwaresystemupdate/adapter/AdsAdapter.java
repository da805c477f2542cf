/*
 * Shows one row per AdsOfThisCategory entry, inflated from item_add_view, with its icon and name
 * filled in by AppFileUtils.showAppImage. onCreateViewHolder and onBindViewHolder only forward to
 * the public createAdViewHolder and bindAdViewHolder, so a subclass can override either step. A
 * tap on a row's download view goes to the abstract onAdClicked. The list is held by reference,
 * and setAds swaps it and redraws every row.
 */
package com.lorsaria.softwaresystemupdate.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaria.softwaresystemupdate.R;
import com.lorsaria.softwaresystemupdate.datalayers.model.AdsOfThisCategory;
import com.lorsaria.softwaresystemupdate.utils.AppFileUtils;

import java.util.List;

public abstract class AdsAdapter extends RecyclerView.Adapter {

    protected Activity activity;
    /**
     * Shared with the caller without copying; getItemCount reads its size, so a null list throws
     * on the first layout pass.
     */
    List<AdsOfThisCategory> ads;

    public AdsAdapter(Activity activity, List<AdsOfThisCategory> ads) {
        this.activity = activity;
        this.ads = ads;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createAdViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds only while every holder comes from createAdViewHolder; a subclass that
        // creates other holder types must also override this method.
        bindAdViewHolder((AdViewHolder) viewHolder, i);
    }


    public AdViewHolder createAdViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_view, viewGroup, false);
        return new AdViewHolder(layoutView);
    }

    public void bindAdViewHolder(@NonNull AdViewHolder viewHolder, int i) {
        AdsOfThisCategory adsOfThisCategory = ads.get(i);
        AppFileUtils.showAppImage(viewHolder.appIcon, adsOfThisCategory.getAppLogo(), adsOfThisCategory.getAppName(), viewHolder.appName, activity);
        // The lambda keeps the position and item from this bind; because setAds rebinds every row,
        // these stay matched to the current list.
        viewHolder.downloadButton.setOnClickListener(view -> onAdClicked(i, adsOfThisCategory));
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    public void setAds(List<AdsOfThisCategory> ads) {
        this.ads = ads;
        // A full redraw is used because the old and new lists are never compared.
        notifyDataSetChanged();
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView appIcon;
        AppCompatTextView appName;
        AppCompatTextView downloadButton;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.ivAdvAppIcon);
            appName = itemView.findViewById(R.id.tvAdvAppName);
            downloadButton = itemView.findViewById(R.id.tvBtnDownLoad);
        }
    }

    public abstract void onAdClicked(int index, AdsOfThisCategory item);

}
