/*
 * Fills each adapter_hotcity row with the short name of the hot city in it. The rest of the
 * adapter work comes from BaseListAdapter.
 */
package adapter;

import android.content.Context;

import bean.HotCityBean;

import base.BaseListAdapter;
import com.example.wls.demo.R;

/**
 * Function:城市分类页面右侧hotCity adapter
 */

public class HotCityAdapter extends BaseListAdapter<HotCityBean> {
    public HotCityAdapter(Context context) {
        super(context, R.layout.adapter_hotcity);
    }

    @Override
    public void convert(BaseListAdapter<HotCityBean>.ItemHolder holder, HotCityBean item, int position) {
        holder.setText(R.id.text_hotcity, item.getShortname());
    }
}
