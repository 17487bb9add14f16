/*
 * Slides updateCountView upward by its own height over two seconds. setFillAfter keeps the view at
 * the end position after the animation.
 */
package fragment;

import android.view.animation.TranslateAnimation;

class SlideOutRunnable implements Runnable {

    final FragmentList.NewsListCallback listener;

    SlideOutRunnable(FragmentList.NewsListCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 向上移出自身高度
        float y = -listener.fragmentList.updateCountView.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, y);
        animation.setDuration(2000);
        animation.setFillAfter(true);
        listener.fragmentList.updateCountView.startAnimation(animation);
    }

}
