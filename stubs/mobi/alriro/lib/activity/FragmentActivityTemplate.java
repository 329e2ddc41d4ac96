package mobi.alriro.lib.activity;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

import com.jalvomex.videoeffects.starvideo.stars.R;

/**
 * Stand-in for the maker's library base activity, written from its callers: an androidx
 * FragmentActivity that shows and hides a modal progress dialog while the screen loads.
 */
public class FragmentActivityTemplate extends FragmentActivity {
    private ProgressDialog processDialog;

    public void showProcessDialog() {
        if (isFinishing()) {
            return;
        }
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setMessage(getString(R.string.lib_process_dialog_message));
            processDialog.setCancelable(false);
        }
        processDialog.show();
    }

    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProcessDialog();
        super.onDestroy();
    }
}
