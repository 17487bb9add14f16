package myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title text of the news list items.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
