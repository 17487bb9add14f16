/*
 * Fragment that shows channel categories in a grid built from the locally stored classification
 * rows, next to a second grid for selected channels. initView reads ClassificationHelper.queryList
 * and maps each row's classify and name into a ChannelBean; initCategoryGrid then drops the entry
 * named 分类 and binds the adapter and the click listeners. initData also asks the server for the
 * channel list; its callback stores the parsed list in responseList and sends an empty Message to
 * CategoryHandler. refreshCategories reports a pending selection to the listener, which is either
 * the host activity or the one passed to setOnCategorySelectListener.
 */
package fragment;

import adapter.ChannelGridAdapter;
import adapter.SelectedChannelGridAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import base.BaseFragment;

import bean.ChannelBean;

import com.example.wls.demo.MoreChannelActivity;
import com.example.wls.demo.R;
import com.lzy.okhttputils.model.HttpParams;

import db.Classification;
import db.ClassificationHelper;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints.ApiPath;

public class CaegoryFragment extends BaseFragment implements View.OnClickListener {
    private static final String PRINT_TAG="print";
    GridView gridView;
    private GridView secondGridView;
    Button editButton;
    List <Classification> classifications;
    List <ChannelBean> channels;
    List <ChannelBean> selectedChannels;
    List <ChannelBean> responseList;
    ClassificationHelper classificationHelper;
    boolean initialized=false;
    /**
     * refreshCategories reads these flags: while a refresh is pending it reports selectedPosition
     * if a selection is also pending, otherwise -1, and then clears both flags.
     */
    boolean refreshPending=false;
    boolean pendingSelection=false;
    int selectedPosition;
    private Button moreButton;
    SelectedChannelGridAdapter selectedAdapter;
    public interface OnCategorySelectListener {
        void onCategorySelected(int position);
    }

    /**
     * 监听
     */
    private OnCategorySelectListener listener;

    public void setOnCategorySelectListener(
            OnCategorySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that implements the interface replaces any listener set earlier;
        // otherwise the existing listener is kept.
        if(activity instanceof OnCategorySelectListener){
            listener=(OnCategorySelectListener)activity;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_letter_layout;
    }

    @Override
    protected void initView(View rootView) {
        responseList=new ArrayList<>();
        classificationHelper = new ClassificationHelper(getActivity());
        editButton= (Button) rootView.findViewById(R.id.btn_edit);
        moreButton= (Button) rootView.findViewById(R.id.btn_more);
        moreButton.setVisibility(View.GONE);//更多按钮不显示
        gridView = (GridView) rootView.findViewById(R.id.drag_grid_view);
        secondGridView=(GridView)rootView.findViewById(R.id.drag_grid_view2);
        selectedChannels = new ArrayList<>();
        channels = new ArrayList<>();
        // The grid is filled from the database before any server answer, so the first display
        // depends only on stored rows.
        classifications=classificationHelper.queryList();
        for (int i = 0; i < classifications.size(); i++) {
            ChannelBean channelBean=new ChannelBean();
            // The bean's id takes the row's classify value, not the row's database id.
            channelBean.setId(classifications.get(i).getClassify());
            channelBean.setName(classifications.get(i).getName());
            channels.add(channelBean);
        }
        // Must run after channels is filled, because the category adapter is built over this same
        // list.
        initCategoryGrid();
    }

    @Override
    protected void initData() {
        String requestUrl= ApiPath.CHANNEL_LIST;
        HttpRequestSender httpRequestSender=new HttpRequestSender(requestUrl);
        // The answer arrives later through ChannelCallback; nothing here waits for it.
        httpRequestSender.getParams(new HttpParams(), new ChannelCallback<>(new ChannelListTypeToken(this).getType()),false);

    }

    /**
     * 初始化选中栏目gridView
     */
    public void initChannelGrid() {
        // The selected grid's adapter wraps selectedChannels, which initView starts as an empty
        // list.
        selectedAdapter = new SelectedChannelGridAdapter(getActivity(), selectedChannels);
        secondGridView.setAdapter(selectedAdapter);

        bindSecondGridListener();
    }

    /**
     * 初始化分类GridView
     */
    public void initCategoryGrid() {
        //去掉名为“分类”的栏目
        for (int i = 0; i <channels.size() ; i++) {
            if(channels.get(i).getName().equals("分类")){
                channels.remove(i);
            }
        }
        categoryAdapter = new ChannelGridAdapter(getActivity(), channels);
        gridView.setAdapter(categoryAdapter);
        // The selected grid's listener is bound here as well, so it is set even when
        // initChannelGrid never runs.
        bindSecondGridListener();
        refreshCategories();
        //点击修改
        editButton.setOnClickListener(new EditClickListener(this));

        gridView.setOnItemClickListener(new CategoryItemClickListener(this));
    }

    ChannelGridAdapter categoryAdapter;

    /**
     * 刷新分类item
     */
    public void refreshCategories() {
        List <String> currentCategories = new ArrayList <>();
        for (int i = 0; i < categoryAdapter.getCount(); i++) {
            currentCategories.add(categoryAdapter.getItem(i).toString());
        }
        if (refreshPending) {
            if (pendingSelection) {
                listener.onCategorySelected(selectedPosition);
                pendingSelection = false;
            } else {
                listener.onCategorySelected(-1);
            }
            refreshPending = false;
        }
        // notifyDataSetChanged runs after any listener call, so the grid redraws whether or not a
        // refresh was pending.
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Created with the fragment, on the thread that builds it; ChannelCallback sends to it.
     */
    private Handler handler=new CategoryHandler(this);
    /**
     * 选中栏目GridView点击事件
     */
    private void bindSecondGridListener() {
        secondGridView.setOnItemClickListener(new ChannelRemoveClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Opens MoreChannelActivity; moreButton is hidden in initView.
        Intent intent = new Intent(getActivity(), MoreChannelActivity.class);
        startActivity(intent);
    }
    /**
     * 网络回调
     *
     * @param <T>
     */
    private class ChannelCallback<T> extends JsonResponseCallback<T> {

        public ChannelCallback(Type type) {
            super(type);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            // The unchecked cast relies on ChannelListTypeToken describing a list of ChannelBean.
            CaegoryFragment.this.responseList = (List<ChannelBean>) t;
            // The Message carries no data of its own; the parsed list reaches the handler's side
            // only through responseList, set on the line above.
            handler.sendMessage(new Message());
        }
    }
}
