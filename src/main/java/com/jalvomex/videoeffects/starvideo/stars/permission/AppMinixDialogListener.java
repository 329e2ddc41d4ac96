/*
 * Receives the grant or later choice, with the dialog that was clicked.
 */
package com.jalvomex.videoeffects.starvideo.stars.permission;

import android.app.Dialog;

/**
 * 许可对话框监听器
 */
public interface AppMinixDialogListener {
    void onGrant(Dialog dialog);
    void onLater(Dialog dialog);
}
