/*
 * Counts app opens toward a rate-this-app prompt, keeping the countdown under "open_app_time" in
 * preferences named after the package. The constructor loads localized dialog text and the
 * countdown start from the config.properties asset, seeding the counter only when it is absent.
 * countShowTime then lowers the counter, and showDialog shows the prompt once it reaches 0.
 * Choosing rate stores -1, which moves the counter out of the showing range for good, while
 * choosing later restarts the countdown.
 */
package com.tool.flashlightcall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Properties;

public class RatingHandler {
    private Activity activity;

    private SharedPreferences pref;
    private int time;

    public RatingHandler(Activity activity) {
        this.activity = activity;

        // Must be set before loadAssetFile runs, because that method checks it for an existing
        // counter.
        pref = this.activity.getSharedPreferences(this.activity.getPackageName(), Context.MODE_PRIVATE);

        loadAssetFile();
    }

    private void loadAssetFile() {
        properties = new Properties();
        AssetManager am = activity.getAssets();
        InputStream inputStream;
        try {
            inputStream = am.open("config.properties");
            InputStreamReader inputreader = new InputStreamReader(inputStream, "UTF-8");
            properties.load(inputreader);
            inputreader.close();

            String language = Locale.getDefault().getLanguage();

            // Vietnamese locales get the _vi strings; every other language falls back to _en.
            if ("vi".equals(language)) {
                title = properties.getProperty("title_vi");
                message = properties.getProperty("description_vi");
                rateNow = properties.getProperty("rate_now_vi");
                later = properties.getProperty("later_vi");
            } else {
                title = properties.getProperty("title_en");
                message = properties.getProperty("description_en");
                rateNow = properties.getProperty("rate_now_en");
                later = properties.getProperty("later_en");
            }

            // A missing "time" key gives 1, which means the prompt shows after one counted open.
            time = Integer.parseInt(properties.getProperty("time", "1"));

            if (!pref.contains("open_app_time")) {
                saveTime(time);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showDialog() {
        // For an int this holds only at exactly 0; e.g. with time 3, three countShowTime calls
        // take the counter 3, 2, 1, 0, and the next showDialog shows the prompt.
        if (loadTime() <= 0 && loadTime() > -1) {
            AlertDialog alertDialog = initDialog();
            alertDialog.show();
        }
    }

    private AlertDialog initDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(rateNow, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // -1 keeps the prompt from returning, since later countShowTime calls only push
                // the counter further below 0.
                saveTime(-1);
                Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id="
                        + activity.getPackageName()));
                activity.startActivity(intent);
            }
        });
        dialog.setNegativeButton(later, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Restarts the countdown from the configured value, so the prompt returns after
                // that many more counts.
                saveTime(time);
            }
        });
        return dialog.create();
    }

    public void countShowTime() {
        int count = loadTime();
        // Stops at 0 so that a pending prompt is kept until shown; negative values keep
        // decreasing.
        if (count != 0) {
            pref.edit().putInt("open_app_time", count - 1).commit();
        }
    }

    private void saveTime(int time) {
        pref.edit().putInt("open_app_time", time).commit();
    }

    private int loadTime() {
        // The default of 1 applies when the asset failed to load and nothing was seeded.
        return pref.getInt("open_app_time", 1);
    }

    private Properties properties;

    private String title, message, rateNow, later;
}
