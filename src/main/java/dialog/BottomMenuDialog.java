/*
 * A dialog with a link item and a cancel item. Every click dismisses it, and only the link item
 * reaches the listener, with position 0. The constructor already shows the dialog, so setListener
 * has to be called right after construction, before the user can click.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.example.wls.demo.R;

/**
 * The editor's link menu; shows itself when built. Its item reports position 0 (insert a link).
 */
public class BottomMenuDialog extends Dialog implements View.OnClickListener {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    private OnMenuItemClickListener listener;

    public BottomMenuDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_bottom_menu);
        findViewById(R.id.menu_link).setOnClickListener(this);
        findViewById(R.id.menu_cancel).setOnClickListener(this);
        show();
    }

    public void setListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.menu_link) {
            listener.onMenuItemClick(0);
        }
    }
}
