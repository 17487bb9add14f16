/*
 * Category picker with search. It loads the category list from CLASS_LIST into a grid, dropping
 * fixed category names depending on the "type" intent extra, and shows search results in a
 * separate list backed by searchResults. DownLoadData sends the request, then attaches the grid
 * click listener, the search text watcher and the list's add listener. The search button only
 * shows a toast when text was entered but nothing was found.
 */
package com.example.wls.demo;

import adapter.ClassListAdapter;
import adapter.GridClassAdapter;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import bean.AllClassBean;

import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints;

public class ClassificationActivity extends BaseActivity{
    GridView gridView;
    private GridClassAdapter gridAdapter;
    List<AllClassBean>classes;
    private EditText searchEdit;
    List<AllClassBean> searchResults;
    ImageView clearButton;
    ListView listView;
    TextView allClassView;
    ClassListAdapter listAdapter;
    private LinearLayout loadingLayout;
    /**
     * Overwritten in init from the "type" extra with default 0, so a missing extra takes the non-1
     * filtering branch, which keeps "图片".
     */
    private int type=1;
    private TextWatcher searchWatcher;
    @Override
    protected int getViewResid() {
        return R.layout.acticity_classification;
    }
    @Override
    protected void init() {
        super.init();
        // The keyboard stays hidden when the screen opens, even though it contains a search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        type=getIntent().getIntExtra("type",0);
        classes=new ArrayList<>();
        searchResults = new ArrayList<>();
        loadingLayout=(LinearLayout)findViewById(R.id.loading_layout);
        listView = (ListView) findViewById(R.id.push_list);
        gridView = (GridView) findViewById(R.id.push_grid);
        searchEdit =(EditText)findViewById(R.id.search_edit);
        clearButton =(ImageView)findViewById(R.id.edit_clear);
        allClassView= (TextView) findViewById(R.id.class_all);
        // The grid starts on the empty list. The loaded list reaches it through setData, because
        // the callback replaces the classes reference.
        gridAdapter = new GridClassAdapter(this,classes);
        gridView.setAdapter(gridAdapter);
        // The list view shows searchResults, which is the same list the search button checks for
        // emptiness.
        listAdapter = new ClassListAdapter(searchResults);
        listView.setAdapter(listAdapter);
        // The clear button starts hidden.
        clearButton.setVisibility(View.GONE);
    }
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
            case R.id.edit_clear:
                searchEdit.setText("");
                break;
            case R.id.bt_right_to:
                // The toast appears only for a non-empty query with no results. For example,
                // typing "abc" with 0 matches shows it, while an empty box shows nothing.
                if(searchResults.size()<=0&&searchEdit.getText().length()>0){
                    Toast.makeText(AppContext.getInstance(),getString(R.string.search_reslut),Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void DownLoadData() {
        super.DownLoadData();
        // The request is sent with no parameters before the listeners below are attached; its
        // callback runs later.
        new HttpRequestSender(ApiEndpoints.ApiPath.CLASS_LIST).getParams(new HttpParams(),new ClassCallback<>(new ClassListTypeToken(this).getType()),false);
        gridView.setOnItemClickListener(new ClassificationItemClickListener(this));
        searchWatcher = new ClassificationSearchWatcher(this);
        searchEdit.addTextChangedListener(searchWatcher);
        listAdapter.setOnAddListener(new ClassificationClickListener(this));
    }
    private class ClassCallback<T> extends JsonResponseCallback<T> {
        public ClassCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response,@Nullable Exception e) {
            super.onError(isFromCache,call, response, e);
            // On failure, the grid keeps its initial empty list.
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            classes=(List<AllClassBean>)t;
            // Both branches drop "推荐", "最新", "最近" and "最热" by name. Type 1 also drops "图片".
            // The list is walked from its end, so a removal never shifts a row still to be checked.
            if(type==1){
                for(int i=classes.size()-1;i>=0;i--){
                    if (classes.get(i).getName().equals("图片")){
                        classes.remove(i);
                    } else if (classes.get(i).getName().equals("推荐")){
                        classes.remove(i);
                    } else if (classes.get(i).getName().equals("最新")){
                        classes.remove(i);
                    } else if (classes.get(i).getName().equals("最近")){
                        classes.remove(i);
                    } else if (classes.get(i).getName().equals("最热")){
                        classes.remove(i);
                    }
                }
            }else{
                for(int i=classes.size()-1;i>=0;i--){
                    if (classes.get(i).getName().equals("推荐")){
                        classes.remove(i);
                    } else if (classes.get(i).getName().equals("最新")){
                        classes.remove(i);
                    } else if (classes.get(i).getName().equals("最近")){
                        classes.remove(i);
                    } else if (classes.get(i).getName().equals("最热")){
                        classes.remove(i);
                    }
                }
            }
            // Hands the filtered list to the grid, replacing its initial empty data.
            gridAdapter.setData(classes);
        }
    }
}
