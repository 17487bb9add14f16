/*
 * Base adapter whose subclasses create and bind their item rows; it adds one footer row after the
 * items when enabled. Every item row reports view type 0 and reaches the subclass hooks. The
 * footer row, type -1, is inflated and sized here.
 */
package util.recyclerUtils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.wls.demo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, with an optional load-more footer after the last
 * item. The footer shows while more pages may come and collapses once setLoadComplete(true).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Negative, so it cannot clash with the type 0 that item rows report.
     */
    private static final int FOOTER_TYPE = -1;
    protected List<T> items;
    protected LayoutInflater inflater;
    public OnItemClickListener itemClickListener;
    private boolean hasFooter;
    private boolean loadComplete;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getItemCount can read its size.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    protected abstract void onBindItemViewHolder(BaseViewHolder holder, int position);

    protected abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Does not notify the view, so a notify call is needed afterwards for the new list to show.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    /**
     * Besides storing the flag, redraws the list so the footer picks up its new height.
     */
    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 10 items and the footer on, the count is 11 and position 10 is the footer; an empty
        // list shows no footer at all.
        return hasFooter && !items.isEmpty() ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == items.size() ? FOOTER_TYPE : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            return new BaseViewHolder(inflater.inflate(R.layout.footerview, parent, false));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == FOOTER_TYPE) {
            // The footer stays in the list but collapses to zero height once loading is complete,
            // and wraps its content again when it is not.
            holder.itemView.getLayoutParams().height = loadComplete ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object item);

        void onItemLongClick(View view, int position, Object item);
    }
}
