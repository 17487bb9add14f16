/*
 * A full-width input dialog anchored to the bottom of the screen. Unlike the other dialogs it does
 * not show itself, so the caller shows it and may call showKeyboard to focus the box and raise the
 * soft keyboard. On send, an empty result is refused with a toast and the dialog stays open;
 * otherwise the text goes to the listener, the box is emptied and the dialog closes.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.example.wls.demo.R;

/**
 * Comment / reply input at the bottom of the screen. Send hands the typed text to the listener,
 * clears the box and closes.
 */
public class ReplyDialog extends Dialog implements View.OnClickListener {

    public interface ReplyDialogListener {
        void onSend(String content);
    }

    private final EditText input;
    private ReplyDialogListener listener;

    public ReplyDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_reply);
        // Gravity and width are set after setContentView so the window lies along the bottom edge
        // across the full screen width.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        input = (EditText) findViewById(R.id.reply_input);
        findViewById(R.id.reply_send).setOnClickListener(this);
    }

    public void setListener(ReplyDialogListener listener) {
        this.listener = listener;
    }

    public void showKeyboard() {
        input.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed first, so input made only of spaces counts as empty and is rejected.
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        listener.onSend(content);
        input.setText("");
        dismiss();
    }
}
