/*
 * Supplies rows for a list widget from a list of OtherPersonBeen.Object entries, building each row
 * in getView. An entry with a non-empty image list gets the cartical1 layout, showing a thumbnail
 * of its first image and an image-count badge; any other entry gets the plain layout with title,
 * time and comment count. updateData swaps in a new list and asks the widget to redraw.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.OtherPersonBeen;

import com.example.wls.demo.R;

import java.util.List;

import imagelib.ImageLoaderHelper;

public class DynamicListAdapter extends BaseAdapter {
    private Context context;
    private List<OtherPersonBeen.Object> items;

    public DynamicListAdapter(Context context, List<OtherPersonBeen.Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * A null list is ignored, so the previous items stay on screen; otherwise the adapter keeps
     * the caller's list reference and reads it on every later call.
     */
    public void updateData(List<OtherPersonBeen.Object> items) {
        if (items != null) {//更新数据
            this.items = items;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getViewTypeCount() {

        return 4;//返回itemviewType的数量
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
        // convertView is replaced by a freshly inflated layout on every call, so each row's layout
        // always matches its own item's image list, whatever row is handed back for reuse.
        ViewHolder holder = null;
        // The layout choice rests only on whether getImg_url() is empty, so the entry's image list
        // must be non-null.
        if (items.get(position).getImg_url().size() != 0 ) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dynamic_cartical1, null);
            holder = new ViewHolder(convertView);
            holder.newsImage = (ImageView)convertView.findViewById(R.id.news_image);
            // newsImage and ptNumView exist only in the image layout, so they are looked up here
            // instead of in ViewHolder.
            holder.ptNumView = (TextView) convertView.findViewById(R.id.text_pt_num);

            String imgUrl = items.get(position).getImg_url().get(0).getUrl();
            ImageLoaderHelper.displayPinImageWithDefault(context,imgUrl,holder.newsImage,R.drawable.img_pinbg);
            holder.titleView.setText(items.get(position).getTitle());
            holder.timeView.setText(items.get(position).getCreate_time());
            holder.commentView.setText("评论：" + items.get(position).getCount_comment());
            // The count is a String parsed as an int: "3" shows "3图", while "1" or "0" hides the
            // badge. A value that is not a decimal integer throws NumberFormatException.
            if (Integer.parseInt(items.get(position).getCount_img()) > 1) {
                holder.ptNumView.setText(items.get(position).getCount_img()+"图");
            }else {
                holder.ptNumView.setVisibility(View.GONE);
            }
            holder.positionView.setVisibility(View.GONE);

        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dynamic_cartical, null);
            holder = new ViewHolder(convertView);
            holder.titleView.setText(items.get(position).getTitle());
            holder.timeView.setText(items.get(position).getCreate_time());
            holder.commentView.setText("评论：" + items.get(position).getCount_comment());
            holder.positionView.setVisibility(View.GONE);

        }
        return convertView;
    }

    class ViewHolder{
        TextView timeView;
        TextView commentView;
        TextView titleView;
        TextView ptNumView;
        ImageView newsImage;
        ImageView positionView;

        /**
         * Looks up only the views both layouts share; the title, time, comment and position ids
         * must exist in each layout, or the setText and setVisibility calls in getView hit a null
         * view.
         */
        public ViewHolder(View itemView){
            titleView = (TextView) itemView.findViewById(R.id.view_title);
            timeView = (TextView) itemView.findViewById(R.id.creat_time);
            commentView = (TextView) itemView.findViewById(R.id.count_comment);
            positionView = (ImageView) itemView.findViewById(R.id.position_id);
        }
    }
}
