/*
 * Turns a body of the form {message, code, data} into T, after the parent class has signed the
 * request parameters. The last parsed code and message are kept and exposed through the getters.
 * Code 200 yields data as a String, or parsed by Gson into the Class or Type given at
 * construction. Every other code throws IllegalStateException carrying the code and message.
 */
package httputils.callback;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 网络请求回调，解析统一格式的JSON响应
 */
public abstract class JsonResponseCallback<T> extends SignedParamsCallback<T> {

    /**
     * Each constructor sets only one of clazz and type; the other stays null.
     */
    private Class<T> clazz;
    private Type type;
    private int code;
    private String message;

    public JsonResponseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public JsonResponseCallback(Type type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        T t = null;
        String response_data = response.body().string();
        // An empty body skips parsing and returns null, leaving code and message unchanged.
        if (!TextUtils.isEmpty(response_data)) {
            JSONObject jsonObject = new JSONObject(response_data);
            String _message = jsonObject.optString("message", "");
            // A missing code counts as 200. For example, {"data":"x"} with clazz String.class
            // gives "x".
            int _code = jsonObject.optInt("code", 200);
            String _data = jsonObject.optString("data", "");
            message = _message;
            code = _code;
            Log.e("message", _message);
            switch (_code) {
                case 200:
                    if (clazz == String.class) {
                        t = (T) _data;
                    } else if (clazz != null) {
                        Gson gson = new Gson();
                        t = gson.fromJson(_data, clazz);
                    } else if (type != null) {
                        Gson gson = new Gson();
                        t = gson.fromJson(_data, type);
                    } else {
                        // With neither clazz nor type set, t stays null and the code and message
                        // are posted through the library's delivery handler.
                        OkHttpUtils.getInstance().getDelivery().post(new CodeMessageRunnable(_code, _message));
                    }
                    break;
                case 400:
                case 10:
                    throw new IllegalStateException("代码：" + _code + "，信息：" + _message);
                case 404:
                    throw new IllegalStateException("代码：" + _code + "，信息：" + _message);
                default:
                    throw new IllegalStateException("错误代码：" + _code + "，错误信息：" + _message);
            }
        }
        return t;
    }

    @Override
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
        super.onError(isFromCache, call, response, e);
    }

}
