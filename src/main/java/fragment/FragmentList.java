/*
 * Lazily loaded tab fragment that lists news for one classification, with pull-to-refresh,
 * load-more, praise toggling and a location upload. newInstance stores the tab index in the
 * arguments; initViews reads it to pick the classification row whose name labels the adapter, and
 * loadData copies it into classificationIndex before requestNews runs. Paging state is shared
 * through static fields on MainActivity (page, classify, selectedCityId, delayRefresh) and fields
 * of its instance (resetList, lastPageIndex, fromDetail), so requestNews and NewsListCallback
 * coordinate through them rather than through parameters. NewsListCallback retries failures,
 * replaces or extends newsList, updates the adapter and the empty view, and briefly shows an
 * update count.
 */
package fragment;

import adapter.NewsAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.LazyFragment;

import bean.NewsBean;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.wls.demo.AppContext;
import com.example.wls.demo.ArticalDetailActivity;
import com.example.wls.demo.LoginDialog;
import com.example.wls.demo.MainActivity;
import com.example.wls.demo.PictureDetailActivity;
import com.example.wls.demo.R;
import com.lzy.okhttputils.model.HttpParams;

import db.Classification;
import db.ClassificationHelper;

import helper.LocationInitializer;

import httputils.callback.JsonResponseCallback;
import httputils.callback.ProgressDialogCallback;
import httputils.client.HttpRequestSender;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util.ApiEndpoints.ApiPath;
import util.UserSession;
import util.recyclerUtils.DividerItemDecoration;
import util.recyclerUtils.MyRecyclerView;
import util.recyclerUtils.SwipeRefreshHelper;

