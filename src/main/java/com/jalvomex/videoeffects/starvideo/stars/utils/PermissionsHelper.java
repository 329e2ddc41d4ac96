/*
 * A fragment with no UI, added at most once per activity under a fixed tag. The caller sets the
 * permissions, then calls checkPermissions. If that returns false, the system dialog runs and the
 * host activity, taken as the listener in onAttach, hears either that every permission was granted
 * or which ones were denied.
 */
package com.jalvomex.videoeffects.starvideo.stars.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that asks for runtime permissions on behalf of its activity, which must
 * implement PermissionsListener and hears the outcome.
 */
public class PermissionsHelper extends Fragment {
    private static final String TAG = "PermissionsHelper";
    /**
     * The result callback checks this code so that replies to other permission requests are
     * ignored.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    private String[] requestedPermissions = new String[0];
    private PermissionsListener listener;

    public static PermissionsHelper attach(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Reusing the fragment found by tag keeps repeated attach calls, including those after the
        // activity is recreated, from adding a second copy.
        PermissionsHelper helper = (PermissionsHelper) fragmentManager.findFragmentByTag(TAG);
        if (helper == null) {
            helper = new PermissionsHelper();
            // commitNow adds the fragment synchronously, so it is attached, with its listener set,
            // before attach returns and requireContext can be used.
            fragmentManager.beginTransaction().add(helper, TAG).commitNow();
        }
        return helper;
    }

    /**
     * API 23 is the first level where permissions are granted at run time.
     */
    public static boolean isMorHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement PermissionsListener makes this cast throw
        // ClassCastException.
        listener = (PermissionsListener) context;
    }

    public void setRequestedPermissions(String... permissions) {
        requestedPermissions = permissions;
    }

    /**
     * True when every requested permission is granted; otherwise asks for the missing ones and
     * returns false.
     */
    public boolean checkPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : requestedPermissions) {
            // requireContext throws IllegalStateException if the fragment is no longer attached.
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The request runs asynchronously; its answer comes back through
        // onRequestPermissionsResult, not through this return value.
        requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        // With no requested permissions, missing stays empty and the method returns true without
        // asking.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request comes back empty; the next checkPermissions asks again.
        if (requestCode != REQUEST_PERMISSIONS || grantResults.length == 0) {
            return;
        }
        List<String> failed = new ArrayList<>();
        // Only the denied names are passed on. For example, if camera and storage are asked for
        // and only storage is denied, the listener gets onPermissionsFailed with just storage.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                failed.add(permissions[i]);
            }
        }
        if (failed.isEmpty()) {
            listener.onPermissionsSatisfied();
        } else {
            listener.onPermissionsFailed(failed.toArray(new String[0]));
        }
    }

    public interface PermissionsListener {
        void onPermissionsFailed(String[] failedPermissions);

        void onPermissionsSatisfied();
    }
}
