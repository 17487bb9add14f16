package richeditor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served editor, with the heading and quote commands this app's toolbar expects: they toggle, so sending the
 * heading level (or the quote) that the current block already has turns that block back into a paragraph.
 */
public class RichEditor extends jp.wasabeef.richeditor.RichEditor {

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setHeading(int heading) {
        toggleBlock("h" + heading, "RE.setHeading('" + heading + "');");
    }

    @Override
    public void setBlockquote() {
        toggleBlock("blockquote", "RE.setBlockquote();");
    }

    private void toggleBlock(String tag, String command) {
        exec("javascript:if (document.queryCommandValue('formatBlock') == '" + tag + "') "
                + "document.execCommand('formatBlock', false, '<p>'); else " + command);
    }
}
