package util.recyclerUtils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Forwards a pull-to-refresh to its listener and stops the spinner when the refreshed data reaches
 * the list: the first change its adapter reports after the pull. If no data comes (a failed
 * request, or nothing to load) the spinner stops after NO_DATA_TIMEOUT.
 */
public class SwipeRefreshHelper extends RecyclerView.AdapterDataObserver
        implements SwipeRefreshLayout.OnRefreshListener, Runnable {

    private static final long NO_DATA_TIMEOUT = 10000;
    private final SwipeRefreshLayout layout;
    private final OnRefreshListener listener;
    private RecyclerView.Adapter watchedAdapter;

    public SwipeRefreshHelper(SwipeRefreshLayout layout, OnRefreshListener listener) {
        this.layout = layout;
        this.listener = listener;
        layout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        RecyclerView list = findList(layout);
        if (watchedAdapter == null && list != null && list.getAdapter() != null) {
            watchedAdapter = list.getAdapter();
            watchedAdapter.registerAdapterDataObserver(this);
        }
        layout.postDelayed(this, NO_DATA_TIMEOUT);
        listener.onRefresh();
    }

    @Override
    public void onChanged() {
        run();
    }

    /**
     * Stops the spinner.
     */
    @Override
    public void run() {
        layout.removeCallbacks(this);
        layout.setRefreshing(false);
        if (watchedAdapter != null) {
            watchedAdapter.unregisterAdapterDataObserver(this);
            watchedAdapter = null;
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