public class FragmentList extends LazyFragment implements NewsAdapter.OnItemClickListener, NewsAdapter.OnTextClickListener, LoginDialog.LoginSuccessListener,
        MyRecyclerView.OnLoadMoreListener, SwipeRefreshHelper.OnRefreshListener {
    /**
     * This key and "page" hold the same tab index; onCreate reads this one into tabIndex, while
     * initViews and loadData read "page".
     */
    private static final String FRAGMENT_INDEX_KEY = "fragment_index";
    private static final String PRINT_TAG = "print";
    private int tabIndex;
    private View rootView;
    private NewsAdapter newsAdapter;
    public List <NewsBean> newsList;
    TextView updateCountView;
    /**
     * Sent as areaname only when neither MainActivity.selectedCityId nor the session holds an area name.
     */
    private String defaultAreaCode="360700";
    private double defaultLatitude=25.850969;
    private double defaultLongitude=114.940277;
    /**
     * Overwritten by loadData before any request; requestNews uses it as an index into the
     * classification rows, and 0 stops any request.
     */
    private int classificationIndex=1;
    /**
     * Counts consecutive failures; every successful response sets it back to 0.
     */
    private int errorCount = 0;
    /**
     * Set by onLoadMore and cleared after each response, so the update-count banner appears only
     * for refreshes and first loads.
     */
    private boolean loadingMore = false;
    private LinearLayout emptyLayout,loadingLayout;
    private MyRecyclerView recyclerView;
    /**
     * viewCreated lets initData load only once the view exists; returnedFromLogin stops onResume
     * from reloading after a login result.
     */
    private boolean viewCreated,returnedFromLogin;
    private TextView praiseTextView;
    private List <Classification> classifications;
    private ClassificationHelper classificationHelper;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Points at the fragment whose view was created most recently; every onCreateView replaces it.
     */
    public static FragmentList current=null;
    private static final int REQUEST_CODE_LOGIN =0x1001;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabIndex = bundle.getInt(FRAGMENT_INDEX_KEY);
        }
    }

    /**
     * The index is stored both as an int and as a Serializable under "page"; initViews and
     * loadData unbox the latter, so that key must be present.
     */
    public static Fragment newInstance(int tabIndex) {
        FragmentList fragment = new FragmentList();
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_INDEX_KEY, tabIndex);
        bundle.putSerializable("page",tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused across view re-creation, and initView runs
        // only then.
        if(rootView==null){
            rootView=inflater.inflate(R.layout.fragment_layout,container,false);
            initView(rootView);
            viewCreated=true;
        }
        //缓存的rooView需要判断是否已经被加入到parent中，如果有则需要移除，
        ViewGroup parent=(ViewGroup)rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        // Runs on every call, so each re-creation builds a new empty newsList, a new adapter and a
        // new LocationClient over the cached views.
        initViews();
        current=this;
        return rootView;
    }



    private void initViews() {
        // Example: tab 2 labels its adapter with the name of the row at index 2 of queryList, so
        // tab order follows the stored row order.
        int page=(Integer)getArguments().getSerializable("page");
        newsList=new ArrayList <>();
        updateCountView= (TextView) rootView.findViewById(R.id.tui_num);
        // Draws the update-count banner above its sibling views.
        updateCountView.bringToFront();
        updateCountView.setVisibility(View.GONE);
        classificationHelper = new ClassificationHelper(getActivity());
        emptyLayout= (LinearLayout) rootView.findViewById(R.id.content_null);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout= (LinearLayout) rootView.findViewById(R.id.loading_layout);
        recyclerView = (MyRecyclerView)rootView.findViewById(R.id.list_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, 0, 0));
        newsAdapter=new NewsAdapter(getActivity(), newsList,classificationHelper.queryList().get(page).getName());
        newsAdapter.setItemClickListener(this);
        newsAdapter.setTextClickListener(this);
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setOnLoadMoreListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        // The helper is not kept; it is given this fragment as its refresh listener.
        new SwipeRefreshHelper(swipeRefreshLayout, this);
        initLocation();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Loads once the fragment is visible, unless it is returning from a detail screen. In that
        // case fromDetail is cleared and the current list is kept. returnedFromLogin becomes true only
        // through a successful login result.
        if (isVisibleToUser && isAdded() && !returnedFromLogin) {
            if(!MainActivity.instance.fromDetail){
                loadData();
            }else{
                MainActivity.instance.fromDetail=false;
            }
        }
        // Checked separately from the load above: rebinding the same adapter and notifying redraws
        // every item, and the session flag is cleared so this happens once.
        if(UserSession.getInstance().isNeedRefresh()){
            recyclerView.setAdapter(newsAdapter);
            newsAdapter.notifyDataSetChanged();
            UserSession.getInstance().setNeedRefresh(false);
        }
    }

    private void loadData() {
        // classificationIndex is reset to the tab index, because requestNews uses it to choose the
        // classification row. The page number sent to the server comes from MainActivity.page
        // instead.
        classificationIndex= (Integer) getArguments().getSerializable("page");
        // Every full load restarts at page 1, so requestNews sets resetList and the response
        // replaces the list.
        MainActivity.page=1;
        if(MainActivity.delayRefresh){
            // With delayRefresh set, the load is handed to DelayedRefreshRunnable on a new thread
            // instead of being requested here.
            Thread t = new Thread(new DelayedRefreshRunnable(this));
            t.start();
        }else{
            requestNews(String.valueOf(MainActivity.page));
        }
    }

    protected void initView(View rootView) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Falls through to default's break, so a successful login only sets returnedFromLogin.
                case REQUEST_CODE_LOGIN:
                    returnedFromLogin =true;
                default:
                    break;
            }
        }
    }

    //懒加载一次解决
    @Override
    protected void initData() {
        Log.e("数据","数据数据数据"+viewCreated+isVisibleToUser);
        // Loads only if the view already exists and the tab is visible. Otherwise onResume() picks up the
        // load when the fragment resumes.
        if(viewCreated&&isVisibleToUser){
            loadData();
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        //传递文章的id、头像地址、用户id和分享图片地址
        MainActivity.instance.fromDetail=true;
        String imagUrl="";
        // Type 0 opens ArticalDetailActivity and any other type opens PictureDetailActivity.
        // shareImg is the first image URL, or "" when the item has no images. fromDetail is set
        // above so onResume() skips reloading on return.
        if(newsList.get(position).getType()==0){
            if(newsList.get(position).getImg_url().size() > 0){
                imagUrl = newsList.get(position).getImg_url().get(0).getUrl();
            }
            startActivity(new Intent(getActivity(), ArticalDetailActivity.class)
                    .putExtra("id",newsList.get(position).getId())
                    .putExtra("avatal_url",newsList.get(position).getAvatar_url())
                    .putExtra("user_id",newsList.get(position).getUser_id())
                    .putExtra("shareImg",imagUrl));

        }else{
            if(newsList.get(position).getImg_url().size() > 0){
                imagUrl = newsList.get(position).getImg_url().get(0).getUrl();
            }
            startActivity(new Intent(getActivity(), PictureDetailActivity.class)
                    .putExtra("id",newsList.get(position).getId())
                    .putExtra("avatal_url",newsList.get(position).getAvatar_url())
                    .putExtra("user_id",newsList.get(position).getUser_id())
                    .putExtra("shareImg",imagUrl));
        }
    }

    public void requestNews(String page) {
        // Tab 0 never sends a request. The area name is taken from MainActivity.selectedCityId first,
        // then the session, then defaultAreaCode.
        if(classificationIndex!=0){
            classifications=classificationHelper.queryList();
            // Example: with classificationIndex 3, the classify value of the fourth stored row
            // becomes MainActivity.classify, which the response later turns back into a channel
            // name through searchClassfy.
            MainActivity.classify=String.valueOf(classifications.get(classificationIndex).getClassify());
            // Only page "1" sets resetList, so a refresh replaces the list and later pages are
            // added to it.
            MainActivity.instance.resetList="1".equals(page);
            HttpParams httpParams=new HttpParams();
            if(TextUtils.isEmpty(MainActivity.selectedCityId)){
                if(!TextUtils.isEmpty(UserSession.getInstance().getAreaName())){
                    httpParams.put("areaname", UserSession.getInstance().getAreaName());
                }else{
                    httpParams.put("areaname", defaultAreaCode);
                }
            }else{
                httpParams.put("areaname", MainActivity.selectedCityId);
            }
            httpParams.put("classify", MainActivity.classify);
            httpParams.put("page",String.valueOf(page));
            // Tab 1 passes true as the last argument (cached on failure); every other tab passes
            // false.
            if(classificationIndex==1){
                new HttpRequestSender(ApiPath.NEWS_LIST).getParams(httpParams, new NewsListCallback<>(new NewsListTypeToken(this).getType()),true);
            }else{
                new HttpRequestSender(ApiPath.NEWS_LIST).getParams(httpParams, new NewsListCallback<>(new NewsListTypeToken(this).getType()),false);
            }
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onRefresh() {
        MainActivity.page=1;//每次切换为第一页
        // Passes the literal "1" so resetList is set and the answer replaces newsList.
        requestNews("1");
    }
    @Override
    public void onLoadMore() {
        // Skipped while a pull-to-refresh runs. Example: page 2 becomes 3 and page 3 is requested;
        // if that load is given up on, onError steps the page back to 2.
        if (!swipeRefreshLayout.isRefreshing()) {
            loadingMore=true;
            MainActivity.page++;
            requestNews(String.valueOf(MainActivity.page));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Shows the loading overlay again, so the cached root view is in its loading state when it
        // is attached again.
        loadingLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Position and TextView of the latest praise tap, read by PraiseCallback when the answer
     * arrives; a second tap before then replaces both.
     */
    private int praisePosition=-1;
    @Override
    public void onTextClick(int position, TextView textView) {
        if(UserSession.getInstance().isLoggedIn()){
            praisePosition=position;
            praiseTextView=textView;
            requestPraise(position);
        }else{
            // The dialog gets this fragment as its success listener, but onSuccess is empty, so no
            // praise is sent after logging in.
            new LoginDialog(getActivity(),R.style.Dialog_Fullscreen).setListener(this);
        }
    }

    private void requestPraise(int position) {
        HttpParams httpParams=new HttpParams();
        httpParams.put("object_type","1");
        httpParams.put("object_id",newsList.get(position).getId());
        new HttpRequestSender(ApiPath.PRAISE).postParams(httpParams,new PraiseCallback<String>(getActivity(),String.class),false);
    }

    private class PraiseCallback<T> extends ProgressDialogCallback<T> {
        public PraiseCallback(Activity activity, Class<T> cls) {
            super(activity, cls);
        }
        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            // The answer's body is not read; the toggle follows the item's local praise_byMe flag.
            // Example: praise_num 5 with flag 0 becomes 6 with flag 1, while 5 with flag 1 becomes
            // 4 with flag 0.
            int praiseCount=newsList.get(praisePosition).getPraise_num();
            Drawable img=null;
            int praiseflag=newsList.get(praisePosition).getPraise_byMe();
            if(praiseflag==0){
                img= ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_dianzan_ok);
                Toast.makeText(AppContext.getInstance(),"点赞成功",Toast.LENGTH_SHORT).show();
                praiseCount++;
                praiseflag=1;
            }else{
                img= ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_dianzan_no);
                Toast.makeText(AppContext.getInstance(),"取消点赞",Toast.LENGTH_SHORT).show();
                praiseCount--;
                praiseflag=0;
            }
            newsList.get(praisePosition).setPraise_num(praiseCount);
            newsList.get(praisePosition).setPraise_byMe(praiseflag);
            // setCompoundDrawables draws a drawable only within bounds already set on it, so the
            // bounds are set to its minimum size first.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());  //设置边界
            praiseTextView.setCompoundDrawables(img, null, null, null);//设置左图标
            praiseTextView.setText(""+praiseCount);
        }
    }

    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new LocationReceiver();
    public void initLocation() {
        new LocationInitializer().init(getActivity());

        locationClient = new LocationClient(getActivity());
        // LocationReceiver gets the fixes from this client and uploads them.
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式

        option.setCoorType("bd09ll");//返回的定位结果坐标系

        option.setScanSpan(0);

        option.setIsNeedAddress(true);

        option.setOpenGps(true);

        option.setLocationNotify(true);

        option.setIsNeedLocationDescribe(true);

        option.setIsNeedLocationPoiList(true);

        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);
    }
    public class LocationReceiver implements BDLocationListener
    {
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // A null location or one without a city is ignored, and nothing is shown or uploaded.
            if (null != location && null != location.getCity())
            {
                double lat=location.getLatitude();
                double lon=location.getLongitude();
                String city=location.getCity();
                // Same handling as in CityHeadFragment, but here the city is only uploaded, not
                // shown or stored.
                city=city.replace("市","");
                try{
                    JSONObject locationjson=new JSONObject();
                    locationjson.put("lng",String.valueOf(lon));
                    locationjson.put("lat",String.valueOf(lat));
                    locationjson.put("areaname",city);
                    uploadLocation(locationjson.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
    }
    private void uploadLocation(String place){
        HttpParams httpParams=new HttpParams();
        httpParams.put("place",place);
        Log.e("place",httpParams.toString());
        new HttpRequestSender(ApiPath.UPLOAD_PLACE).postParams(httpParams,new LocationUploadCallback<>(String.class),false);
    }
    class NewsListCallback<T> extends JsonResponseCallback<T>{
        final FragmentList fragmentList = FragmentList.this;

        public NewsListCallback(Type type){
            super(type);
        }
        /**
         * The count is checked before it is incremented, so failures at errorCount 0, 1 and 2
         * retry and the fourth failure stops. Each retry reuses the current MainActivity.page; a
         * later page that is given up on is stepped back, so the next load-more asks for it again.
         */
        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            //失败后重试，最多3次
            super.onError(isFromCache,call,response,e);
            // An answer that comes after the app has closed is dropped.
            if(MainActivity.instance==null){
                return;
            }
            // The loading overlay is hidden even while a retry is still pending.
            loadingLayout.setVisibility(View.GONE);
            if(errorCount<3){
                requestNews(String.valueOf(MainActivity.page));
            }else if(MainActivity.page>1){
                // A page given up on is asked for again by the next load-more.
                MainActivity.page--;
            }
          errorCount++;
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            if(MainActivity.instance==null){
                return;
            }
            // A success restores the full retry allowance for the next failure.
            errorCount = 0;
            loadingLayout.setVisibility(View.GONE);
            // Turns the classify value that was sent back into a channel name; with no matching
            // row this is the empty string.
            String channel = classificationHelper.searchClassfy(MainActivity.classify);
            // The cast relies on NewsListTypeToken describing a list of NewsBean.
            List<NewsBean> netNewsList = (List<NewsBean>) t;
            // A reset replaces the list with the new page and clears resetList, so later pages are
            // added to it.
            if (MainActivity.instance.resetList) {
                newsList.clear();
                MainActivity.instance.resetList = false;
                newsList.addAll(netNewsList);

            } else {
                // Without a reset, the list is still cleared when the pager's current item differs
                // from lastPageIndex, which the end of the previous response recorded.
                if(MainActivity.instance.lastPageIndex!=MainActivity.instance.pager.getCurrentItem()){
                    newsList.clear();
                }
                newsList.addAll(netNewsList);
            }
            if(channel.equals("专题")){
                //把id为38的条目移到最前面
                boolean flag = false;
                // Only the first item with that id is moved, and the flag ends the loop right
                // after, so the shifted indices are never walked.
                for (int i = 0; i < newsList.size(); i++) {
                    if (newsList.get(i).getId().equals("38")) {
                        NewsBean item = newsList.get(i);
                        newsList.remove(i);
                        newsList.add(0, item);
                        flag = true;
                    }
                    if (flag) {
                        break;
                    }
                }
            }
            newsAdapter.updateData(newsList,channel);
            // Decided on the merged list, so an empty later page leaves the existing items
            // visible.
            if(newsList.size()==0){
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else{
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            MainActivity.instance.lastPageIndex=MainActivity.instance.pager.getCurrentItem();
            if(netNewsList.size() == 0) {
                //最后一页，刷新完成
                newsAdapter.updateLoadState(true);
            }else{
                // Example: a first page of 7 items hides the footer, because the whole list holds
                // fewer than 10.
                if(newsList.size()<10){
                    newsAdapter.setShowFooter(false);
                }
                newsAdapter.updateLoadState(false);
            }
            // 刷新更新数量
            if(!loadingMore){
                updateCountView.setVisibility(View.VISIBLE);
                updateCountView.setText("青云引擎为你推荐"+netNewsList.size()+"条更新");
                // Posted to the banner's message queue, so SlideOutRunnable runs after the new
                // text and visibility are applied.
                updateCountView.post(new SlideOutRunnable(this));
            }
            // Cleared only on a response, not in onError, so a failed load-more also suppresses
            // the banner on the retry that succeeds.
            loadingMore =false;
        }
    }
    /**
     * Only logs on success; the reply body is ignored.
     */
    private class LocationUploadCallback<T> extends JsonResponseCallback<T>{
        public LocationUploadCallback(Class<T> tClass) {
            super(tClass);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            Log.e("tag","经纬度上传成功");
        }
    }
}
