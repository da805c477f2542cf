/*
 * Small file helpers: showing an app's icon and name, writing, reading and deleting one text file
 * in the app's private data directory, and copying an APK into the shared backup folder. The three
 * data-file methods build the same path from the data directory and ScreenUtils.dataFileName, so
 * they all work on one file.
 */
package com.lorsaria.softwaresystemupdate.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppFileUtils {

    public static void showAppImage(ImageView appImage, String appUri, String appName, TextView appTitle,Activity activity) {

        // Does nothing unless both views are present; Glide loads a thumbnail at 20% size first,
        // then the full image.
        if (appTitle != null && appImage != null) {
            appTitle.setText(appName);
            try {

                Glide.with(activity)
                       .load(appUri)
                        .thumbnail(0.2f)
                        .into(appImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void saveToDataFile( Context context, String data){
        // FileWriter replaces any existing content of the data file; it is closed on every path.
        try (FileWriter file = new FileWriter(context.getApplicationInfo().dataDir + "/" + ScreenUtils.dataFileName)) {
            file.write(data);
            file.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readDataFile( Context context){
        // Errors are only printed, so a missing or unreadable file returns an empty string.
        String content = "";
        try {
            File myFile = new File(context.getApplicationInfo().dataDir + "/" + ScreenUtils.dataFileName);
            FileInputStream fIn = new FileInputStream(myFile);
            // The buffer is sized from available() and filled by a single read call; the bytes are
            // decoded with the platform default charset.
            byte[] b = new byte[fIn.available()];
            fIn.read(b);
            fIn.close();
            content = new String(b);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }

    public static void deleteDataFile(Context context)
    {
        File myFile = new File(context.getApplicationInfo().dataDir + "/" + ScreenUtils.dataFileName);

        // A missing file is left alone, and the result of delete is not checked.
        if(myFile.exists())
            myFile.delete();

    }

    public static File copyApkToBackup(String apkSourcePath, String outputPathName, Context context){
        File f = null;
        try {
            File bakPath = new File(AppStoragePaths.backupDir);
            // mkdirs creates the backup folder and any missing parent folders on first use.
            if(!bakPath.exists()) {
                bakPath.mkdirs();
            }
            // Both streams are closed on every path, a failed copy included.
            try (InputStream in = new FileInputStream(apkSourcePath);
                 OutputStream out = new FileOutputStream(AppStoragePaths.backupDir + outputPathName  + ".apk")) {
                byte[] buffer = new byte[1024];
                int read;
                // Copies in 1024-byte chunks until read returns -1 at the end of the input.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // write the output file
                out.flush();
            }

            // The File is created only after a full copy; any exception before this line leaves f
            // null, so callers get null when the copy fails.
            f = new File(AppStoragePaths.backupDir + outputPathName  + ".apk");
            try {
                // The media-scan broadcast asks the system to index the new APK; errors from it
                // are ignored and f is still returned.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  Uri.fromFile(f )));
            }catch (Exception e)
            {

            }


        }catch (FileNotFoundException ex){

        }catch (Exception e) {

        }
        return f;
    }
}
