/*
 * Backs a list of draft PushCache entries, showing each draft's title and saved time. Each row's
 * delete and modify buttons go through small listener objects to the OnDraftActionListener the
 * host sets. Rows are recycled through a tagged DraftViewHolder. The host swaps in new data with
 * updateDrafts, which also redraws the list.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import db.PushCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 草稿箱数据适配器
 */
public class DraftBoxAdapter extends BaseAdapter {


    /**
     * May be null; getCount then reports zero rows.
     */
    private List<PushCache> drafts;


    public DraftBoxAdapter(List<PushCache> drafts) {
        this.drafts = drafts;
    }

    /** 更新草稿数据源 */
    public void updateDrafts(List<PushCache> drafts) {
        // A null list is ignored, so the current drafts stay and no refresh happens.
        if (drafts != null) {
            this.drafts = drafts;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return drafts == null ? 0 : drafts.size();
    }

    @Override
    public Object getItem(int position) {
        return drafts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DraftViewHolder draftViewHolder;
        if (convertView == null) {
            // Inflated with the application context and no parent, so no parent applies the root's
            // XML layout params.
            convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_draft_box, null);
            draftViewHolder = new DraftViewHolder(convertView);
            convertView.setTag(draftViewHolder);
        } else {
            draftViewHolder = (DraftViewHolder) convertView.getTag();
        }
        draftViewHolder.title.setText(drafts.get(position).getTitle());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // getCurrent_time is read as milliseconds since the epoch and shown in the device time
        // zone as year-month-day hour:minute.
        String dateText = sdf.format(new Date(drafts.get(position).getCurrent_time()));
        draftViewHolder.time.setText(dateText);
        // New listeners are attached on every bind, so a recycled row reports its current
        // position, not the one it was built for.
        draftViewHolder.delete.setOnClickListener(new DraftDeleteClickListener(this,position));

        draftViewHolder.modify.setOnClickListener(new DraftModifyClickListener(this,position));

        return convertView;
    }

    public void setListener(OnDraftActionListener listener) {
        this.listener = listener;
    }

    /**
     * Set through setListener; the click listeners read it when tapped, not when bound.
     */
    public OnDraftActionListener listener;

    public interface OnDraftActionListener {
        void onDelete(int position);
        void onModify(int position);
    }


    class DraftViewHolder {
        TextView title;
        TextView time;
        TextView delete;
        TextView modify;
        //连接子view绑定id
        public DraftViewHolder(View layout) {
            title = (TextView) layout.findViewById(R.id.box_title);
            time = (TextView) layout.findViewById(R.id.box_time);
            delete = (TextView) layout.findViewById(R.id.box_delete);
            modify = (TextView) layout.findViewById(R.id.box_modify);
        }
    }
}
