/*
 * A dialog shown after publishing. Unlike ShareDialog it waits for showDialog, which stores the
 * listener and then shows it. Share clicks go through ShareDialog.share and leave the dialog open,
 * so several platforms can be tried; only the close view dismisses it. Because the dialog is its
 * own dismiss listener, every dismissal, by the close button or the back key, reports type to the
 * listener.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.example.wls.demo.R;

/**
 * Shown after publishing: the new post's title and link with share targets. Closing it calls
 * the listener with the post type (0 article, 1 pictures).
 */
public class UploadSuccessDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public interface OnDialogDismissListener {
        void onDialogDismiss(int which);
    }

    private final Activity activity;
    private final String url, image, title;
    private final int type;
    private OnDialogDismissListener listener;

    public UploadSuccessDialog(Activity activity, int theme, String url, String image, String title, int type) {
        super(activity, theme);
        this.activity = activity;
        this.url = url;
        this.image = image;
        this.title = title;
        this.type = type;
        setContentView(R.layout.dialog_upload_success);
        ((TextView) findViewById(R.id.upload_title)).setText(title);
        ((TextView) findViewById(R.id.upload_url)).setText(url);
        for (int id : new int[]{R.id.share_weixin, R.id.share_circle, R.id.share_qq, R.id.share_qzone, R.id.upload_close}) {
            findViewById(id).setOnClickListener(this);
        }
        // Registered in the constructor, so the listener stored by showDialog is reached however
        // the dialog closes.
        setOnDismissListener(this);
    }

    public void showDialog(OnDialogDismissListener listener) {
        this.listener = listener;
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upload_close) {
            dismiss();
        } else {
            ShareDialog.share(activity, v.getId(), url, title, image);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This needs showDialog to have run first, since that is the only place the listener is
        // set.
        listener.onDialogDismiss(type);
    }
}
