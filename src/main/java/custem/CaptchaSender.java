package custem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import util.ApiEndpoints;

/**
 * Asks the server to send an SMS code to a phone; the code the server returns goes to the
 * listener, which checks the typed code against it. The dialogs run their own countdown.
 */
public class CaptchaSender {

    public interface OnCaptchaListener {
        void onCaptchaReceived(String captcha);
    }

    private final Context context;
    private OnCaptchaListener listener;

    public CaptchaSender(String phone, Context context) {
        this.context = context;
    }

    public void setOnCaptchaListener(OnCaptchaListener listener) {
        this.listener = listener;
    }

    public void requestCaptcha(String phone) {
        HttpParams params = new HttpParams();
        params.put("mobile", phone);
        new HttpRequestSender(ApiEndpoints.ApiPath.CAPTCHA).getParams(params, new CaptchaCallback(), false);
    }

    private class CaptchaCallback extends JsonResponseCallback<String> {

        CaptchaCallback() {
            super(String.class);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(context, getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, String captcha, Request request, @Nullable Response response) {
            listener.onCaptchaReceived(captcha);
        }
    }
}
