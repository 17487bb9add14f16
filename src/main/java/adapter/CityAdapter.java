/*
 * Shows grouped cities: each row has a pinyin heading and a container that gets one inflated view
 * per city in that group, each holding the city's short name. The list can be replaced through
 * setCities. A null list counts as empty.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.CityBean;

import com.example.wls.demo.R;

import java.util.List;

/**
 * Function:城市分类页面中间的listview adapter
 */

public class CityAdapter extends BaseAdapter{
    private static final String TAG = "print";
    private Context context;
    private List<CityBean> cities;

    public CityAdapter(Context context, List<CityBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows nothing instead of failing on
        // size().
        return cities == null ? 0 : cities.size();
    }

    /**
     * A null argument is ignored. The current list stays in place and no notify happens.
     */
    public void setCities(List<CityBean> cities) {
        if (cities != null) {
            this.cities = cities;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_lab, null);
            holder = new CityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder)convertView.getTag();
        }
        holder.pinyinView.setText(cities.get(position).getPinyin());
        // A recycled row still holds the city views of the group it showed before. Without
        // clearing them, a row reused for a group of 2 after a group of 3 would show 5 cities.
        holder.cityContainer.removeAllViews();
        // Inflates a new view for every city on every bind. Only the row itself is recycled, not
        // the city views inside it.
        for (int i = 0; i < cities.get(position).getCity().size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_city_list, null);
            TextView textView = (TextView)view.findViewById(R.id.city_shortname);
            textView.setText(cities.get(position).getCity().get(i).getShortname());
            holder.cityContainer.addView(view);
        }
        return convertView;
    }

    class CityViewHolder {
        TextView pinyinView;
        LinearLayout cityContainer;

        public CityViewHolder(View convertView) {
            pinyinView = (TextView)convertView.findViewById(R.id.pinyin_id);
            cityContainer = (LinearLayout)convertView.findViewById(R.id.linear);
        }
    }
}
