/*
 * Draws the letters A to Z in 26 equal rows and turns touches into a letter index. onTouchEvent
 * maps the touch's Y to a row, reports the row only when it differs from the last one, and stores
 * it in selected, which onDraw paints red. Lifting or cancelling resets selected to -1. After
 * every event it shows the parent's click_city view while a letter is held and hides it otherwise.
 */
package custem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.wls.demo.R;

/**
 * The A–Z index bar beside the city list. Touching or dragging over a letter reports it once, and the big letter
 * (ClickCity, click_city beside this bar) shows while a letter is touched.
 */
public class CitySelect extends View {

    public interface CityLetterSelectCallback {
        void onLetterSelected(int position, String letter);
    }

    private static final int LETTER_COUNT = 26;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CityLetterSelectCallback callback;
    private int selected = -1;

    public CitySelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(CityLetterSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Placing each baseline at 0.75 of its row roughly centres the letter; a 520-pixel view
        // gives 20-pixel rows, with A's baseline at 15.
        float rowHeight = getHeight() / (float) LETTER_COUNT;
        for (int i = 0; i < LETTER_COUNT; i++) {
            paint.setColor(i == selected ? Color.RED : Color.DKGRAY);
            canvas.drawText(String.valueOf((char) ('A' + i)), getWidth() / 2f, rowHeight * i + rowHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selected = -1;
        } else {
            // Clamped to 0..25, so dragging above or below the bar still picks A or Z. Example:
            // y=300 on a 520-pixel view gives (int)15.0 = 15, the letter P.
            int index = Math.max(0, Math.min(LETTER_COUNT - 1, (int) (event.getY() / getHeight() * LETTER_COUNT)));
            if (index != selected && callback != null) {
                callback.onLetterSelected(index, String.valueOf((char) ('A' + index)));
            }
            selected = index;
        }
        View letter = ((View) getParent()).findViewById(R.id.click_city);
        if (letter != null) {
            letter.setVisibility(selected == -1 ? GONE : VISIBLE);
        }
        invalidate();
        // Returning true claims the whole gesture, so MOVE and UP events keep arriving.
        return true;
    }
}
