/*
 * Exercises MainActivity and the screens it opens under Robolectric. setUp builds a fresh
 * MainActivity for every test, and each test clicks a button looked up by resource name. It then
 * inspects the next started intent, the latest dialog or the posted notifications. The permission
 * tests answer the request made when the screen opens with fixed grant results and follow the
 * dialog that comes next.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.activity.TestActivity;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.other.ModUtils;
import com.jalvomex.videoeffects.starvideo.stars.permission.AppMinixDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Same order as the result arrays in the permission tests: storage, camera, then audio.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // drops the permission request that the screen starts as it opens
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Resolves the view id from its resource name at run time, clicks it, then idles the main
     * looper so posted work has run before any assertion.
     */
    private void click(String name) {
        activity.findViewById(ModUtils.findViewId(activity, name)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void main2OpensAndGoesBackToMain() {
        click("btn_start2");
        Intent intent = nextStarted();
        assertEquals(Main2Activity.class.getName(), intent.getComponent().getClassName());

        // Setting up Main2Activity at once starts MainActivity again, with FLAG_ACTIVITY_NEW_TASK
        // set.
        Main2Activity main2 = Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
        Intent back = shadowOf(main2).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void main3NotifiesAndOpensMoreAppsEveryThirdResume() {
        click("btn_start3");
        Intent intent = nextStarted();
        assertEquals(Main3Activity.class.getName(), intent.getComponent().getClassName());

        ActivityController<Main3Activity> controller = Robolectric.buildActivity(Main3Activity.class, intent).setup();
        // setup() already counts as the first resume, and a notification has been posted by then.
        assertEquals(1, shadowOf(notifications()).size());
        ShadowActivity main3 = shadowOf(controller.get());
        controller.pause().resume();
        // The second resume starts nothing; the third opens the store search, so store opening is
        // counted over resumes.
        assertNull(main3.getNextStartedActivity());
        controller.pause().resume();
        Intent more = main3.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("market://search?q=pub:"));
    }

    @Test
    public void rateOpensTheStorePage() {
        click("btn_rate");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the app's own store page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
        // showRateLater(.., true): the screen closes with the dialog
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsOpensTheStore() {
        click("btn_more");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("market://search?q=pub:"));
        // Unlike the rate flow, the more-apps button leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void notificationIsPosted() {
        click("btn_noti");
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Alo", shadowOf(notification).getContentText());
        // The notification's channel is registered with the manager, and tapping it targets
        // MainActivity.
        assertNotNull(notifications().getNotificationChannel(notification.getChannelId()));
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void fontIsAppliedToBtnLas() {
        TextView las = activity.findViewById(ModUtils.findViewId(activity, "btn_las"));
        assertNotNull(RightVideoApplication.TextFont);
        click("btn_crash");
        // assertSame checks that btn_las gets the very Typeface instance held by
        // RightVideoApplication.TextFont, not an equal copy.
        assertSame(RightVideoApplication.TextFont, las.getTypeface());
    }

    @Test
    public void adsNeverFillAndTheScreenGoesOn() {
        ViewGroup viewTest = activity.findViewById(ModUtils.findViewId(activity, "view_test"));
        click("btn_banner");
        click("btn_native");
        // No ad fills in tests, so neither the banner nor the native request adds a child to
        // view_test.
        assertEquals(0, viewTest.getChildCount());

        activity.findViewById(ModUtils.findViewId(activity, "btn_las")).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog shows at once and is closed once the looper is idled, and the screen
        // stays open.
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backLeavesThroughTheExitAd() {
        // Back finishes the screen at once in tests.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedWithRationale_grantAsksAgain_laterCloses() {
        // the screen asks for the permissions it lacks as it opens
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // The request made on opening uses code 200 for all three permissions.
        assertEquals(200, first.requestCode);
        assertEquals(3, first.requestedPermissions.length);
        // Only camera is denied, and with a rationale allowed, so the dialog's grant button asks
        // for the same three permissions again rather than opening settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(200, PERMISSIONS, results);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppMinixDialog);
        dialog.findViewById(id("grant_button")).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new request object shows that a second request was really made, with the same code and
        // permissions.
        assertNotSame(first, request);
        assertEquals(200, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);

        activity.onRequestPermissionsResult(200, PERMISSIONS, results);
        dialog = ShadowDialog.getLatestDialog();
        // On the second refusal, later just closes the dialog.
        dialog.findViewById(id("later_button")).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deniedForGood_grantOpensSettings_dialogClosesOnceGranted() {
        // Storage is denied with no rationale flag set, so the dialog takes the permanent-denial
        // path: the message changes and the button reads Go to Setting.
        int[] results = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(200, PERMISSIONS, results);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppMinixDialog);
        TextView message = dialog.findViewById(id("text_message"));
        assertTrue(message.getText().toString().contains("function\nPlease"));
        TextView grant = dialog.findViewById(id("grant_button"));
        assertEquals("Go to Setting", grant.getText().toString());

        grant.performClick();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent opens the details page for this app's package.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // onResume is called directly after the grant; with storage now granted, the open dialog
        // closes.
        activity.onResume();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void testActivityShowsItsLayout() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Goes through the content frame to the layout's root, whose first child shows the
        // test_title string.
        ViewGroup root = (ViewGroup) ((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(test.getString(R.string.test_title), ((TextView) root.getChildAt(0)).getText().toString());
    }

    /**
     * Looks up ids by name against the activity built in setUp.
     */
    private int id(String name) {
        return ModUtils.findViewId(activity, name);
    }
}
