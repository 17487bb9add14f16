/*
 * List adapter that mixes label rows (type 0) with friend rows (type 1). It gives the base class
 * the label layout first and the friend layout second, and takes each row's view type from its
 * FriendBean. Only friend rows are enabled. findPositionByLabel finds the index a label row sits
 * at.
 */
package adapter;

import android.content.Context;
import android.widget.ImageView;

import bean.FriendBean;

import base.BaseListAdapter;
import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import imagelib.ImageLoaderHelper;

/**
 * Function:会友界面adapter
 */

public class FriendAdapter extends BaseListAdapter<FriendBean> {

    public FriendAdapter(Context context) {
        super(context, R.layout.adapter_city_lab, R.layout.item_friend);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public void convert(BaseListAdapter<FriendBean>.ItemHolder holder, FriendBean item, int position) {
        if (item.getType() == 0) {   //显示拼音标签
            holder.setText(R.id.pinyin_id, item.getUsername());
        } else if (item.getType() == 1) {   //显示好友列表
            holder.setText(R.id.name_tv, item.getUsername());
            holder.setText(R.id.describe_tv, item.getDescribe());
            ImageLoaderHelper.displayImageWithDefault(AppContext.getInstance(), item.getAvatar_url(),
                    (ImageView) holder.findView(R.id.head_img), R.drawable.head_icon);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Label rows return false here, so the list does not treat them as clickable.
        return getItemViewType(position) == 1;
    }

    /**
     * Scans from the start and returns the first index whose item matches the label under eqLabel,
     * or -1 if none does.
     */
    public int findPositionByLabel(String label) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).eqLabel(label)) {
                return i;
            }
        }
        return -1;
    }
}
