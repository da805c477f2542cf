/*
 * Runtime permission helpers: checking that a whole set is granted, requesting permissions,
 * deciding whether to show a rationale, and a shared dialog offered after a denial. The dialog is
 * kept in a static field so dismissPermissionDialog can close it from elsewhere; each
 * showPermissionDeniedDialog call replaces that field with a new dialog.
 */
package com.lorsaria.softwaresystemupdate.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorsaria.softwaresystemupdate.R;
import com.lorsaria.softwaresystemupdate.utils.log.AppLogger;

public class PermissionDialogHelper {
    private static Dialog permissionDialog;

    /**
     * Returns true only when every permission is granted; an empty array also gives true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void showPermissionDeniedDialog(Activity activity, String title, String message,
                                                  OnClickListener allowClickListener, OnClickListener cancelClickListener) {
        // A second call replaces the reference, so dismissPermissionDialog can only reach the
        // latest dialog.
        permissionDialog = new Dialog(activity);
        permissionDialog.setContentView(R.layout.dialog_denied_permission);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = permissionDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width set here is overridden two lines down, where the dialog takes nine tenths
            // of ScreenUtils.screenWidth; for 1080 that is 1080 - 108 = 972 pixels.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = ScreenUtils.screenWidth - (ScreenUtils.screenWidth / 10);
            window.setAttributes(lp);
        }

        TextView allowbtn = permissionDialog.findViewById(R.id.tvAllowbutton);
        TextView noBtn = permissionDialog.findViewById(R.id.tvNo);
        // Not cancelable, so it closes only through one of its two buttons or through
        // dismissPermissionDialog.
        permissionDialog.setCancelable(false);

        allowbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the caller's listener runs, so that listener may open a
                // new one.
                permissionDialog.dismiss();
                allowClickListener.onClick(v);
            }
        });
        noBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                cancelClickListener.onClick(v);
            }
        });
        permissionDialog.show();
    }

    public static void dismissPermissionDialog() {
        try {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            AppLogger.logEvent("hideDialogWhenDeniedPermission", "dismiss");
            // The reference is cleared even when no dialog was showing.
            permissionDialog = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static String getFirstDeniedPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        // An empty string means every permission is granted.
        return "";
    }


    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        // Below API 23, permissions are granted at install time, so false is returned without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String firstDeniedPermission = getFirstDeniedPermission(activity, permissions);
            if (!TextUtils.isEmpty(firstDeniedPermission)) {
                // Only the first denied permission is asked about; the others are not checked.
                return activity.shouldShowRequestPermissionRationale(firstDeniedPermission);
            }
        }
        return false;
    }
}
