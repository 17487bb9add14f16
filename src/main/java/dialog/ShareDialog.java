/*
 * A share sheet that shows itself from the constructor and dismisses on any click before acting.
 * The four share views go to the static share method, which UploadSuccessDialog also uses. The
 * follow view posts a follow request for userId, and FollowCallback flips followState on success,
 * shows a toast and tells the listener. The report view opens ReportActivity with the user,
 * article and type as extras. followState is the only mutable state and starts from the value the
 * caller passes in.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wls.demo.R;
import com.example.wls.demo.ReportActivity;
import com.lzy.okhttputils.model.HttpParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints;

/**
 * Share sheet of an article (type 0) or a user's home page (type 3); shows itself when built.
 * Besides the share targets it follows / unfollows userId, reporting the new state (0 not
 * following, 1 following) to the listener, and opens the report screen.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    public interface ShareDialogListener {
        void onFollowChanged(int followState);
    }

    private final Activity activity;
    /**
     * Captured once in the constructor and read by the share and report actions.
     */
    private final String shareUrl, title, imageUrl, userId, articleId;
    private final int type;
    /**
     * 0 means not following, and the label treats any other value as following; FollowCallback
     * sets it to 1 from 0 and to 0 from any other value after each successful request.
     */
    private int followState;
    private ShareDialogListener listener;

    public ShareDialog(Activity activity, int theme, String shareUrl, String title, String imageUrl, int followState,
                       String userId, String articleId, int type) {
        super(activity, theme);
        this.activity = activity;
        this.shareUrl = shareUrl;
        this.title = title;
        this.imageUrl = imageUrl;
        this.followState = followState;
        this.userId = userId;
        this.articleId = articleId;
        this.type = type;
        setContentView(R.layout.dialog_share);
        // Every clickable view goes to onClick; the four share ids are the ones share maps to a
        // platform.
        for (int id : new int[]{R.id.share_weixin, R.id.share_circle, R.id.share_qq, R.id.share_qzone,
                R.id.share_follow, R.id.share_report, R.id.share_cancel}) {
            findViewById(id).setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.share_follow)).setText(followState == 0 ? "关注" : "取消关注");
        show();
    }

    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed first, so it closes for every choice, cancel included, before any
        // request or screen starts.
        dismiss();
        switch (v.getId()) {
            case R.id.share_follow:
                HttpParams params = new HttpParams();
                params.put("follow_id", userId);
                // Only follow_id is sent, for both follow and unfollow. Which one happened is
                // known here only by flipping followState when the response succeeds.
                new HttpRequestSender(ApiEndpoints.ApiPath.FOLLOW).postParams(params, new FollowCallback(), false);
                break;
            case R.id.share_report:
                activity.startActivity(new Intent(activity, ReportActivity.class).putExtra("userId", userId)
                        .putExtra("goal_id", articleId).putExtra("goal_type", type));
                break;
            case R.id.share_cancel:
                break;
            // Only the four share views reach this branch, since they are the only other ids given
            // this listener.
            default:
                share(activity, v.getId(), shareUrl, title, imageUrl);
        }
    }

    /**
     * Shares through the platform of one of the share_weixin / share_circle / share_qq / share_qzone
     * views (layout dialog_share_targets). An empty image shares the app icon.
     */
    static void share(Activity activity, int targetId, String url, String title, String image) {
        // Any id that is not weixin, circle or qq falls through to QZONE, so an unmatched id
        // shares to Qzone.
        SHARE_MEDIA platform = targetId == R.id.share_weixin ? SHARE_MEDIA.WEIXIN
                : targetId == R.id.share_circle ? SHARE_MEDIA.WEIXIN_CIRCLE
                : targetId == R.id.share_qq ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE;
        // A null or empty image URL falls back to the bundled icon drawable.
        UMImage media = TextUtils.isEmpty(image) ? new UMImage(activity, R.drawable.bendi_icon) : new UMImage(activity, image);
        // The title is used as both the share title and the share text.
        new ShareAction(activity).setPlatform(platform).setCallback(new ShareToast(activity))
                .withTitle(title).withText(title).withTargetUrl(url).withMedia(media).share();
    }

    /**
     * Shows a toast for success, failure or cancel of a share, using the context it was given.
     */
    private static class ShareToast implements UMShareListener {

        private final Context context;

        ShareToast(Context context) {
            this.context = context;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the body as a plain String, which onResponse ignores; success alone drives the change
     * of state.
     */
    private class FollowCallback extends JsonResponseCallback<String> {

        FollowCallback() {
            super(String.class);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            // The base handler runs before the toast, which shows the text getMessage returns.
            super.onError(isFromCache, call, response, e);
            Toast.makeText(activity, getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
            // Example: starting at 0, a success sets 1 and shows 关注成功; the next success sets 0.
            // The sheet is already closed, so its label is not redrawn; the listener receives the
            // new state and must have been set.
            followState = followState == 0 ? 1 : 0;
            Toast.makeText(activity, followState == 1 ? "关注成功" : "取消关注", Toast.LENGTH_SHORT).show();
            listener.onFollowChanged(followState);
        }
    }
}
