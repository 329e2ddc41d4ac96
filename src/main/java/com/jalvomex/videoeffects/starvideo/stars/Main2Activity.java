/*
 * Shows its layout, stores the "inGallery" preference flag as true, then calls startA, which opens
 * MainActivity in a new task when that flag reads back true and otherwise shows a toast asking the
 * user to try Camera first.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvomex.videoeffects.starvideo.stars.other.ModUtils;
import com.jalvomex.videoeffects.starvideo.stars.other.SharedPreferencesUtil;

public class Main2Activity extends AppCompatActivity {
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModUtils.getIdLayout(this, "activity_main2"));
        // count is an instance field starting at 0, so a fresh instance reaches 1 here and the
        // even-count log is skipped.
        count++;
        Log.d("AdsUtil: ","timeshow"+count);
        if ((count % 2) == 0) {
            Log.d("AdsUtil: ",count+ "is time to show");
        }
        SharedPreferencesUtil.setTagEnable(Main2Activity.this, "inGallery", true);
        startA();
    }

    public void startA() {
        if (SharedPreferencesUtil.isTagEnable(Main2Activity.this, "inGallery", false)) {
            Intent i = new Intent();
            i.setClass(Main2Activity.this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            Toast.makeText(Main2Activity.this, "Please try Camera first!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps its own count; each even call (2, 4, ...) logs and asks AdsUtil to load and run the
     * "abc" ad.
     */
    private class AdCounter {
        int count;

        public void countAndShow() {
            count++;
            Log.d("AdsUtil: ","timeshow"+count);
            if ((count % 2) == 0) {
                Log.d("AdsUtil: ",count+ "is time to show");
             AdsUtil.loadAndRunads(Main2Activity.this, "abc");
            }
        }
    }

}
