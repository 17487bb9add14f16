/*
 * A ListView adapter that inflates item_choice rows and keeps a ChoiceHolder in each view's tag,
 * so recycled views skip the findViewById lookups.
 */
package adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import java.util.List;

public class ChoiceAdapter2 extends BaseAdapter {
    private List<String> choices;
    private int itemHeight;

    @Override
    public int getCount() {
        // The row count is fixed at 10 and does not depend on the choices list.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return choices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceHolder holder;
        if (convertView == null) {
            // Inflating with a null root drops the row layout's own root layout params, and the
            // ListView supplies defaults.
            convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_choice, null);
            holder = new ChoiceHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder that was stored in its tag when it was
            // first inflated.
            holder = (ChoiceHolder) convertView.getTag();
        }
        return convertView;
    }

    class ChoiceHolder {
        TextView choiceText;
        View line;

        public ChoiceHolder(View view) {
            choiceText = (TextView) view.findViewById(R.id.choice_tv);
            line = view.findViewById(R.id.line);
            // The divider colour is set once per holder, when the view is first inflated, so
            // recycled rows keep it.
            line.setBackgroundColor(ContextCompat.getColor(AppContext.getInstance(), R.color.line_color));
        }
    }
}
