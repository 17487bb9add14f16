/*
 * Backs a channel grid with a list supplied by the caller, which removeItem and moveItem change in
 * place. Each list change, edit-mode change and selection change calls notifyDataSetChanged so
 * that every visible cell is rebound. getView reads editMode and selectedPosition on every bind,
 * so these must be changed through the setters for the grid to show the change. The cell at
 * selectedPosition is drawn with empty text, and -1 means no cell is blanked.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ChannelBean;

import com.example.wls.demo.R;

import java.util.List;

/**
 * Function:频道分类页面GridView的adapter
 */

public class ChannelGridAdapter extends BaseAdapter {
    private Context context;
    private int selectedPosition = -1;
    private List<ChannelBean> channels;

    public ChannelGridAdapter() {}

    /**
     * Keeps a reference to the list rather than a copy, so removeItem and moveItem change the
     * caller's list too.
     */
    public ChannelGridAdapter(Context context, List<ChannelBean> channels) {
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

    /**
     * Each call rebinds every cell, so the delete badges of all channels from index 2 on appear or
     * disappear together.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Read only by getView. When true, channels from index 2 on show their delete badge.
     */
    private boolean editMode;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder stored in a recycled view's tag. A new view is inflated without a
        // parent and tagged, so later binds of that view skip the findViewById lookups.
        ChannelViewHolder holder = null;
        if (convertView != null) {
            holder = (ChannelViewHolder) convertView.getTag();
        } else {
            holder = new ChannelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gridview1, null);
            convertView.setTag(holder);
            holder.nameView = (TextView) convertView.findViewById(R.id.grid_text);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.image_delect);
        }
        // The first two channels are fixed: they never show a delete badge and get the highlight
        // color. From index 2 on, the badge follows editMode and the text keeps the normal color.
        if(position >= 2) {
            holder.deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.nameView.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.deleteView.setVisibility(View.GONE);
            holder.nameView.setTextColor(Color.parseColor("#3995EA"));
        }
        // The selected cell shows no name and is left as a blank slot. For example, after
        // moveItem(4, 1) sets selectedPosition to 1, cell 1 stays blank until clearSelection
        // resets it to -1.
        if(position != selectedPosition) {
            holder.nameView.setText(channels.get(position).getName());
        } else {
            holder.nameView.setText("");
        }
        holder.nameView.setGravity(Gravity.CENTER);
        // Gives the name view the cell's index as its id, and this is rewritten whenever a
        // recycled view is bound to a new position.
        holder.nameView.setId(position);
        return convertView;
    }

    class ChannelViewHolder {
        TextView nameView;
        ImageView deleteView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * -1 matches no position, so after this call every cell shows its name again.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 移除一个channel
     * @param position
     */
    public void removeItem(int position) {
        // Removes the entry from the caller's list and shifts every later entry down one index
        // before the grid rebinds.
        channels.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 移动channel
     * @param fromPosition
     * @param toPosition
     */
    public void moveItem(int fromPosition, int toPosition) {
        // Builds a new bean that carries only the id and the name of the moved entry. The copy is
        // inserted before the original is removed, so the removal index depends on the direction
        // of the move. Moving down: from 1 to 3 on [A,B,C,D,E] adds at index 4 to give
        // [A,B,C,D,B',E], then removes index 1 to give [A,C,D,B',E]. Moving up: from 3 to 1 adds
        // at index 1 to give [A,D',B,C,D,E], then removes index 4, the shifted original. When the
        // two positions are equal, the list is unchanged.
        ChannelBean channelBean = new ChannelBean();
        channelBean.setId(channels.get(fromPosition).getId());
        channelBean.setName(channels.get(fromPosition).getName());
        if(fromPosition < toPosition) {
            channels.add(toPosition + 1, channelBean);
            channels.remove(fromPosition);
        } else if(fromPosition > toPosition) {
            channels.add(toPosition, channelBean);
            channels.remove(fromPosition + 1);
        }
        // The moved entry's new index becomes the selected, blanked cell.
        selectedPosition = toPosition;
        notifyDataSetChanged();
    }
}
