/*
 * Checks under Robolectric that AppMinixDialog shows the message it is given and hands clicks on
 * its later and grant buttons to the listener, in click order.
 */
package com.jalvomex.videoeffects.starvideo.stars.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppMinixDialogTest {

    @Test
    public void buttonsOfTheAppLayoutReachTheListener() {
        // setup() brings the activity to resumed, so the dialog has a window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        AppMinixDialog dialog = new AppMinixDialog(activity).setListener(new AppMinixDialogListener() {
            @Override
            public void onGrant(android.app.Dialog d) {
                heard.add("grant");
            }

            @Override
            public void onLater(android.app.Dialog d) {
                heard.add("later");
            }
        });
        dialog.show();
        dialog.setTextMessage("storage");
        // Ids are found by name, so the dialog's layout must define text_message, later_button and
        // grant_button.
        int messageId = activity.getResources().getIdentifier("text_message", "id", activity.getPackageName());
        assertEquals("storage", ((TextView) dialog.findViewById(messageId)).getText().toString());

        dialog.findViewById(activity.getResources().getIdentifier("later_button", "id", activity.getPackageName())).performClick();
        dialog.findViewById(activity.getResources().getIdentifier("grant_button", "id", activity.getPackageName())).performClick();
        assertEquals("[later, grant]", heard.toString());
        // The listener dismisses nothing, so the dialog itself must stay open after both clicks.
        assertTrue(dialog.isShowing());
    }
}
