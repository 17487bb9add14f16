package custem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The large overlay that shows the letter picked on CitySelect.
 */
public class ClickCity extends TextView {

    public ClickCity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
