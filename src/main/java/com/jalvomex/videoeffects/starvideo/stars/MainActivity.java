/*
 * Main screen that starts ads, preloads the exit ad, wires each button to an ad, rating,
 * more-apps, font or notification helper, and asks for storage, camera and microphone access.
 * Permissions run in a loop: openAcceptPermissions requests with code 200,
 * onRequestPermissionsResult keeps only the denied ones in permissionList and shows an
 * AppMinixDialog, onGrant either asks again or opens the app's system settings, and onResume
 * closes that settings dialog once every listed permission is granted. isOpenSetting decides which
 * of the two paths the dialog takes.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvomex.videoeffects.starvideo.stars.noticenter.NotificationHelper;
import com.jalvomex.videoeffects.starvideo.stars.noticenter.UtilsNoti;
import com.jalvomex.videoeffects.starvideo.stars.other.MainClass;
import com.jalvomex.videoeffects.starvideo.stars.other.ModUtils;
import com.jalvomex.videoeffects.starvideo.stars.other.MoreApps;
import com.jalvomex.videoeffects.starvideo.stars.other.RateApp;
import com.jalvomex.videoeffects.starvideo.stars.permission.AppMinixCompat;
import com.jalvomex.videoeffects.starvideo.stars.permission.AppMinixDialog;
import com.jalvomex.videoeffects.starvideo.stars.permission.AppMinixDialogListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends Activity implements AppMinixDialogListener {
    public static MainActivity mainActivity;
    /**
     * True while the dialog leads to system settings instead of a new request; read by onGrant and
     * onResume.
     */
    private boolean isOpenSetting = false;
    private AppMinixDialog appMinixOpneSettingDialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the full requested set before a request, then only the denied ones after each result;
     * onResume checks this narrowed list.
     */
    private List<String> permissionList = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        String country = MainClass.getUserCountry(this);
        Log.e("AdsUtil","Locale = " + country);

        // AdsUtil is started and the "exit_app" ad loaded before the layout, so it can be ready
        // when onBackPressed shows it.
        AdsUtil.start(this);
        AdsUtil.loadAds(this,"exit_app");
        setContentView(ModUtils.getIdLayout(this,"activity_main"));

        //facebook test
        AdSettings.addTestDevice("0eae9bb4-3e94-4dd6-9cf7-289324d3e3ed");
        AdSettings.addTestDevice("9053a0db-30ef-4b25-a035-db77bf5d328e");


        // Each button is looked up by its resource name through ModUtils.findViewId; the first two
        // open Main2Activity and Main3Activity.
        findViewById(ModUtils.findViewId(this,"btn_start2")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(MainActivity.this, Main2Activity.class);
                startActivity(intent);
            }
        });
        findViewById(ModUtils.findViewId(this,"btn_start3")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(MainActivity.this, Main3Activity.class);
                startActivity(intent);
            }
        });


        findViewById(ModUtils.findViewId(this,"btn_las")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsUtil.loadAndRunads(MainActivity.this,"run_app4");
            }
        });

        findViewById(ModUtils.findViewId(this,"btn_banner")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainClass.showBannerWithNameView("banner_demo",MainActivity.this,"view_test");
            }
        });
        findViewById(ModUtils.findViewId(this,"btn_native")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainClass.showNativeWithNameView("native_demo",MainActivity.this,"view_test");
            }
        });
        findViewById(ModUtils.findViewId(this,"btn_rate")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateApp.showRateLater(MainActivity.this, 1, true);
            }
        });

        findViewById(ModUtils.findViewId(this,"btn_more")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreApps.showMoreApp(MainActivity.this, false);
            }
        });
        findViewById(ModUtils.findViewId(this,"btn_crash")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the ModUtils font to the btn_las view, which must be a TextView (a
                // Button qualifies) or the cast fails.
                ModUtils.setFontForTextView(MainActivity.this, (TextView) findViewById(ModUtils.findViewId(MainActivity.this,"btn_las")));

            }
        });

        findViewById(ModUtils.findViewId(this,"btn_noti")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel is created first because Android 8 and later does not post
                // notifications to a channel that does not exist.
                NotificationHelper.createchannel(MainActivity.this);
                NotificationHelper.send_lollipop_notification(MainActivity.this,MainActivity.class,"Alo");


            }
        });

        // Runs on every create, including recreation after a rotation; nothing is requested if all
        // three permissions are already granted.
        openAcceptPermissions();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 200 is the request code openAcceptPermissions passes, so only results of that
            // request are handled.
            case 200:
                permissionList.clear();
                // grantResults[i] belongs to permissions[i]; if the request is interrupted both
                // can be empty, the list stays empty and no dialog appears.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permissions[i]);
                    }
                }

                if (!permissionList.isEmpty()) {
                    // If AppMinixCompat reports a rationale should be shown, the grant button asks
                    // again; otherwise the dialog is reworded to send the user to the app's
                    // settings page.
                    if (AppMinixCompat.shouldShowRequestPermissionRationale(this, permissionList)) {
                        isOpenSetting = false;
                        new AppMinixDialog(this).setListener(this).show();
                    } else {
                        isOpenSetting = true;
                        appMinixOpneSettingDialog = new AppMinixDialog(this).setListener(this);
                        appMinixOpneSettingDialog.show();
                        appMinixOpneSettingDialog.setTextMessage
                                ("If you reject permission, you cannot use this function\nPlease turn on permissions at [Setting] > [Permission]")
                                .setGrantButtonMessage("Go to Setting");
                    }
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back shows the preloaded "exit_app" ad instead of
        // finishing the activity here.
        AdsUtil.showAds(MainActivity.this, "exit_app");
    }

    private void openAcceptPermissions() {
        try {
            // Clearing first restores the full three-permission set, since
            // onRequestPermissionsResult may have narrowed the list to the denied ones.
            permissionList.clear();
            permissionList.addAll(Arrays.asList(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO));

            // permissionList is never null here; the request goes out only when some permission is
            // missing and the list is non-empty.
            boolean needRequest = (permissionList != null);
            needRequest &= !(AppMinixCompat.isGrantedPermission(this, permissionList));
            needRequest &= (permissionList.isEmpty() == false);

            if (needRequest) {
                AppMinixCompat.requestPermissions(
                        this,
                        permissionList.toArray(new String[permissionList.size()]),
                        200);
            }
        } catch (Exception e) {
            // A failure in checking or requesting is only printed, so onCreate goes on without a
            // request.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isOpenSetting becomes true only in the same step that creates the settings dialog, so
        // appMinixOpneSettingDialog is set when dismissed below.
        if (isOpenSetting) {
            // The dialog is dismissed once the permissions are granted, for example after the user
            // returns from Settings.
            if (AppMinixCompat.isGrantedPermission(this, permissionList)) {
                appMinixOpneSettingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any dialog AdsUtil shows is closed when the activity is paused, and again on stop.
        AdsUtil.dismissDialog();

    }

    @Override
    protected void onStop() {
        super.onStop();
        AdsUtil.dismissDialog();

    }


    @Override
    public void onGrant(Dialog dialog) {
        // Settings path: opens this app's details screen in a new task kept out of history and
        // recents; the dialog stays open so onResume can close it once access is granted.
        if (isOpenSetting) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        } else {
            // Rationale path: closes the dialog and asks again for the full permission set.
            dialog.dismiss();
            openAcceptPermissions();
        }
    }

    @Override
    public void onLater(Dialog dialog) {
        // Only closes the dialog; the permissions stay denied and nothing is asked again until the
        // next onCreate.
        dialog.dismiss();
    }


    /**
     * Calls each ad, rating, more-apps, notification and redirect helper once, using the
     * "view_test" view, which must be a ViewGroup.
     */
    public void callFunctions() {
        ViewGroup v = findViewById(ModUtils.findViewId(this,"view_test"));
        MainClass.showNativeWithView("native_demo", this, v);
        MainClass.showBannerWithView("banner_demo", this, v);
        AdsUtil.loadAndRunads(this, "run_app");
        MainClass.showBannerWithNameView("banner_demo", this, "view_test");
        MainClass.showBannerOverView("banner_demo", this, 0);
        MainClass.showNativeWithNameView("native_demo", this, "view_test");
        RateApp.showRateLater(this, 1, false);
        RateApp.showRateNow(this, false);
        MoreApps.showMoreApp(this, false);

        //send notification
        UtilsNoti.sendNotification();

        MainClass.redirectUser(this);
    }
}
