/*
 * Signs every request just before it is sent. onBefore adds a random nonce and a timestamp in
 * seconds to the parameters. It then joins all URL parameters in key order as key=value pairs
 * separated by &, passes that string to SignUtil.sign and adds the result as sign.
 */
package httputils.callback;

import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;

import httputils.util.SignUtil;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对请求参数加签名
 */
public abstract class SignedParamsCallback<T> extends BaseCallback<T> {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new SecureRandom();

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        signParams(request.getParams());
    }

    /**
     * 统一加签名
     */
    private void signParams(HttpParams params) {
        // RANDOM.nextInt(8) returns 0 to 7, so each nonce is 6 to 13 lowercase letters or digits.
        String nonce = randomNonce(RANDOM.nextInt(8) + 6);
        String timestamp = System.currentTimeMillis() / 1000L + "";
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        Map<String, List<String>> map = sortParams(params.urlParamsMap);
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            // The value is a List and is appended through its toString, which for standard lists
            // gives brackets, for example page=[2].
            result.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // The map always holds at least nonce and timestamp here, so there is always a trailing &
        // to drop.
        result.delete(result.length() - 1, result.length());
        String sign = SignUtil.sign(result.toString());
        params.put("sign", sign);
    }

    private String randomNonce(int length) {
        StringBuilder nonce = new StringBuilder();
        for (int i = 0; i < length; i++) {
            nonce.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return nonce.toString();
    }

    /**
     * 对map的key进行排序
     */
    private Map<String, List<String>> sortParams(ConcurrentHashMap<String, List<String>> unsorted) {
        Comparator<String> keyComparator = new ParamKeyComparator();
        Map<String, List<String>> sorted = new TreeMap<>(keyComparator);
        for (ConcurrentHashMap.Entry<String, List<String>> entry : unsorted.entrySet()) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }
}
