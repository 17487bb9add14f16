/*
 * Exercises HttpRequestSender's GET and POST against a local backend, together with how
 * JsonResponseCallback parses the answers. setUp resets the backend, adds an echo route and stores
 * one user. Each helper sends a request with a Result callback and waits until onAfter marks it
 * done. The tests then read the parsed data, the failure flag and the callback's code and message.
 * The echo route shows what the sender adds to requests and whether the session cookie survives
 * between calls.
 */
package httputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import backend.State;
import backend.TestBackend;

import bean.UserBean;

import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.JsonResponseCallback;
import httputils.client.HttpRequestSender;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.ApiEndpoints;
import util.ApiEndpoints.ApiPath;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestSenderTest {

    private static final String ECHO = ApiEndpoints.BASE + "/test/echo";
    private static final String MOBILE = "13800000001";

    /**
     * Records what the callback receives: data from onResponse, failed from onError, and done from
     * onAfter, which the helpers wait on.
     */
    static class Result<T> extends JsonResponseCallback<T> {
        T data;
        boolean done;
        boolean failed;

        Result(Class<T> clazz) {
            super(clazz);
        }

        Result(Type type) {
            super(type);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, Response response) {
            data = t;
        }

        @Override
        public void onError(boolean isFromCache, Call call, Response response, Exception e) {
            // The base handler runs as well; the tests read its getCode and getMessage afterwards.
            super.onError(isFromCache, call, response, e);
            failed = true;
        }

        @Override
        public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        // answers with the names of the parameters it received, and the session's user
        BackendServer.route("/test/echo", request -> {
            List<String> seen = new ArrayList<>(request.params.keySet());
            // request.user() resolves the user through the session cookie, so this entry shows
            // whether the client kept its login session.
            if (request.user() != null) seen.add("user=" + request.user().mobile);
            Collections.sort(seen);
            return seen;
        });
        State.User user = new State.User();
        user.id = 1;
        user.mobile = MOBILE;
        user.password = "secret";
        user.username = "张三";
        State.get().users.put(1, user);
    }

    private static HttpParams params(String... keysAndValues) {
        HttpParams params = new HttpParams();
        for (int i = 0; i < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
        return params;
    }

    private static <T> Result<T> post(String url, Result<T> callback, String... keysAndValues) throws Exception {
        new HttpRequestSender(url).postParams(params(keysAndValues), callback, false);
        // onAfter runs after failures too, so this wait also ends for rejected requests.
        TestBackend.await(() -> callback.done);
        return callback;
    }

    private static <T> Result<T> get(String url, Result<T> callback, String... keysAndValues) throws Exception {
        new HttpRequestSender(url).getParams(params(keysAndValues), callback, false);
        TestBackend.await(() -> callback.done);
        return callback;
    }

    private static List<String> echo() throws Exception {
        // The sorted parameter names the echo saw, plus "user=<mobile>" while the session holds a
        // logged-in user.
        return get(ECHO, new Result<List<String>>(new TypeToken<List<String>>() {}.getType())).data;
    }

    @Test
    public void passwordLoginParsesUserAndKeepsSessionUntilLogout() throws Exception {
        // Password login uses login_type 1; the stored user has no previous login, so the first
        // login reports "".
        UserBean user = post(ApiPath.LOGIN, new Result<>(UserBean.class), "login_type", "1", "mobile", MOBILE, "password", "secret").data;
        assertEquals("1", user.getId());
        assertEquals("张三", user.getUsername());
        assertEquals("", user.getLast_login_time());
        // The login's cookie goes with the next request, so the echo sees the user; after logout
        // it no longer does.
        assertTrue(echo().contains("user=" + MOBILE));

        post(ApiPath.LOGOUT, new Result<>(String.class));
        assertFalse(echo().contains("user=" + MOBILE));
    }

    @Test
    public void wrongPasswordReachesOnErrorWithServerMessage() throws Exception {
        Result<UserBean> result = post(ApiPath.LOGIN, new Result<>(UserBean.class), "login_type", "1", "mobile", MOBILE, "password", "wrong");
        assertTrue(result.failed);
        assertNull(result.data);
        // A server error reaches onError with the server's code and message and leaves data null.
        assertEquals(500, result.getCode());
        assertEquals("密码错误", result.getMessage());
    }

    @Test
    public void smsLoginNeedsIssuedCodeAndRegistersNewMobile() throws Exception {
        // The captcha endpoint answers with the code issued for the mobile, and SMS login uses
        // login_type 4 with that code as the password.
        String code = get(ApiPath.CAPTCHA, new Result<>(String.class), "mobile", "13900000002").data;
        assertEquals("验证码错误", post(ApiPath.LOGIN, new Result<>(UserBean.class),
                "login_type", "4", "mobile", "13900000002", "password", code + "1").getMessage());

        // A mobile with no user is registered on its first SMS login; the second login gets the
        // same id and now has a last login time.
        UserBean first = post(ApiPath.LOGIN, new Result<>(UserBean.class), "login_type", "4", "mobile", "13900000002", "password", code).data;
        assertEquals("13900000002", first.getMobile());
        assertEquals("", first.getLast_login_time());
        UserBean again = post(ApiPath.LOGIN, new Result<>(UserBean.class), "login_type", "4", "mobile", "13900000002", "password", code).data;
        assertEquals(first.getId(), again.getId());
        assertFalse(again.getLast_login_time().isEmpty());
    }

    @Test
    public void getWithTypeTokenParsesListAndSendsSignature() throws Exception {
        List<String> seen = get(ECHO, new Result<List<String>>(new TypeToken<List<String>>() {}.getType()), "page", "2").data;
        // Besides page, the sender adds nonce, sign and timestamp to this GET; the echo lists all
        // four in sorted order.
        assertEquals(Arrays.asList("nonce", "page", "sign", "timestamp"), seen);
    }
}
