// Part of the backend stand-in: the account endpoints beside login (RESET_PASSWORD).
package backend;

import com.google.gson.Gson;

class AccountApi {

    static void register() {
        BackendServer.route("/api/password/reset", AccountApi::resetPassword);
    }

    private static class Reset {
        String mobile = "";
        String password = "";
        String captcha = "";
    }

    /** jsonData {"mobile","password","captcha"}: the code issued to an existing user's mobile sets the new password. */
    private static Object resetPassword(ApiRequest request) throws ApiException {
        Reset reset = new Gson().fromJson(request.param("jsonData"), Reset.class);
        State.User user = reset == null ? null : State.get().userByMobile(reset.mobile);
        if (user == null) throw new ApiException(500, "用户不存在");
        if (!reset.captcha.equals(State.get().captchas.get(reset.mobile))) throw new ApiException(500, "验证码错误");
        user.password = reset.password;
        return "";
    }
}
