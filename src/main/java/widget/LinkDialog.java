/*
 * Dialog that collects a link title and URL and hands them to its listener on OK.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.wls.demo.R;

/**
 * Asks for a link's title and URL for the article editor; shows itself when built.
 */
public class LinkDialog extends Dialog implements View.OnClickListener {

    public interface OnLinkListener {
        void onLink(String title, String url);
    }

    private OnLinkListener listener;

    public LinkDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_link);
        findViewById(R.id.link_ok).setOnClickListener(this);
        findViewById(R.id.link_cancel).setOnClickListener(this);
        // The dialog is visible as soon as it is constructed, so callers only need to set the
        // listener.
        show();
    }

    public void setListener(OnLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String url = ((EditText) findViewById(R.id.link_url)).getText().toString().trim();
        // Both buttons land here. Only OK with a non-blank URL calls the listener, which must be
        // set by then, and any click closes the dialog.
        if (v.getId() == R.id.link_ok && !TextUtils.isEmpty(url)) {
            String title = ((EditText) findViewById(R.id.link_title)).getText().toString().trim();
            // A blank title falls back to the URL itself.
            listener.onLink(TextUtils.isEmpty(title) ? url : title, url);
        }
        dismiss();
    }
}
