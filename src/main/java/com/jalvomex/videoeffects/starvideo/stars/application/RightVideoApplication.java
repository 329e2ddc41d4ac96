package com.jalvomex.videoeffects.starvideo.stars.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's Application: keeps the app context, the text font and the phone's class (low or medium
 * memory) in statics that the screens read.
 */
public class RightVideoApplication extends Application {
    public static Context context;
    public static Typeface TextFont;
    public static boolean isLowPhone;
    public static boolean isMediumPhone;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        mobi.alriro.ffplayerlib.player.FFPlayerContext.init(this);
        TextFont = Typeface.createFromAsset(getAssets(), "fonts/text_font.ttf");
        // Low phones are the ones Android calls low-RAM; medium phones get less than 256 MB heap.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        isLowPhone = manager.isLowRamDevice();
        isMediumPhone = isLowPhone || manager.getMemoryClass() < 256;
    }
}
