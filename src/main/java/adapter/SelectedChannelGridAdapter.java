/*
 * Adapts a list of ChannelBean items for a BaseAdapter-backed view, showing each channel's name in
 * an adapter_gridview2 cell. Cells are recycled through a tagged ChannelViewHolder.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.ChannelBean;

import com.example.wls.demo.R;

import java.util.List;

public class SelectedChannelGridAdapter extends BaseAdapter {

    private Context context;
    private List<ChannelBean> channels;

    /**
     * Leaves both fields null. getCount and getView read them directly, so they need the values
     * the other constructor sets.
     */
    public SelectedChannelGridAdapter() {
    }

    public SelectedChannelGridAdapter(Context context, List<ChannelBean> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder channelViewHolder;
        // A recycled cell already carries its holder in its tag. A new cell is inflated with no
        // parent, its text view is looked up once, and the holder is tagged on it.
        if (convertView != null) {
            channelViewHolder = (ChannelViewHolder) convertView.getTag();
        } else {
            channelViewHolder = new ChannelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gridview2, null);
            channelViewHolder.channelName = (TextView) convertView.findViewById(R.id.text_channel);
            convertView.setTag(channelViewHolder);
        }
        channelViewHolder.channelName.setText(channels.get(position).getName());
        return convertView;
    }


    public class ChannelViewHolder {
        TextView channelName;
    }
}
