/*
 * City picker that loads the city list from CITY_LIST, with cities grouped under pinyin headings.
 * The response is flattened into two parallel lists: display names, where each heading is followed
 * by its cities' short names, and matching ids. The display names go to a plain ArrayAdapter on
 * the ListView. A CityHeadFragment header provides the located city, which the GPS button returns
 * to the caller with result code 2. The letter selector and the row click listener are attached
 * only once the data has arrived.
 */
package com.example.wls.demo;

import adapter.CityAdapter;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import base.BaseActivity;

import bean.CityBean;

import com.lzy.okhttputils.model.HttpParams;

import custem.CitySelect;
import custem.ClickCity;

import fragment.CityHeadFragment;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints;

public class CityActivity extends BaseActivity {
    static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};
    private LinearLayout loadingLayout;
    private CitySelect citySelect;
    private List<CityBean> cities;
    /**
     * Parallel to cityIds: index i in one matches index i in the other, heading rows included.
     */
    List<String>displayNames;
    /**
     * Heading rows get the fixed id "11", and city rows get the city's own id.
     */
    List<String>cityIds;
    ListView cityListView;
    private  CityAdapter adapter;
    ClickCity clickCity;
    private CityHeadFragment headFragment;
    ArrayAdapter<String> arrayAdapter;
    @Override
    protected int getViewResid() {
        return R.layout.side_layout;
    }

    @Override
    protected void init(){
        cities=new ArrayList<>();
        headFragment=new CityHeadFragment(this);
        citySelect=(CitySelect)findViewById(R.id.city_select);
        clickCity =(ClickCity)findViewById(R.id.click_city);
        loadingLayout=(LinearLayout)findViewById(R.id.loading_layout);
        cities = new ArrayList<>();
        displayNames = new ArrayList<>();
        cityIds = new ArrayList<>();
        cityListView = (ListView) findViewById(R.id.list_city);
        // The header is added here, before the adapter is set in CityCallback. Older Android
        // versions require this order for ListView headers.
        cityListView.addHeaderView(headFragment);
        // Not attached to the ListView; it only receives the loaded groups through setCities.
        adapter = new CityAdapter(this,cities);
        headFragment.setOnTransmitHotCity(new CitySelectCallback(this));
    }

    @Override
    protected void DownLoadData() {
        loadCities();
    }

    @Override
    protected void onDestroy() {
        // The header's location client is started with the header and stopped with this screen.
        headFragment.locationClient.stop();
        super.onDestroy();
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_gps:{
            Intent intent = getIntent();
            //把返回数据存入Intent
            intent.putExtra("id", headFragment.areaName);
            intent.putExtra("name",headFragment.currentCity);
            //设置返回数据
            setResult(2, intent);
            //关闭Activity
            finish();
                break;
            }
            default:
                break;
        }
    }
    public void loadCities() {
        String url_cities =  ApiEndpoints.ApiPath.CITY_LIST;
        HttpParams params = new HttpParams();
        new HttpRequestSender(url_cities).getParams(params,new CityCallback<>(new CityListTypeToken(CityActivity.this).getType()),false);
    }

    class CityCallback<T> extends JsonResponseCallback<T> {
        final CityActivity cityActivity = CityActivity.this;
        public CityCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response,@Nullable Exception e) {
            super.onError(isFromCache,call, response, e);
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            // Example flattening: groups [{pinyin "A", cities X, Y}] give displayNames ["A", X's
            // short name, Y's short name] and cityIds ["11", X's id, Y's id].
            cities=(List<CityBean>) t;
            Log.e("mListCity", cities.toString());
            for (int i = 0; i < cities.size(); i++) {
                displayNames.add(cities.get(i).getPinyin().toString());
                cityIds.add("11");
                for(int j=0;j<cities.get(i).getCity().size();j++) {
                    displayNames.add(cities.get(i).getCity().get(j).getShortname().toString());
                    cityIds.add(cities.get(i).getCity().get(j).getId());
                }
            }
            adapter.setCities(cities);
            // Each row uses the adapter_listcity layout, with its text placed in city_text.
            arrayAdapter = new ArrayAdapter<String>(CityActivity.this, R.layout.adapter_listcity, R.id.city_text, displayNames);
            cityListView.setAdapter(arrayAdapter);
            // Both listeners are attached only after the lists are filled, so they see populated
            // data.
            citySelect.setOnSelectListener(new CityLetterSelectListener(this));
            cityListView.setOnItemClickListener(new CityItemClickListener(this));
        }
    }



}
