/*
 * Shows four message categories (comment, follow, collection, system) with unread badges whose
 * counts arrive as intent extras. Tapping a category opens its screen with request code 10 and
 * that category's current count. When the screen returns result 10 with a type, the matching count
 * is updated, the badges are redrawn, and all four counts are sent to this screen's caller with
 * result 104. refreshUnreadCounts uses the views looked up in init, so init must run before
 * DownLoadData.
 */
package com.example.wls.demo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

public class InformationActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    /**
     * Used both as the request code for the category screens and as the result code they must
     * return for any count to change.
     */
    public static final int REQUEST_MESSAGE=10;
    private TextView unreadCollectView;
    private TextView unreadCommentView;
    private TextView unreadFollowView;
    private TextView unreadSystemView;
    /**
     * Counts start from the launching intent's extras and default to 0 when an extra is absent.
     */
    private int unreadCollect;
    private int unreadComment;

    @Override
    protected int getViewResid() {
        return R.layout.activity_information_layout;
    }

    private int unreadFollow;

    private int unreadSystem;

    @Override
    protected void init() {
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        findViewById(R.id.btn_comment_me).setOnClickListener(this);
        findViewById(R.id. btn_attention_me).setOnClickListener(this);
        findViewById(R.id.btn_collection_me).setOnClickListener(this);
        findViewById(R.id.btn_system_me).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(R.string.information);

        unreadCollectView = (TextView) this.findViewById(R.id.unread_collect);
        unreadCommentView = (TextView) this.findViewById(R.id.unread_comment);
        unreadFollowView = (TextView) this.findViewById(R.id.unread_follow);
        unreadSystemView = (TextView) this.findViewById(R.id.unread_system);

        unreadCollect = getIntent().getIntExtra("unread_collect",0);
        unreadComment = getIntent().getIntExtra("unread_comment",0);
        unreadFollow = getIntent().getIntExtra("unread_follow",0);
        unreadSystem = getIntent().getIntExtra("unread_system",0);

    }

    @Override
    protected void DownLoadData() {
        refreshUnreadCounts();
    }

    @Override
    public void onClick(View v){
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.btn_comment_me:
                startActivityForResult(intent.setClass(
                        this,CommentMeActivity.class)
                        .putExtra("unread_comment",unreadComment),REQUEST_MESSAGE);
                break;
            case R.id.btn_attention_me:
                startActivityForResult(intent.setClass(
                        this,AttentionMeActivity.class)
                        .putExtra("unread_follow",unreadFollow),REQUEST_MESSAGE);
                break;
            case R.id.btn_collection_me:
                startActivityForResult(intent.setClass(
                        this,CollectionMeActivity.class)
                        .putExtra("unread_collect",unreadCollect),REQUEST_MESSAGE);
                break;
            case R.id.btn_system_me:
                // The system screen gets no count extra. Its return with type 4 clears
                // unreadSystem to 0.
                startActivityForResult(intent.setClass(
                        this,SystemMeActivity.class),REQUEST_MESSAGE);
                break;
        }

    }

    public void btnClick(View v){
        switch (v.getId()){
            case R.id.bt_left_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that finishes without a result intent lands here and changes nothing.
        if(data==null){
            return;
        }
        if(resultCode==REQUEST_MESSAGE){
            // type picks the count: 1 comment, 2 collection, 3 follow, 4 system (reset to 0). Any
            // other type, including the default 0, updates nothing but still redraws and replies.
            int type=data.getIntExtra("type",0);
            if(type==1){
                unreadComment=data.getIntExtra("unread_comment", 0);
            }else if(type==3){
                unreadFollow=data.getIntExtra("unread_follow",0);
            }else if(type==2){
                unreadCollect=data.getIntExtra("unread_collect",0);
            }else if(type==4){
                unreadSystem=0;
            }
            refreshUnreadCounts();

            // All four counts go back with result 104, each at its latest value here, and reach
            // the caller when this screen finishes.
            Intent intent=new Intent();
            intent.putExtra("unread_comment",unreadComment);
            intent.putExtra("unread_follow",unreadFollow);
            intent.putExtra("unread_collect",unreadCollect);
            intent.putExtra("unread_system",unreadSystem);
            setResult(104, intent);

        }
    }

    /**
     * Each badge shows its count up to 99, "99+" above that, and is hidden at 0 or below: 7 shows
     * "7" and 150 shows "99+". No view is made visible here, so a badge hidden once stays hidden
     * even if its count later rises. An exception in one badge skips the badges after it and is
     * only printed.
     */
    private void refreshUnreadCounts() {
        try {
            // 更新各个消息的未读计数
            if (unreadCollect > 0) {
                if(unreadCollect>99){
                    unreadCollectView.setText("99+");
                }else{
                    unreadCollectView.setText(unreadCollect+"");
                }
            } else {
                unreadCollectView.setVisibility(View.GONE);
            }
            if (unreadComment > 0) {
                if(unreadComment>99){
                    unreadCommentView.setText("99+");
                }else{
                    unreadCommentView.setText(unreadComment+"");
                }
            } else {
                unreadCommentView.setVisibility(View.GONE);
            }
            if (unreadFollow > 0) {
                if(unreadFollow>99){
                    unreadFollowView.setText("99+");
                }else{
                    unreadFollowView.setText(unreadFollow+"");
                }

            } else {
                unreadFollowView.setVisibility(View.GONE);
            }
            if (unreadSystem > 0) {
                if(unreadSystem>99){
                    unreadSystemView.setText("99+");
                }else{
                    unreadSystemView.setText(unreadSystem+"");
                }
            } else {
                unreadSystemView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
