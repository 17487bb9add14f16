/*
 * A three-button chooser that shows itself from the constructor. Every click dismisses it; cancel
 * reports nothing, and the other two report a choice to the callback set through setListener.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.example.wls.demo.R;

/**
 * Chooser for what to publish; shows itself when built. Reports 1 for an article and 0 for a
 * picture post.
 */
public class PublishChoiceDialog extends Dialog implements View.OnClickListener {

    public interface PublishChoiceCallback {
        void onPublishChoice(int pos);
    }

    private PublishChoiceCallback callback;

    public PublishChoiceDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_publish_choice);
        findViewById(R.id.publish_article).setOnClickListener(this);
        findViewById(R.id.publish_picture).setOnClickListener(this);
        findViewById(R.id.publish_cancel).setOnClickListener(this);
        show();
    }

    public void setListener(PublishChoiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any view other than cancel is one of the two publish buttons: the article button gives 1
        // and the picture button gives 0.
        if (v.getId() != R.id.publish_cancel) {
            callback.onPublishChoice(v.getId() == R.id.publish_article ? 1 : 0);
        }
    }
}
