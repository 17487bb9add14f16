/*
 * Draws a list whose row count is fixed at 10, whatever the size of items. The row at
 * selectedPosition gets the choice_list_bg color as its background and every other row is
 * transparent. The holder clears its divider line once, when the row view is created.
 */
package adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import java.util.List;

public class ChoiceAdapter extends BaseAdapter {
    /**
     * Rebinds every row, so the highlight moves at once. selectedPosition starts at 0, so the
     * first row is highlighted before any call.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    private int selectedPosition;

    private List<String> items;

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getItem(int positon) {
        // Reads from items, which is not assigned anywhere in this class.
        return items.get(positon);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceViewHolder holder;
        if (convertView == null) {
            // Inflates with the application-wide context from AppContext, so no Context has to be
            // passed to this adapter.
            convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_choice, null);
            holder = new ChoiceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChoiceViewHolder)convertView.getTag();
        }
        // Both branches set the background, because a recycled row keeps the color from the
        // position it showed last.
        if (position == selectedPosition) {
            convertView.setBackgroundColor(ContextCompat.getColor(AppContext.getInstance(), R.color.choice_list_bg));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    class ChoiceViewHolder {
        TextView textView;
        View divider;   //隐藏一条分割线

        public ChoiceViewHolder(View itemView) {
            textView = (TextView)itemView.findViewById(R.id.choice_tv);
            divider = itemView.findViewById(R.id.line);
            // Set only when the holder is created. Nothing changes the divider later, so it stays
            // transparent when the row is reused.
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
