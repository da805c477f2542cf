/*
 * Shows APK files as RecyclerView rows and turns row actions into work on the model or the system.
 * Each bind copies one ScanApkModel's name, icon, version, size and creation date into an
 * ApkViewHolder and wires three actions. The checkbox writes the selection back into the model and
 * reports it through onSelectionChanged. The install button hands the file to the package
 * installer, and the share button passes it to ApkUtils.share. The list is held by reference, so
 * getItemCount always reflects the caller's current list.
 */
package com.lorsaria.softwaresystemupdate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaria.softwaresystemupdate.R;
import com.lorsaria.softwaresystemupdate.datalayers.model.ScanApkModel;
import com.lorsaria.softwaresystemupdate.utils.ApkUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Subclasses supply onSelectionChanged, the only abstract member, to react to checkbox changes.
 */
public abstract class ScanApkAdapter extends RecyclerView.Adapter {

    private ArrayList<ScanApkModel> apkList;
    private Activity activity;
    /**
     * Keeps at most two decimals and drops trailing zeros, so 3.456 shows as 3.46 and 12.0 as 12.
     */
    DecimalFormat sizeFormat = new DecimalFormat("#.##");

    public ScanApkAdapter(ArrayList<ScanApkModel> apkList, Activity activity) {
        this.apkList = apkList;
        this.activity = activity;
    }

    /**
     * Called after the model's selected flag has already been updated, with the position the row
     * was bound at.
     */
    public abstract void onSelectionChanged(int position, boolean isSelected, ScanApkModel scanApkModel);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        return createApkViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because createApkViewHolder is the only factory here and ignores
        // viewType, so every holder is an ApkViewHolder.
        bindApkViewHolder((ApkViewHolder) holder, position);
    }

    public ApkViewHolder createApkViewHolder(ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scanapk, parent, false);
        return new ApkViewHolder(view);
    }

    public void bindApkViewHolder(final ApkViewHolder holder, final int position) {
        final ScanApkModel model = apkList.get(position);
        holder.nameText.setText(model.getApkname());
        holder.iconView.setImageDrawable(model.getAppIcon());
        holder.versionText.setText("V "+model.getApkVersion());
        holder.sizeText.setText(sizeFormat.format(model.getApkSize()) + "MB");
        // The stored value is taken as epoch milliseconds and formatted in the default time zone,
        // so the same file can show a different day under another zone.
        Date date = new Date(model.getApkCreatedDate());
        DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        String dateFormatted = formatter.format(date);
        holder.dateText.setText(dateFormatted);
        // The listener is cleared first because a recycled holder still carries the previous row's
        // listener, and setChecked would otherwise fire it and change that other row's model.
        holder.selectBox.setOnCheckedChangeListener(null);
        holder.selectBox.setChecked(model.isSelected());
        holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                model.setSelected(isChecked);
                onSelectionChanged(position, isChecked, model);
            }
        });
        holder.installButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                Uri outputFileUri;
                // From API 24, handing a file URI to another app raises FileUriExposedException
                // for apps targeting that level. The file therefore goes through a FileProvider
                // whose authority is the package name plus .provider, and the read grant lets the
                // installer open it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    outputFileUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", model.getApkfile());
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    outputFileUri = Uri.fromFile(model.getApkfile());
                }
                String mimeType = "application/vnd.android.package-archive";
                i.setDataAndType(outputFileUri, mimeType);
                activity.startActivity(i);
            }
        });
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApkUtils.share(model.getApkfile(),activity);
            }
        });

        // Both branches set the visibility because a recycled row would otherwise keep the
        // installed note of the row it showed before.
        if (model.isinstalled)
            holder.installInfoText.setVisibility(View.VISIBLE);
        else
            holder.installInfoText.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return apkList.size();
    }

    /**
     * Looks up each child view once when the row is created, so binding only sets values.
     */
    public class ApkViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public CheckBox selectBox;
        public ImageView iconView;
        public TextView sizeText, dateText, versionText, shareView, installButton, installInfoText;

        public ApkViewHolder(final View view) {
            super(view);
            nameText = view.findViewById(R.id.tvApkName);
            selectBox = view.findViewById(R.id.cbapk);
            iconView = view.findViewById(R.id.ivAppIcon);
            sizeText = view.findViewById(R.id.tvApkSize);
            dateText = view.findViewById(R.id.tvApkDate);
            versionText = view.findViewById(R.id.tvApkVersion);
            shareView = view.findViewById(R.id.tvShareApk);
            installButton = view.findViewById(R.id.tvInstallApk);
            installInfoText = view.findViewById(R.id.tvInstallinfo);
        }
    }
}
