/*
 * Grid of photo paths followed by one add cell. A null list shows only the add cell. Image cells
 * load their path through ImageLoaderHelper and show a delete icon, while the add cell shows a
 * fixed drawable without one. Each holder sets the image view to 100 by 75 dp when it is created.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import imagelib.ImageLoaderHelper;
import util.DensityUtil;

import java.util.List;

/**
 * Function:点击上传图片时gridview的adapter
 */

public class PhotoGridAdapter extends BaseAdapter {

    public List<String> items;

    public PhotoGridAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // One more than the number of paths, for the add cell. For example, 2 paths give 3 cells,
        // and a null list gives 1.
        return items == null ? 1 : items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only valid for positions below items.size(). The add cell at the end has no item.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PhotoViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_ad_setting, null);
            holder = new PhotoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder)convertView.getTag();
        }

        // The last position is the add cell. With 2 paths, positions 0 and 1 show images with a
        // delete icon and position 2 shows the add drawable. Each branch sets the delete icon's
        // visibility because a recycled cell keeps its old state.
        if (items == null || position == items.size()) {
            holder.pushImage.setImageResource(R.drawable.zizi);
            //不显示删除图标
            holder.deleteImage.setVisibility(View.GONE);
        } else if (position < items.size()) {
            //加载图片
            ImageLoaderHelper.displayPinImage(AppContext.getInstance(), items.get(position),
                    holder.pushImage);
            holder.deleteImage.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class PhotoViewHolder {
        public PhotoViewHolder(View convertView) {
            deleteImage = (ImageView)convertView.findViewById(R.id.delete_img);
            pushImage = (ImageView)convertView.findViewById(R.id.push_img);
            //动态修改图片imageview宽度
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)pushImage.getLayoutParams();
            params.width = DensityUtil.dip2px(AppContext.getInstance(), 100);
            params.height = DensityUtil.dip2px(AppContext.getInstance(), 75);
        }

        ImageView pushImage;
        ImageView deleteImage;
    }
}
