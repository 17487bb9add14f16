package base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import util.DensityUtil;

/**
 * Screen base: lays out getViewResid(), then runs init() and DownLoadData(). A swipe to the right
 * that starts at the left edge closes the screen, unless isSupportSwipeBack() says no.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private float swipeStartX = -1;

    protected abstract int getViewResid();

    protected void init() {
    }

    protected void DownLoadData() {
    }

    protected boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewResid());
        init();
        DownLoadData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            swipeStartX = ev.getX() < DensityUtil.dip2px(this, 20) ? ev.getX() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0 && isSupportSwipeBack()
                && ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3) {
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }
}
