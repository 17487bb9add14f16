/*
 * Adds a spinner dialog to a JSON callback. Both constructors build the dialog for the given
 * Activity. onBefore shows it after the parent's signing step, and onAfter dismisses it when the
 * request finishes. The isShowing checks stop the dialog from being shown or dismissed twice.
 */
package httputils.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.Nullable;
import android.view.Window;

import com.lzy.okhttputils.request.BaseRequest;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ProgressDialogCallback<T> extends JsonResponseCallback<T> {

    private ProgressDialog progressDialog;

    private void initDialog(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        // Window features must be requested before the dialog's content is created, so this is
        // done in the constructor path.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only outside touches are blocked; setCancelable is left unchanged, so the back key still
        // follows the dialog default.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请求网络中...");
    }

    public ProgressDialogCallback(Activity activity, Class<T> clazz) {
        super(clazz);
        initDialog(activity);
    }

    public ProgressDialogCallback(Activity activity, Type type) {
        super(type);
        initDialog(activity);
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void onAfter(boolean isFromCache, @Nullable T t, Call call, @Nullable Response response, @Nullable Exception ex) {
        super.onAfter(isFromCache, t, call, response, ex);
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception ex) {
        super.onError(isFromCache, call, response, ex);
    }

}
