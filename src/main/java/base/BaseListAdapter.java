/*
 * Inflates a row only when no recycled view is offered, keeps an ItemHolder in that view's tag,
 * and on every getView passes holder, item and position to the subclass's convert. setData
 * replaces the whole list and refreshes the view. The holder looks child views up on demand
 * instead of caching them.
 */
package base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over a list of items. Row layout n is used for view type n.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * At least one id is needed, because getViewTypeCount returns this length and a list view
     * needs a count of at least one. A subclass with several layouts must override getItemViewType
     * to return 0 to length - 1, or the array lookup fails.
     */
    private final int[] layoutIds;
    protected List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context, int... layoutIds) {
        this.inflater = LayoutInflater.from(context);
        this.layoutIds = layoutIds;
    }

    public abstract void convert(ItemHolder holder, T item, int position);

    public void setData(List<T> items) {
        // Keeps the caller's list by reference. A null list makes getCount throw.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return layoutIds.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The type picks the layout. With three ids and getItemViewType returning 2, the third
            // layout is inflated.
            convertView = inflater.inflate(layoutIds[getItemViewType(position)], parent, false);
            convertView.setTag(new ItemHolder(convertView));
        }
        convert((ItemHolder) convertView.getTag(), items.get(position), position);
        return convertView;
    }

    public class ItemHolder {
        private final View itemView;

        ItemHolder(View itemView) {
            this.itemView = itemView;
        }

        public void setText(int viewId, CharSequence text) {
            ((TextView) findView(viewId)).setText(text);
        }

        /**
         * Runs findViewById on each call, so repeated setText calls search the row again every
         * time.
         */
        public View findView(int viewId) {
            return itemView.findViewById(viewId);
        }
    }
}
