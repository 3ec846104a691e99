/*
 * Static helpers for Android screens: one sets a caption and loads an image into views through
 * Glide, one reads the file named by AD_FILE_NAME in the app's data directory as a string, and one
 * stores the default display's size in shared static fields, which stay 0 until
 * setWindowDimensions runs.
 */
package com.common.module.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CommonUtils {

    static String AD_FILE_NAME = "adDataFile";
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;


    public static void loadImageFromPath(ImageView img,String url,String desc, TextView tVDesc, Activity mActivity){

        // If either view is null, neither the caption nor the image is set.
        if(tVDesc == null || img == null) return;

        tVDesc.setText(desc);
        try {
            // Load the image with a 0.2 thumbnail preview into the view
            Glide.with(mActivity).load(url)
                    .thumbnail(0.2f)
                    .into(img);

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public static String readDataFromFile(Context mContext){

        // Stays empty if the file is missing or unreadable, since the IOException is only printed.
        String content = "";

        try {
            File fl = new File(mContext.getApplicationInfo().dataDir + "/"+ AD_FILE_NAME);
            FileInputStream fin = new FileInputStream(fl);
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            fin.close();
            content = new String(buffer);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }

    public static void setWindowDimensions(Context mContext){
        WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        // Without the service, SCREEN_WIDTH and SCREEN_HEIGHT keep their previous values.
        if (windowManager == null) {
            return;
        }

        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        SCREEN_WIDTH = point.x;
        SCREEN_HEIGHT = point.y;
    }
}
