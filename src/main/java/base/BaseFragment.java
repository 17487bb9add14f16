/*
 * Subclasses supply the layout, then wire views, then load data, in that fixed order, each time
 * the fragment's view is created.
 */
package base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId(), hands the root to initView(), then calls initData().
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    /**
     * getActivity() returns null while the fragment is not attached, so callers must check before
     * use.
     */
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing container with attachToRoot false applies the root's XML layout params, while
        // the fragment manager adds the view itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        initData();
        return rootView;
    }
}
