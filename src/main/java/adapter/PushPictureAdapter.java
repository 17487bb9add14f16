/*
 * Backs an image-picking grid with one cell per selected image path plus a trailing add cell.
 * getCount reports one more than the path count, and getView decides per position whether to show
 * the image with its delete marker or the add drawable. Cell size comes from the screen width
 * captured at construction and is applied in PictureHolder when a cell is first inflated.
 */
package adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import java.util.List;

import imagelib.ImageLoaderHelper;

public class PushPictureAdapter extends BaseAdapter {
    /**
     * Positions 0 to size-1 map to these paths, and the position equal to size is the add cell.
     */
    public List<String> imagePaths;
    private int itemWidth;

    public PushPictureAdapter(List<String> imagePaths) {
        this.imagePaths = imagePaths;
        // The screen width is read once here, so later changes to AppContext.screenWidth do not
        // reach existing holders.
        this.itemWidth = AppContext.screenWidth;
    }

    public void setData(List<String> imagePaths) {
        if (imagePaths != null) {
            this.imagePaths = imagePaths;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Example: 3 paths give 4 cells, with positions 0 to 2 showing images and position 3 the
        // add cell.
        return imagePaths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_push_picture, null);
            holder = new PictureHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PictureHolder) convertView.getTag();
        }
        //判断当前position是否最后一个
        if (position == imagePaths.size()) {
            //最后一个添加纯+
            holder.pushImg.setImageResource(R.drawable.img_tianjia);
            // The add cell has nothing to remove, so its delete marker is hidden, which also
            // clears a marker left on a recycled image cell.
            holder.deleteImg.setVisibility(View.GONE);
        } else if (position < imagePaths.size()) {
            // Image cells show the delete marker again, undoing the hidden state a recycled add
            // cell may carry.
            ImageLoaderHelper.displayPinImage(AppContext.getInstance(), imagePaths.get(position), holder.pushImg);
            holder.deleteImg.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class PictureHolder {
        ImageView deleteImg;
        ImageView pushImg;

        public PictureHolder(View view) {
            deleteImg = (ImageView) view.findViewById(R.id.delete_img);
            pushImg = (ImageView) view.findViewById(R.id.push_img);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pushImg.getLayoutParams();
            // Four cells fit across the screen, each minus 15dp; on a 1080-pixel width at density
            // 3 this gives 1080/4 − 45 = 225 pixels square, with the integer division done first.
            layoutParams.width = itemWidth / 4 - dpToPx(15);
            layoutParams.height = itemWidth / 4 - dpToPx(15);
        }
    }

    public int dpToPx(float dp) {
        // applyDimension scales dp by the display density, and the cast truncates; 15dp at density
        // 2.75 gives 41.25, which becomes 41.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext.getInstance().getResources().getDisplayMetrics());
    }
}
