package mobi.alriro.animtext;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.jalvomex.videoeffects.starvideo.stars.R;

/**
 * Stand-in for the maker's animated-text library, written from its callers: a dialog with an edit
 * field for the words of a text; its btn_back and btn_done go to the listener set with
 * setOnClickListener, which reads the words with getText().
 */
public class EditTextDialog extends android.app.Dialog {
    private EditText editText;
    private View.OnClickListener listener;

    public EditTextDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_anim_edit_text);
        editText = findViewById(R.id.edit_anim_text);
        View.OnClickListener l = v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        };
        findViewById(R.id.btn_back).setOnClickListener(l);
        findViewById(R.id.btn_done).setOnClickListener(l);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        editText.requestFocus();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        editText.setSelection(editText.length());
    }

    public CharSequence getText() {
        return editText.getText();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
