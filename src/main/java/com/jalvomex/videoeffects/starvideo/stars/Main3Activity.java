/*
 * Shows its layout and sends a notification when created, then counts resumes and opens the
 * more-apps screen on every third one.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvomex.videoeffects.starvideo.stars.noticenter.UtilsNoti;
import com.jalvomex.videoeffects.starvideo.stars.other.ModUtils;
import com.jalvomex.videoeffects.starvideo.stars.other.MoreApps;

public class Main3Activity extends AppCompatActivity {

    int count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModUtils.getIdLayout(this,"activity_main3"));

        UtilsNoti.sendNotification();
    }

    @Override
    protected void onResume() {
        super.onResume();
        count++;
        Log.e("AdsUtils","count show more app: " + count);
        // Resetting to 0 repeats the cycle: resumes 1 and 2 do nothing, resume 3 shows more apps,
        // then the count starts over.
        if (count == 3) {
            MoreApps.showMoreApp(this, false);
            count = 0;
        }
    }
}
