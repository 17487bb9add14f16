/*
 * Handles taps on the hot-city grid. It reads the tapped HotCityBean from hotCityAdapter and shows
 * its short name in cityTextView. If a transmitListener is set, it also passes the city id and
 * short name on to it.
 */
package fragment;

import android.view.View;
import android.widget.AdapterView;

import bean.HotCityBean;

class HotCityClickListener implements AdapterView.OnItemClickListener {

    final CityHeadFragment cityHeadFragment;

    HotCityClickListener(CityHeadFragment fragment) {
        this.cityHeadFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HotCityBean city = (HotCityBean) cityHeadFragment.hotCityAdapter.getItem(position);
        // 显示城市名称
        String cityId = city.getId();
        String cityName = city.getShortname();
        cityHeadFragment.cityTextView.setText(cityName);
        // Without a listener, the tap only updates the label.
        if (cityHeadFragment.transmitListener != null) {
            cityHeadFragment.transmitListener.onCityTransmit(cityId, cityName);
        }
    }

}
