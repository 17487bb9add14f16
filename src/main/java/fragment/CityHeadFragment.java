/*
 * LinearLayout header for a city list that shows the located city and a grid of hot cities. The
 * constructor inflates the layout, starts a Baidu location request and asks the server for hot
 * cities, and both answers come back through callbacks. A located city has 市 removed, is shown,
 * stored in currentCity and posted with its coordinates as a JSON place string, and the server's
 * reply then sets areaName. The hot-city callback stores the parsed list in hotCities and passes
 * it to the adapter, which the grid was bound to before any data arrived.
 */
package fragment;

import adapter.HotCityAdapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.HotCityBean;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.wls.demo.R;
import com.lzy.okhttputils.model.HttpParams;

import custem.CitySelect;
import custem.ClickCity;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import myview.GridViewForScrollView;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util.ApiEndpoints.ApiPath;

public class CityHeadFragment extends LinearLayout {
    private static final String PRINT_TAG="print";
    private Context context;
    private CitySelect citySelect;
    private GridViewForScrollView hotCityGrid;
    HotCityAdapter hotCityAdapter;
    private List <String> hotCityNames;
    private List<HotCityBean> hotCities;
    TextView cityTextView;
    /**
     * currentCity is set only by a successful location fix and areaName only by the upload reply,
     * so both stay null until then.
     */
    public String currentCity,areaName;
    public interface CityTransmitListener{
        void onCityTransmit(String cityId,String cityName);
    }
    CityTransmitListener transmitListener;
    public CityHeadFragment(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    public void setOnTransmitHotCity(
            CityTransmitListener listener) {
        this.transmitListener =listener;
    }
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new HotCityLocationListener();
    private void initViews() {
        // Passing true attaches the inflated layout to this view, so the findViewById calls below
        // search it.
        LayoutInflater.from(getContext()).inflate(R.layout.citylist_head, this, true);
        citySelect= (CitySelect)findViewById(R.id.city_select);
        clickCity= (ClickCity) findViewById(R.id.click_city);
        hotCityNames= new ArrayList <>();
        hotCities=new ArrayList <>();
        hotCityGrid= (GridViewForScrollView) findViewById(R.id.gridview_city);
        hotCityAdapter=new HotCityAdapter(context);
        cityTextView= (TextView) findViewById(R.id.text_hotcity);
        // Location starts before the hot-city request, and neither waits for the other.
        startLocation();
        loadHotCities();

    }

    private void loadHotCities() {
        String requestUrl= ApiPath.HOT_CITY_LIST;
        HttpRequestSender httpRequestSender=new HttpRequestSender (requestUrl);
        // The unchecked cast in HotCityCallback relies on this type token describing a list of
        // HotCityBean.
        httpRequestSender.getParams(new HttpParams (), new HotCityCallback<List<HotCityBean>>(new HotCityListTypeToken(this).getType()),false);
        // The adapter is attached right after the request goes out, so the grid starts empty and
        // fills when HotCityCallback calls setData.
        hotCityGrid.setAdapter(hotCityAdapter);
        hotCityGrid.setOnItemClickListener(new HotCityClickListener(this));
    }

    private void startLocation(){
        //声明LocationClient类
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式

        option.setCoorType("bd09ll");//返回的定位结果坐标系

        // A scan span of 0 asks the SDK for a single fix rather than periodic updates.
        option.setScanSpan(0);

        // Address data is needed because the listener reads getCity; without it the city would be
        // null and the failure text shown.
        option.setIsNeedAddress(true);

        option.setOpenGps(true);

        option.setLocationNotify(true);

        option.setIsNeedLocationDescribe(true);

        option.setIsNeedLocationPoiList(true);

        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);
        // The result comes back asynchronously through HotCityLocationListener.
        locationClient.start();
    }
    private void postAreaName(String place){
        HttpParams httpParams=new HttpParams();
        httpParams.put("place",place);
        // The reply is read as a plain String and parsed by AreaNameCallback.
        new HttpRequestSender(ApiPath.UPLOAD_PLACE).postParams(httpParams,new AreaNameCallback<>(String.class),false);
    }
    public class HotCityLocationListener implements BDLocationListener
    {
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // A null location, or one without a city, only shows the failure text. currentCity
            // keeps its previous value and nothing is uploaded.
            if (null != location && null != location.getCity())
            {
                double lat=location.getLatitude();
                double lon=location.getLongitude();
                String city=location.getCity();
                // replace removes every 市 in the name, not only a trailing one.
                city=city.replace("市","");
                cityTextView.setText(city);
                //传递当前城市
                currentCity=city;
                try{
                    // The place parameter is one JSON string holding lng, lat and areaname, with
                    // the coordinates written as decimal text by String.valueOf.
                    JSONObject locationjson=new JSONObject();
                    locationjson.put("lng",String.valueOf(lon));
                    locationjson.put("lat",String.valueOf(lat));
                    locationjson.put("areaname",city);
                    postAreaName(locationjson.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
            else {
                cityTextView.setText("定位失败");
            }
        }
    }

    private ClickCity clickCity;
    private class HotCityCallback<T> extends JsonResponseCallback<T> {
        public HotCityCallback(Type type) {
            super(type);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            // Replaces the list rather than adding to it; the cast relies on HotCityListTypeToken.
            hotCities=(List <HotCityBean>)t;
            hotCityAdapter.setData(hotCities);
        }
    }
    //上传位置后返回地区名的回调
    private class AreaNameCallback<T> extends JsonResponseCallback<T> {

        public AreaNameCallback(Class<T> tClass) {
            super(tClass);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            try {
                // The reply text is parsed as JSON; optString gives the empty string when areaname
                // is missing, and a parse error leaves areaName unchanged.
                JSONObject result = new JSONObject(t.toString());
                areaName=result.optString("areaname");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
