/*
 * Draws the left-hand list of strings and gives the row at selectedPosition a white background
 * while other rows get a gray one. selectedPosition starts at 0, so the first row is highlighted
 * at first.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.wls.demo.R;

import java.util.List;

/**
 * Function:城市分类页面左侧listview adapter
 */

public class LeftListAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    /**
     * Does not notify, so the caller must call notifyDataSetChanged for the highlight to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private int selectedPosition = 0;

    public LeftListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LeftListViewHolder holder;
        // Reuses the holder from a recycled view's tag. A new view is inflated and tagged, so
        // findViewById runs once per view.
        if (convertView != null) {
            holder = (LeftListViewHolder)convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_left_item, null);
            holder = new LeftListViewHolder();
            holder.textView = (TextView)convertView.findViewById(R.id.text_id);
            convertView.setTag(holder);
        }
        holder.textView.setText(items.get(position));
        // Both branches set the background, because a recycled row would otherwise keep the color
        // of the position it showed before.
        if (selectedPosition == position) {
            holder.textView.setBackgroundColor(Color.WHITE);
        } else {
            holder.textView.setBackgroundColor(Color.parseColor("#F3F3F3"));
        }
        return convertView;
    }

    public class LeftListViewHolder {
        TextView textView;
    }
}
