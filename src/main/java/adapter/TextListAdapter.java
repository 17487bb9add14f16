/*
 * A plain ListView adapter that shows each string in an adapter_right_item row and reuses rows
 * through a TextHolder kept in the view tag. The list passed to the constructor is the only data
 * source, since no setter replaces it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.wls.demo.R;

import java.util.List;

public class TextListAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;

    public TextListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        // There is no null check here, so the constructor's list has to be non-null; its size is
        // the row count.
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
        TextHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_right_item, null);
            holder = new TextHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text_item);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }
        // The text is set on every call because a recycled row may still show an earlier string.
        holder.textView.setText(items.get(position));
        return convertView;
    }

    public class TextHolder {
        TextView textView;
    }
}
