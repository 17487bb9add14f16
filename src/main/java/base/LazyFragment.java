package base;

import android.support.v4.app.Fragment;

/**
 * Calls initData() each time the fragment becomes visible to the user; the subclass decides
 * whether its view is ready to load.
 */
public abstract class LazyFragment extends Fragment {

    protected boolean isVisibleToUser;

    protected abstract void initData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            initData();
        }
    }
}
