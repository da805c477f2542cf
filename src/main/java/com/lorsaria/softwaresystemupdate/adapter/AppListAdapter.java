/*
 * Lists AppListModel entries in rows inflated from item_applist, showing name, package, icon,
 * version, the new-update text and a formatted update date. The framework hooks forward to the
 * public createAppViewHolder and bindAppViewHolder, and a tap on a row's card calls the abstract
 * onAppClicked with the row's position and model. The list is kept by reference, so removeItem
 * also changes the caller's list.
 */
package com.lorsaria.softwaresystemupdate.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaria.softwaresystemupdate.R;
import com.lorsaria.softwaresystemupdate.datalayers.model.AppListModel;
import com.lorsaria.softwaresystemupdate.utils.AppDateUtils;

import java.util.ArrayList;

public abstract class AppListAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, not a copy; removals here are seen by whoever passed it in.
     */
    private ArrayList<AppListModel> appList;
    private Context context;

    public AppListAdapter(ArrayList<AppListModel> appList, Context context) {
        this.appList = appList;
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createAppViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindAppViewHolder((AppListViewHolder) viewHolder, i);
    }

    /**
     * The size check only skips an empty list; the position goes to ArrayList.remove unchecked, so
     * callers must pass a value from 0 to size - 1.
     */
    public void removeItem(int position) {
        if (appList.size() > 0) {
            appList.remove(position);
            // Redraws all rows, so click listeners are rebuilt with positions that match the
            // shortened list.
            notifyDataSetChanged();
        }

    }

    public class AppListViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        public TextView appName;
        public TextView version;
        public TextView packageName;
        public TextView installDate;
        public TextView updateDate;
        public ImageView appIcon;
        public TextView updateButton;
        LinearLayout dateLayout;

        public AppListViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cvApp);
            appName = view.findViewById(R.id.tvAppName);
            version = view.findViewById(R.id.tvVersion);
            packageName = view.findViewById(R.id.tvPackageName);
            installDate = view.findViewById(R.id.tvInstallDate);
            updateDate = view.findViewById(R.id.tvUpdateDate);
            appIcon = view.findViewById(R.id.ivAppIcon);
            updateButton = view.findViewById(R.id.tvUpdatebutton);
            dateLayout = view.findViewById(R.id.llDate);
        }
    }

    public AppListViewHolder createAppViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_applist, viewGroup, false);
        return new AppListViewHolder(layoutView);
    }

    /**
     * Fills the row from the model at position i; the update date goes through
     * AppDateUtils.formatDate, while the row's other text is set directly from the model.
     */
    public void bindAppViewHolder(@NonNull AppListViewHolder viewHolder, int i) {
        final AppListModel appListModel = appList.get(i);
        viewHolder.appName.setText(appListModel.getAppName());
        viewHolder.packageName.setText(appListModel.getAppPackageName());
        viewHolder.appIcon.setImageDrawable(appListModel.getAppIcon());
        viewHolder.version.setText(appListModel.getAppVersion());
        viewHolder.updateButton.setText(appListModel.getNewUpdate());
        viewHolder.updateDate.setText(AppDateUtils.formatDate(appListModel.getAppUpdateDate()));
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is the position at bind time; since every removal rebinds all rows, it still
                // points at appListModel when the tap arrives.
                onAppClicked(i, appListModel);
            }
        });


    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    public abstract void onAppClicked(int index, AppListModel item);
}
